package com.obsadex.client.filesystem;

/**
 * Structure: | Header |  Data  |
 * where data must be encrypted amd compressed 
 */
public abstract class APartialFileDataBlock extends APartialFileItem
{
	// members --------------------------------------------
	private byte[] header;
	/**
	 * Length of the data part that follows the header; it is stored as given and never checked
	 * against the header or the checksum.
	 */
	private int dataSize;
	/**
	 * The array reference is kept as passed, so later changes by the caller show through
	 * getDataChecksum.
	 */
	private byte[] dataChecksum;

	// constructors ---------------------------------------
	protected APartialFileDataBlock(byte[] header, int dataSize, byte[] dataChecksum)
	{
		// init members
		this.header = header;
		this.dataSize = dataSize;
		this.dataChecksum = dataChecksum;
		 
	}
	
	// properties -----------------------------------------
	// returns header
	public final byte[] getHeader()
	{
		return this.header;
	}
	
	// sets header
	public final void setHeader(byte[] header)
	{
		this.header = header;
	}
	
	// returns dataSize
	public final int getDataSize()
	{
		return this.dataSize;
	}
	
	// sets dataSize
	public final void setDataSize(int dataSize)
	{
		this.dataSize = dataSize;
	}

	// returns dataChecksum
	public final byte[] getDataChecksum()
	{
		return this.dataChecksum;
	}
	
	// sets dataChecksum
	public final void setDataChecksum(byte[] dataChecksum)
	{
		this.dataChecksum = dataChecksum;
	} 
}
