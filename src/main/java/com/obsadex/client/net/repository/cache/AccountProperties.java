package com.obsadex.client.net.repository.cache;

/**
 * Information about repository account properties
 *
 */
public final class AccountProperties
{
    /**
     * All four values are stored exactly as passed and never change; nothing checks that usedSpace
     * stays within capacity or that either value is non-negative.
     */
    private final long capacity;
    private final long usedSpace;
    private final boolean productKeyExpiring;
    /**
     * Kept as the raw server int; this class does not map it to any named product key type.
     */
    private final int licenseType;

    /**
     * Constructor
     *
     * @param capacity Capacity in bytes
     * @param usedSpace Used space in bytes
     * @param productKeyExpiring Information If product key is expiring
     * @param licenseType EProductKeyType server define product key
     */
    public AccountProperties(long capacity,
                             long usedSpace,
                             boolean productKeyExpiring,
                             int licenseType)
    {
        this.capacity = capacity;
        this.usedSpace = usedSpace;
        this.productKeyExpiring = productKeyExpiring;
        this.licenseType = licenseType;
    }

    /**
     * @return Capacity in bytes
     */
    public long getCapacity()
    {
        return capacity;
    }

    /**
     * @return Used space in bytes
     */
    public long getUsedSpace()
    {
        return usedSpace;
    }

    /**
     * @return Information If product key is expiring
     */
    public boolean isProductKeyExpiring()
    {
        return productKeyExpiring;
    }

    /**
     * @return EProductKeyType server define product key
     */
    public int getLicenseType()
    {
        return licenseType;
    }
}
