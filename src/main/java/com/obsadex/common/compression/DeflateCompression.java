package com.obsadex.common.compression;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** Implementace komprimačního algoritmu Deflate. 
 * Využita je třída {@link Deflater}. PKZIP kompatibilita je dosažena vypnutím hlavičky komprimovaných dat ("nowrap").
 */
public final class DeflateCompression extends ACompression
{
	/**
	 * true selects raw deflate without a zlib header or checksum, as stored inside ZIP entries.
	 * compress and decompress must use the same setting.
	 */
	private static final boolean PKZIP_COMPATIBLE = true;
	
	@Override
	public byte[] compress(byte[] data, int offset, int length, int level)
	{
		int _level;
		switch(level)
		{
			case CCompressionLevel.NORMAL:
				// -1 is Deflater.DEFAULT_COMPRESSION.
				_level = -1;
				break;
				
			case CCompressionLevel.HIGHEST:
				_level = 9;
				break;
				
			default:
				_level = 1;//LOWEST
				break;
		}	
	    Deflater _deflater = new Deflater(_level, PKZIP_COMPATIBLE);
	    _deflater.setInput(data, offset, length);
	    // finish() must come before the loop so that deflate() flushes everything and finished()
	    // eventually becomes true.
	    _deflater.finish();
	    ByteArrayOutputStream _baos = new ByteArrayOutputStream();
	    byte[] _buffer = new byte[1024];
	    while(!_deflater.finished())
	    {
	        _baos.write(_buffer, 0, _deflater.deflate(_buffer));
	    }
	    _deflater.end();		
	    return _baos.toByteArray();
	}

	@Override
	public byte[] decompress(byte[] compressedData, int offset, int length)
	{
		Inflater _inflater = new Inflater(PKZIP_COMPATIBLE);
		_inflater.setInput(compressedData, offset, length);
		ByteArrayOutputStream _baos = new ByteArrayOutputStream();	
		byte[] _buffer = new byte[1024];
		try
		{
			while(!_inflater.finished())
			{
				int _count = _inflater.inflate(_buffer);
				if(_count == 0 && (_inflater.needsInput() || _inflater.needsDictionary()))
				{
					break;
				}
				_baos.write(_buffer, 0, _count);
			}
		}
		catch(DataFormatException e){}//Poškozená data: vrátí se dosud dekomprimovaná část
		finally
		{
			_inflater.end();//POZNÁMKA: Deflater/Inflater nelze použít opakovaně, ačkoliv je k nim zachována reference.
		}		
		return _baos.toByteArray();
	}
}
