package com.obsadex.common.compression;

import com.obsadex.common.exception.CIOException;
import com.obsadex.common.io.SimpleOutputStream;
import com.obsadex.common.utils.ByteTool;

import java.io.IOException;
import java.io.OutputStream;

/** Streamovací třída dekomprimace.
 * Komprimované data z {@link CompressionStream} předpokládají rozdělení do bloků. Každý blok dat je navíc charakterizován hlavičkou obsahující informaci o velikosti, která je třeba pro správnou dekompresi dat. Třída tyto atributy komprimovaných dat zpracovává.
 */
public final class DecompressionStream extends SimpleOutputStream
{
	private final ACompression compression;
	private byte[] buffer;
	private int bufferPosition;
	/**
	 * A value of 0 means the header of the next block has not been parsed yet.
	 */
	private int entrySize;//Délka komprimovaného bloku
	private long bytesWrittenToDestination;
	
	
	/** Konstruktor třídy.
	 * @param outputStream Výstupní stream dekomprimovaných dat.
	 * @param compression Implementace komprimačního algoritmu.
	 */
	public DecompressionStream(OutputStream outputStream, ACompression compression)
	{
		super(outputStream);
		this.compression = compression;
	}
	
	@Override
	public void write(byte[] data, int offset, int length) throws IOException
	{
		if(length > 0)
		{
			if(this.buffer == null)
			{
				this.buffer = new byte[length];
			}
			else
			{
				this.buffer = ByteTool.resizeArray(this.buffer, length);
			}
			// Rule: buffer always begins at the header of an unprocessed block, and bufferPosition
			// counts its valid bytes.
			System.arraycopy(data, offset, this.buffer, this.bufferPosition, length);
			this.bufferPosition += length;
			if(entrySize == 0 && this.bufferPosition >= ACompression.ENTRY_LENGTH)//Velikost komprimovaného bloku není známa
			{
				// The header is read from the start of buffer, so it is parsed only once all
				// ENTRY_LENGTH header bytes are buffered.
				entrySize = this.compression.getEntrySize(this.buffer);				
			}
			// Loops because one write can complete several blocks. A partial block stays buffered
			// until later writes complete it.
			while(this.bufferPosition >= (entrySize + ACompression.ENTRY_LENGTH))//Je přítomen kompletní blok dat (včetně hlavičky)
			{				
				byte[] decompressedBT = this.compression.decompress(this.buffer, ACompression.ENTRY_LENGTH, entrySize);
				super.write(decompressedBT);
				this.bytesWrittenToDestination += decompressedBT.length;
				this.bufferPosition -= (entrySize + ACompression.ENTRY_LENGTH);//Odečti délku zpracovaného bloku a hlavičky
				if(this.bufferPosition == 0)
				{
					this.buffer = null;//Reset bufferu
					entrySize = 0;
					break;
				}
				this.buffer = ByteTool.resizeLeftArray(this.buffer, (entrySize + ACompression.ENTRY_LENGTH));//Ponecháme jen aktuální data
				// With fewer than ENTRY_LENGTH leftover bytes, the next header is parsed on a
				// later write.
				if(this.bufferPosition < ACompression.ENTRY_LENGTH)//Není přítomna hlavička dalšího bloku dat
				{
					entrySize = 0;
				}
				else//Je přítomna hlavička dalšího bloku
				{
					entrySize = this.compression.getEntrySize(this.buffer);//Nastav nově délku bloku
				}
			}
		}
	}
	
	@Override
	public void write(byte[] data) throws IOException
	{
		this.write(data, 0, data.length);
	}
	
	@Override
	public void write(int data) throws IOException
	{
		throw CIOException.WRITE_ONE_BYTE_NOT_SUPPORTED;
	}
	
	@Override
	public void close() throws IOException
	{
		this.buffer = null;
		super.close();
	} 
	
	/** Vrací počet bytů zapsaných do cílového streamu. */
	public long getBytesWrittenToDestination()
	{
		return this.bytesWrittenToDestination;
	}
}
