package com.obsadex.client.net.repository.cache;

/**
 * File version status
 */
public final class CVersionStatus
{
    /**
     * File version is verified
     */
    public final static int VERIFIED = 0;
    /**
     * File version is deleted
     */
    public final static int DELETED = 1;
}
