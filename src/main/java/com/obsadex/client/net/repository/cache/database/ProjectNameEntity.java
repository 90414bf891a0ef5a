/*
 * Wraps one project name string read from the Versions table by ProjectNameDAO.
 */
package com.obsadex.client.net.repository.cache.database;

public final class ProjectNameEntity {

    private final String value;

    public ProjectNameEntity(final String value) {
        super();
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
