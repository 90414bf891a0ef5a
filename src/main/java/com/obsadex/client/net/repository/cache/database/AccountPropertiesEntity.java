/*
 * Immutable holder of the four account property values in their stored form, with the expiring
 * flag kept as an int. It converts to and from AccountProperties, using Converter to turn the
 * boolean flag into the stored int and back.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.repository.cache.AccountProperties;

public final class AccountPropertiesEntity {

    private final long capacity;
    private final long usedSpace;
    /**
     * Stored int form of the expiring flag, as read from or written to the IsProductKeyExpiring
     * row.
     */
    private final int productKeyExpiring;
    private final int licenseType;

    public AccountPropertiesEntity(final long capacity,
                                   final long usedSpace,
                                   final int isProductKeyExpiring,
                                   final int licenseType) {
        super();
        this.capacity = capacity;
        this.usedSpace = usedSpace;
        this.productKeyExpiring = isProductKeyExpiring;
        this.licenseType = licenseType;
    }

    public AccountPropertiesEntity(final AccountProperties accountProperties) {
        this(accountProperties.getCapacity(),
            accountProperties.getUsedSpace(),
            Converter.getInt(accountProperties.isProductKeyExpiring()),
            accountProperties.getLicenseType());
    }

    public long getCapacity() {
        return this.capacity;
    }

    public long getUsedSpace() {
        return this.usedSpace;
    }

    public int isProductKeyExpiring() {
        return this.productKeyExpiring;
    }

    public int getLicenseType() {
        return this.licenseType;
    }

    /**
     * Inverse of the AccountProperties constructor: the three plain values are copied and the int
     * flag goes back to a boolean through Converter.getBoolean.
     */
    public AccountProperties getAsAccountProperties() {
        return new AccountProperties(
            capacity,
            usedSpace,
            Converter.getBoolean(productKeyExpiring),
            licenseType);
    }

}
