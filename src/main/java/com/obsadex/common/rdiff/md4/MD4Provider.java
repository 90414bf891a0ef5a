package com.obsadex.common.rdiff.md4;

import java.security.Provider;

/**
 * Wrapper to add MD4 support to cryptography classes.
 */
public final class MD4Provider
    extends Provider
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Add MD4 support.
     */
    public MD4Provider()
    {
        super( "MD4", 0.1, "Jarsync provider; implementing MD4, BrokenMD4" );
        // Maps the MessageDigest names MD4 and BrokenMD4 to the classes that implement them.
        put( "MessageDigest.MD4", "com.obsadex.common.rdiff.md4.MD4" );
        put( "MessageDigest.BrokenMD4", "com.obsadex.common.rdiff.md4.BrokenMD4" );
    }
}
