package com.obsadex.common.rdiff.rdiffjava;

import com.google.common.primitives.UnsignedBytes;

/**
 * This class means to provide an implement of REDIFF checksum
 * algorithm, it's compatible with the implementation of rdiff.
 */
public class RdiffAdler32 
{
	/**
	 * Added to every byte value before it is summed; the unrolled loop in update() uses it as the
	 * literal 31.
	 */
	private static final long RDIFF_ADLER32_CHAR_OFFSET = 31;
	
	private final static long UNSIGNED_INT_MASK   =               -1L; 
	private final static long UNSIGNED_SHORT_MASK =           0xffffL;
	
    private long _s1 = 0;
    private long _s2 = 0;
    private int  _count = 0;
    
    /**
     * Constructor that initializes the checksum.
     */
    public RdiffAdler32() 
    {
        reset();
    }
    
    /**
     * Returns the checksum value for the data processed up to the
     * moment of calling this method.
     * 
     * @return the current checksum value
     */
    public final int getValue()
    {
        // Low 16 bits of s1 form the low half and low 16 bits of s2 the high half. Example:
        // s1=0x1234, s2=0x5 gives 0x00051234.
        return (int) ( (_s1 & UNSIGNED_SHORT_MASK) + 
                       ((_s2 & UNSIGNED_SHORT_MASK) << 16) );
    }

    /**
     * Resets the checksum to its initial state.
     * 
     */
    public final void reset()
    {
        _count = 0;
        _s1 = _s2 = 0;
    }

    /**
     * Updates the current checksum with the specified array of bytes.
     * 
     * @param buf the byte array to update the checksum with
     * @param off the start off the data used for checksum
     * @param len the number of bytes to use for the update
     */
    public final void update( final byte[] buf, final int off, final int len)
    {
    	int[] values = new int[4];
    	
    	int i;
    	// Four bytes per pass. The loop stops short so the last one to four bytes go through the
    	// single-byte loop. 31*10 is the offset weighted 4+3+2+1 into s2, and 31*4 is the offset
    	// into s1.
    	for ( i = off; i < off + len - 4; i += 4 )
    	{
    		values[0] = UnsignedBytes.toInt(buf[i + 0]);
    		values[1] = UnsignedBytes.toInt(buf[i + 1]);
    		values[2] = UnsignedBytes.toInt(buf[i + 2]);
    		values[3] = UnsignedBytes.toInt(buf[i + 3]);
    		
    		_s2 += 4 * (_s1 + values[0]) + 3 * values[1] + 2 *values[2] + values[3] + 31 * 10;
    		_s1 += values[0] + values[1] + values[2] + values[3] + 31 * 4;
    	}
    	
    	for ( ; i < off + len; i++ )
    	{
    		_s1 += UnsignedBytes.toInt(buf[i]) + RDIFF_ADLER32_CHAR_OFFSET;
    		_s2 += _s1;
    	}
    	
        _s2 &= UNSIGNED_INT_MASK;
        _s1 &= UNSIGNED_INT_MASK;
    	
        _count += len;
    }
    
    
    /**
     * Slides the window by one byte without changing its length. The offset cancels in s1, and s2
     * drops the outgoing byte's weight of _count.
     */
    public final void rotate(final byte out, final byte in) 
    {
    	_s1 += UnsignedBytes.toInt(in) - UnsignedBytes.toInt(out);
    	_s2 += _s1 - _count * (UnsignedBytes.toInt(out) + RDIFF_ADLER32_CHAR_OFFSET);
    	
        _s2 &= UNSIGNED_INT_MASK;
        _s1 &= UNSIGNED_INT_MASK;
    }
    
    public final void rollIn(final byte ch) 
    {
    	_s1 += UnsignedBytes.toInt(ch) + RDIFF_ADLER32_CHAR_OFFSET;
    	_s2 += _s1;
    	
        _s2 &= UNSIGNED_INT_MASK;
        _s1 &= UNSIGNED_INT_MASK;
    	
        _count += 1;
    }

    /**
     * _count must still include the removed byte when s2 is reduced, so it is decremented last.
     */
    public final void rollOut(final byte ch) 
    {
    	_s1 -= UnsignedBytes.toInt(ch) + RDIFF_ADLER32_CHAR_OFFSET;
    	_s2 -= _count * (UnsignedBytes.toInt(ch) + RDIFF_ADLER32_CHAR_OFFSET);
    	
        _s2 &= UNSIGNED_INT_MASK;
        _s1 &= UNSIGNED_INT_MASK;
    	
        _count -= 1;
    }
}
