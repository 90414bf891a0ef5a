package com.obsadex.client.net.repository.cache;

import java.util.Comparator;

/**
 * Compares two VersionChange instances
 * 
 */
public final class VersionChangeComparer implements Comparator<VersionChange> 
{
    /**
     * Compare by version modification date, then by version creation date
     * 
     * @param c1 first version change
     * @param c2 second version change
     * @return (0: equal, 1: c1 is newer, -1: c2 is newer)
     */    
    @Override
    public int compare(VersionChange c1, VersionChange c2) 
    {
        // Ascending order: modification date first, with creation date only breaking ties, so a
        // sorted list ends with the newest change. Example: equal modification dates 5 and 5 with
        // creation dates 3 and 7 give -1.
        int _result;
        
        if (c1.getVersionModificationDate() == c2.getVersionModificationDate())            
        {
            if (c1.getVersionCreationDateUTC() == c2.getVersionCreationDateUTC())
                _result = 0;
            else if (c1.getVersionCreationDateUTC() >= c2.getVersionCreationDateUTC())
                _result = 1;
            else
                _result = -1;
        }
        else if (c1.getVersionModificationDate() >= c2.getVersionModificationDate())
            _result = 1;
        else
            _result = -1;
        
        return _result;
    }
}
