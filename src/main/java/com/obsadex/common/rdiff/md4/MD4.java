/*
 * Adapts Spongy Castle's MD4Digest to the java.security.MessageDigest engine methods. Every
 * update, digest and reset is forwarded to the one wrapped instance, which carries the running
 * state between calls, and the name passed to super is the algorithm name MessageDigest reports.
 */
package com.obsadex.common.rdiff.md4;

import java.security.MessageDigest;

import org.spongycastle.crypto.digests.MD4Digest;

/**
 * The MD4 digest that MD4Provider registers, for the strong sums of rdiff signatures.
 */
public final class MD4
    extends MessageDigest
{
    private final MD4Digest digest = new MD4Digest();

    public MD4()
    {
        super( "MD4" );
    }

    @Override
    protected void engineUpdate( byte input )
    {
        digest.update( input );
    }

    @Override
    protected void engineUpdate( byte[] input, int offset, int length )
    {
        digest.update( input, offset, length );
    }

    @Override
    protected byte[] engineDigest()
    {
        final byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal( result, 0 );
        return result;
    }

    @Override
    protected void engineReset()
    {
        digest.reset();
    }

    @Override
    protected int engineGetDigestLength()
    {
        return digest.getDigestSize();
    }
}
