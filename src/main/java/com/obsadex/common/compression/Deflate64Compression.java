/*
 * Compresses and decompresses single blocks for the block streams with the Deflate64 coder. Each
 * call builds a new coder object, so no state carries over between blocks.
 */
package com.obsadex.common.compression;

import org.calravex.common.compression.Deflater64;

/** Implementace komprimačního algoritmu Deflate64.
 * Využita je třída {@link org.calravex.common.compression.Inflater64}.
 */
public final class Deflate64Compression extends ACompression
{

	@Override
	public byte[] compress(byte[] data, int offset, int length, int level)
	{
		int _level;
		// The generic level is mapped to a coder level: NORMAL gives 3 and HIGHEST gives 9.
		switch(level)
		{
			case CCompressionLevel.NORMAL:
				_level = 3;
				break;
				
			case CCompressionLevel.HIGHEST:
				_level = 9;
				break;
				
			// LOWEST and any other value, such as 7 or -1, fall back to 1.
			default:
				_level = 1;//LOWEST
				break;
		}		
		Deflater64 _deflater64 = new Deflater64();
		_deflater64.setInput(data, offset, length);		
		return _deflater64.deflate(_level, true);
	}

	@Override
	public byte[] decompress(byte[] compressedData, int offset, int length)
	{
		org.calravex.common.compression.Inflater64 _inflater64 = new org.calravex.common.compression.Inflater64();
		_inflater64.setInput(compressedData, offset, length);
		return _inflater64.inflate(true);
	}
}
