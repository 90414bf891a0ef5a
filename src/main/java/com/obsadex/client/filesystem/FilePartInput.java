/*
 * Describes a stored file part on the way back in. It keeps the part's size, checksum and block
 * identifier, plus both the encoded header as stored and a decoded copy. The decoded copy is what
 * the base class holds as the header. It comes from running the encoded header through a
 * FilePartWriter into memory, the same decrypt-then-decompress chain used for part data.
 */
package com.obsadex.client.filesystem;

import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.Stream;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public final class FilePartInput extends APartialFileDataBlock
{
	// Private Static methods ---------------------------------------------
	private static byte[] decodeHeader(byte[] headerCipherText, final int compressionMethod, final AEncryptionKey encryptionKey, final byte[] salt) throws ObsadexException
	{
		ByteArrayOutputStream _baos = new ByteArrayOutputStream();
		
		FilePartWriter _filePartWriter = null;
		ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
		
		try
		{
			try
			{
				// The writer decrypts and decompresses into the in-memory buffer and is told not
				// to leave that buffer open.
				_filePartWriter = new FilePartWriter(_baos, compressionMethod, encryptionKey, salt, false);
				_filePartWriter.write(headerCipherText);
			}
			catch (Exception e)
			{
				_ec.add(e);
			}
		}
		finally
		{
			// The writer is closed before the buffer is read, so any bytes it held back until
			// close are in the result. A close error joins any write error, and the first one is
			// thrown.
			_ec.add(Stream.close(_filePartWriter, true, true));
		}
		
		if (_ec.notEmpty())
		{
			throw ObsadexException.newInstance(_ec.getFirst());
		}
		
		return _baos.toByteArray();
	}
	
	// members --------------------------------------------
	private final UUID dataBlockUID;
 	private final byte[] outputHeader;
 	
	// constructors ---------------------------------------
	public FilePartInput(FilePartOutput filePartOutput, final int compressionMethod, final AEncryptionKey encryptionKey, final byte[] salt) throws ObsadexException
	{
		// Decoding runs before the object exists, so a wrong key or a corrupt header fails
		// construction with ObsadexException.
		super(decodeHeader(filePartOutput.getHeader(), compressionMethod, encryptionKey, salt), filePartOutput.getDataSize(), filePartOutput.getDataChecksum());
		
		this.dataBlockUID = filePartOutput.getDataBlockUID();
		// The undecoded header is kept as well, since the base class holds only the decoded one.
		this.outputHeader = filePartOutput.getHeader();
	}
	
	public FilePartInput(UUID dataBlockUID, PartialDataDescription dataDescription, final int compressionMethod, final AEncryptionKey encryptionKey, final byte[] salt) throws ObsadexException
	{
		// Same decoding as the other constructor, with size, checksum and header taken from a data
		// description instead.
		super(decodeHeader(dataDescription.getHeader(), compressionMethod, encryptionKey, salt), dataDescription.getPartSize(), dataDescription.getPartChecksum());
		
		this.dataBlockUID = dataBlockUID;
		this.outputHeader = dataDescription.getHeader();
	}
	
	// properties -----------------------------------------
	// returns dataBlockUID
	public UUID getDataBlockUID()
	{
		return this.dataBlockUID;
	}
 	
	public byte[] getOutputHeader()
	{
		return this.outputHeader;
	}
}
