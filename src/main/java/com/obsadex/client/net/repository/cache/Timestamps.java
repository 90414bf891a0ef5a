package com.obsadex.client.net.repository.cache;

/**
 * Class store all three Timestamps
 *
 */
public final class Timestamps
{
    /**
     * Immutable holder of the three timestamps, stored as passed; the UTC suffix describes the
     * expected values, and the class itself does no conversion or checks.
     */
    private final long hostsTimestampsUTC;
    private final long propertiesTimestampsUTC;
    private final long versionsTimestampsUTC;
    
    /**
     * Constructor
     * @param hostsTimestampsUTC hosts timestamp UTC
     * @param propertiesTimestampsUTC properties timestamp UTC
     * @param versionsTimestampsUTC versions timestamp UTC
     */
    public Timestamps(long hostsTimestampsUTC, long propertiesTimestampsUTC, long versionsTimestampsUTC) 
    {        
        this.hostsTimestampsUTC = hostsTimestampsUTC;
        this.propertiesTimestampsUTC = propertiesTimestampsUTC;
        this.versionsTimestampsUTC = versionsTimestampsUTC;
    }
    
    /**
     * @return Hosts timestamp UTC
     */
    public long getHostsTimestampsUTC()
    {
        return hostsTimestampsUTC;
    }
    
    /**
     * @return Properties timestamp UTC
     */
    public long getPropertiesTimestampsUTC()
    {
        return propertiesTimestampsUTC;
    }
    
    /**
     * @return Versions timestamp UTC
     */
    public long getVersionsTimestampsUTC()
    {
        return versionsTimestampsUTC;
    }
}
