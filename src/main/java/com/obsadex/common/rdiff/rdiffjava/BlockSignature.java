package com.obsadex.common.rdiff.rdiffjava;

/**
 * Rdiff signature block information
 * 
 */
public class BlockSignature 
{
	public static final int BUCKET_TAG_BITS = 16;
	public static final int BUCKET_TAG_MASK = 0xffff;

    private final long    _blockID;
    private final int     _weakSum; 
	private final byte[]  _strongSum;
	
	/**
	 * Construct a block signature
	 * 
	 * @param id - signature block index
	 * @param weakSum - adler32
	 * @param strongSum - md4
	 * @param offset - start of the strong sum in strongSum
	 * @param len - length of the strong sum
	 */
	public BlockSignature( final int id, final int weakSum, final byte[] strongSum, final int offset, final int len) 
	{
        _blockID = id;
        _weakSum = weakSum;
        // Copies only len bytes from offset, so the signature keeps its own strong sum apart from
        // the caller's buffer.
        _strongSum = new byte[len];
        
        System.arraycopy(strongSum, offset, _strongSum, 0, len);
	}
	/**
	 * @return block index
	 */
    public long getBlockID() 
    {
    	return _blockID;
    }
    /**
     * @return adler32
     */
    public int getWeakSum() 
    {
    	return _weakSum;
    }
    /**
     * @return md4
     */
    public byte[] getStrongSum()
    {
    	return _strongSum;
    }
    
    /**
     * Folds the 32-bit weak sum into a 16-bit bucket tag: low half plus high half, masked.
     * Example: 0x00030002 gives 2 + 3 = 5.
     */
    public static final int tagCode( final int weakSum ) 
    {
        return ((weakSum & 0xffff) + (weakSum >> 16)) & 0xffff;
    }
    
    public final int tagCode() 
    {
        return tagCode( _weakSum );
    }
}
