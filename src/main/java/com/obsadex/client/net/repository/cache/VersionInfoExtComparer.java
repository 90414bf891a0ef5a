package com.obsadex.client.net.repository.cache;

import java.util.Comparator;

/**
 * Compares two VersionInfoExt instances
 * 
 */
public final class VersionInfoExtComparer implements Comparator<VersionInfoExt> 
{
    /**
     * Compare by version creation date
     * 
     * @param c1 first version
     * @param c2 second version
     * @return (0: equal, 1: c1 is newer, -1: c2 is newer)
     */    
    @Override
    public int compare(VersionInfoExt c1, VersionInfoExt c2) 
    {
        // Ascending by version creation date only; versions with equal dates compare as 0 whatever
        // their other fields, so a sorted list ends with the newest.
        int _result;
        
        if (c1.getVersionCreationDateUTC() == c2.getVersionCreationDateUTC())            
            _result = 0;
        else if (c1.getVersionCreationDateUTC() < c2.getVersionCreationDateUTC())
            _result = -1;
        else
            _result = 1;
        
        return _result;
    }
}
