package com.obsadex.common.compression;

import com.obsadex.common.exception.CIOException;
import com.obsadex.common.io.SimpleInputStream;

import java.io.IOException;
import java.io.InputStream;

/** Streamovací třída dynamické komprimace dat. 
 * Model komprimace využívá rozdělení dat do bloků a separátní komprimaci každého bloku. Systém je tak teoreticky schopen komprimovat data o libovolné velikosi (s použitím dostatečného prostoru pro komprimovaný výsledek). Bloky dat relativně malé velikosti umožňují streamovací princip nevyhnutelný pro komprimaci objemných dat.
 * Proti této modelu hovoří nutnost přidání hlavičky s velikostí komprimovaného bloku dat před tyto samotná komprimovaná data. Tento postup sice dovolí dekompresi na straně klience, ale zvětší velikost konečného archívu. Pro situace, kdy je možno zajistit nekomprimovaný výstup o stejné velikosti, jako komprimovaný vstup, je tento model nevhodný.
 */
public final class CompressionStream extends SimpleInputStream
{
	private final ACompression compression;
	private final int level;
	private final int blockSize;
	private byte[] dataBT;
	private byte[] buffer;
	private int bufferPosition;
	private long bytesCompressed;
	private long bytesReadFromSource;
	
	
	/** Konstruktor třídy. 
	 * @param inputStream Vstupní stream nekomprimovaných dat.
	 * @param compression Implementace komprimačního algoritmu.
	 * @param level Úroveň komprimace. Hodnoty předepsány staticky v {@link CCompressionLevel}.
	 * @param blockSize Velikost bloku dat - v bytech.
	 */
	public CompressionStream(InputStream inputStream, ACompression compression, int level, int blockSize)
	{
		super(inputStream);
		this.compression = compression;
		this.level = level;
		this.blockSize = blockSize;		
		this.dataBT = new byte[blockSize];
	}
	
	/** Konstruktor třídy s výchozí velikostí bloku dat.
	 * @param inputStream Vstupní stream nekomprimovaných dat.
	 * @param compression Implementace komprimačního algoritmu.
	 * @param level Úroveň komprimace. Hodnoty předepsány staticky v {@link CCompressionLevel}.
	 * @see CompressionStream#CompressionStream(InputStream, ACompression, int, int)
	 */
	public CompressionStream(InputStream inputStream, ACompression compression, int level)
	{
		this(inputStream, compression, level, ACompression.DEFAULT_BLOCK_SIZE);
	}	
	
	@Override
	public int read(byte[] data, int offset, int length) throws IOException
	{
		int _dataPosition = 0;
		int _nextSize;
		boolean _eofReached = false;	
		while(length > _dataPosition && !_eofReached)
		{
			if(buffer == null)
			{
				// A short read from the source still yields its own entry, so an entry may hold
				// fewer than blockSize source bytes.
				_nextSize = super.read(dataBT, 0, blockSize);//Originální data
				bytesCompressed += _nextSize;				
				if(_nextSize > 0)
				{
					// Each entry is the ENTRY_LENGTH header followed by the compressed block. It
					// is handed out across as many read calls as needed.
					buffer = compression.createEntry(compression.compress(dataBT, 0, _nextSize, this.level));//Příprava bufferu komprimovaných dat
					bufferPosition = 0;
				}
			}
			if(buffer != null)
			{
				// Copies whatever of the current entry fits. The rest waits in buffer from
				// bufferPosition on for the next call.
				_nextSize = Math.min(buffer.length - bufferPosition, length - _dataPosition);				
				System.arraycopy(buffer, bufferPosition, data, offset + _dataPosition, _nextSize);
				bufferPosition += _nextSize;
				if(bufferPosition == buffer.length)
				{
					buffer = null;//Reset bufferu
					// Source bytes count as delivered only once their whole entry has been copied
					// out, so this value lags while an entry is partly read.
					this.bytesReadFromSource = this.bytesCompressed;
				}				
				_dataPosition += _nextSize;		
			}
			else
			{
				// No entry is pending and the source gave nothing more, so stop.
				_eofReached = true;//Koncem vstupního streamu jsou i data
			}
		}
		// Returns -1 only when nothing was copied in this call, so a call may return a short count
		// before the end of the stream.
		return _dataPosition > 0 ? _dataPosition : -1;
	}
	
	@Override
	public int read(byte[] data) throws IOException
	{
		return this.read(data, 0, data.length);
	}
	
	@Override
	public int read() throws IOException
	{
		// Entries are only produced block-wise, so single-byte reads are refused.
		throw CIOException.READ_ONE_BYTE_NOT_SUPPORTED;
	}
	
	@Override
	public void close() throws IOException
	{
		dataBT = null;
		buffer = null;
		super.close();
	}
	
	/** Vrací výchozí velikost bloku dat - v bytech. */
	public static int getDefaultBlockSize()
	{
		return ACompression.DEFAULT_BLOCK_SIZE;
	}
	
	
	/** Vrací počet přečtených originálních validních bytů zdroje dat - tj. kromě bytů ve {@link CompressionStream#buffer} a celkového zbytku vstupního streamu.*/
	public long getBytesReadFromSource()
	{
		return this.bytesReadFromSource;
	}
}
