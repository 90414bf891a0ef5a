/*
 * Wraps a CRC-32 computed with java.util.zip.CRC32 and keeps only its low 32 bits as a signed int,
 * so checksums of 2^31 and above read as negative. compare matches two wrappers by that int.
 */
package com.obsadex.common.io;

import com.obsadex.common.conversion.HexConverter;

public class CRC32 
{
	private int checksum;

	
	/**
	 * Used only by calculate, which sets checksum right after construction.
	 */
	private CRC32()
	{
		// Nothing
	}
	
	public CRC32(int checksum)
	{
		this.checksum = checksum;
	}
	
	public static CRC32 calculate(byte[] buffer) 
	{
		return CRC32.calculate(buffer, 0, buffer.length);
	}
	
	public static CRC32 calculate(byte[] buffer, int offset, int count) 
	{
		java.util.zip.CRC32 _c = new java.util.zip.CRC32();
		_c.update(buffer, offset, count);
		
		CRC32 _checksum = new CRC32();
		_checksum.checksum = (int)_c.getValue();
		
		return _checksum;
	}
	
	public boolean compare(CRC32 checksum){
		return this.checksum == checksum.checksum;
	}

	public int getAsInt32(){
		return checksum;
	}
	
	public String getAsString(){
		return HexConverter.getHexString(checksum);
	}
}
