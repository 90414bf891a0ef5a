package com.obsadex.common.rdiff.rdiffjava;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class means to provide an implement of
 * REDIFF206 checksum algorithm, it's compatible with 
 * the implement of rdiff in other languages.
 * 
 */
public class RdiffDelta
{
	/* Commands */
	public static final byte RS_OP_END       = 0x00;

	/* COPY_N means N byte offset followed by N byte length,
	 * Both offset and length encoded as "file" ints */
	public static final byte RS_OP_COPY_N1_N1 = 0x45;
	/**
	 * Opcode = 0x45 + 4 * width index of the offset + width index of the length, where index 0..3
	 * stands for 1, 2, 4 or 8 bytes. RdiffPatch decodes it the same way.
	 */
	public static final byte RS_OP_COPY_N1_N2 = 0x46;
	public static final byte RS_OP_COPY_N1_N4 = 0x47;
	public static final byte RS_OP_COPY_N1_N8 = 0x48;
	public static final byte RS_OP_COPY_N2_N1 = 0x49;
	public static final byte RS_OP_COPY_N2_N2 = 0x4A;
	public static final byte RS_OP_COPY_N2_N4 = 0x4B;
	public static final byte RS_OP_COPY_N2_N8 = 0x4C;
	public static final byte RS_OP_COPY_N4_N1 = 0x4D;
	public static final byte RS_OP_COPY_N4_N2 = 0x4E;
	public static final byte RS_OP_COPY_N4_N4 = 0x4F;
	public static final byte RS_OP_COPY_N4_N8 = 0x50;
	public static final byte RS_OP_COPY_N8_N1 = 0x51;
	public static final byte RS_OP_COPY_N8_N2 = 0x52;
	public static final byte RS_OP_COPY_N8_N4 = 0x53;
	public static final byte RS_OP_COPY_N8_N8 = 0x54;

	/**
	 * Literal opcodes carry only a length width, followed by that many raw bytes.
	 */
	public static final byte RS_OP_LITERAL_N1 = 0x41;
	public static final byte RS_OP_LITERAL_N2 = 0x42;
	public static final byte RS_OP_LITERAL_N4 = 0x43;
	public static final byte RS_OP_LITERAL_N8 = 0x44;

	/* Rdiff Delta magic */
	public static final int RDIFF_DELTA_MAGIC = 0x72730236;
	
	//
	// The default size of the buffer to hold literal bytes message
	//
	private static final int DEFAULT_OUT_BUFFER_LEN = 16000;
	
	//
	// The maximum size of the buffer to hold literal bytes message
	//
	private static final int MAX_OUT_BUFFER_LEN = 64*64*1024;


	/**
	 * Generate the delta file with out size buffer to hold literal data.
	 * 
	 * @param inSigFile
	 * @param inNewFile
	 * @param outDeltaFile
	 * @Throws IOException
	 */
	public static void generateDelta( final File inSigFile, final File inNewFile, final File outDeltaFile ) throws IOException, IllegalArgumentException
	{
		generateDelta( inSigFile, null, inNewFile, outDeltaFile, DEFAULT_OUT_BUFFER_LEN );
	}
	/**
	 * Generate the delta file with out size buffer to hold literal data.
	 * 
	 * @param inSigFile
	 * @param sigCRC32
	 * @param inNewFile
	 * @param outDeltaFile
	 * @Throws IOException
	 */
	public static void generateDelta( final File inSigFile, final Long sigCRC32, final File inNewFile, final File outDeltaFile ) throws IOException, IllegalArgumentException
	{
		generateDelta( inSigFile, sigCRC32, inNewFile, outDeltaFile, DEFAULT_OUT_BUFFER_LEN );
	}

	private static void emitHeader(final DataOutputStream stream) throws IOException
	{
		// Magic goes out in big-endian order, which RdiffPatch reads back with readInt().
		stream.write( Ints.toByteArray( RDIFF_DELTA_MAGIC ), 0, 4 );
	}

	private static void emitEndCommand( final DataOutputStream stream ) throws IOException
	{
		stream.writeByte( RS_OP_END );
	}

	/**
	 * Picks the opcode from the widths of pos and len, then writes each value big-endian in only
	 * its low-order bytes. Example: a 2-byte pos and a 4-byte len give 0x49 + 2 = 0x4B.
	 */
	private static void emitCopyingCommand( final DataOutputStream stream, final long pos, final long len ) throws IOException
	{
		final int posBytes = RdiffUtil.miniumBytesForLong( pos );
		final int lenBytes = RdiffUtil.miniumBytesForLong( len );

		byte cmd = RS_OP_COPY_N1_N1;

		if ( posBytes == 1 )
		{
			cmd = RS_OP_COPY_N1_N1;
		}
		else if ( posBytes == 2 )
		{
			cmd = RS_OP_COPY_N2_N1;
		}
		else if ( posBytes == 4 )
		{
			cmd = RS_OP_COPY_N4_N1;
		}
		else if ( posBytes == 8 )
		{
			cmd = RS_OP_COPY_N8_N1;
		}
		else
		{
			assert(false);
		}

		if ( lenBytes == 1 )
		{
			cmd += 0;
		}
		else if ( lenBytes == 2 )
		{
			cmd += 1;
		}
		else if ( lenBytes == 4 )
		{
			cmd += 2;
		}
		else if ( lenBytes == 8 )
		{
			cmd += 3;
		}

		stream.writeByte( cmd );

		stream.write( Longs.toByteArray( pos ), 8 - posBytes, posBytes );
		stream.write( Longs.toByteArray( len ), 8 - lenBytes, lenBytes );
	}

	private static void emitLiteralCommand( final DataOutputStream stream, final byte[] buf, final int off, final int len ) throws IOException
	{
		final int lenBytes = RdiffUtil.miniumBytesForLong( len );

		byte cmd = RS_OP_LITERAL_N1;

		if ( lenBytes == 1 )
		{
			cmd = RS_OP_LITERAL_N1;
		}
		else if ( lenBytes == 2 )
		{
			cmd = RS_OP_LITERAL_N2;
		}
		else if ( lenBytes == 4 )
		{
			cmd = RS_OP_LITERAL_N4;
		}
		else if ( lenBytes == 8 )
		{
			cmd = RS_OP_LITERAL_N8;
		}
		else
		{
			assert(false);
		}

		stream.writeByte( cmd );

		stream.write( Ints.toByteArray( len ), 4 - lenBytes, lenBytes );
		stream.write( buf, off, len );
	}


	/**
	 * Generate out file by compare new and basis(signature)
	 * 
	 * @param inSigFile
	 * @param sigCRC32
	 * @param inNewFile
	 * @param outDeltaFile
	 * @param outBufLen
	 * @Throws IOException
	 */
	public static void generateDelta( final File inSigFile, final Long sigCRC32, final File inNewFile, final File outDeltaFile, final int outBufLen ) throws IOException, IllegalArgumentException
	{
		// Accepts 1 to 4,194,304 bytes (64*64*1024).
		if ( (outBufLen <= 0) || (outBufLen > MAX_OUT_BUFFER_LEN) )
		{
			throw new IllegalArgumentException("Invalid out buffer length");
		}

		RdiffSignature signature = null;
		
		DataInputStream  inputStream = null;
		DataOutputStream outputStream = null;

		try
		{
			signature = new RdiffSignature();
			if ( !signature.loadFromFile( inSigFile ) )
			{
				throw new IOException("Failed to load signature File");
			}
			
			// With no CRC given, the loaded signature is used without this check.
			if ( sigCRC32 != null )
			{
				if ( signature.getCRC32Value() != sigCRC32.longValue() )
				{
					throw new IOException("Broken signature file");
				}
			}

			inputStream = new DataInputStream( new BufferedInputStream( new FileInputStream( inNewFile )) );
			outputStream = new DataOutputStream( new BufferedOutputStream( new FileOutputStream( outDeltaFile ) ) );

			emitHeader( outputStream );

			final int blockSize = signature.getBlockSize();
			// Pending literal bytes sit at buf[0, missLen), with the current window of unusedBytes
			// bytes right after them at curBufPos. Literals are flushed once they reach outBufLen,
			// and the extra blockSize leaves room for a full window.
			byte[] buf = new byte[outBufLen + blockSize]; // make sure buf length > blockSize

			long matchPos = 0;
			long matchLen = 0;
			int missLen = 0;

			RdiffAdler32 adler32 = new RdiffAdler32();

			int curBufPos = 0;
			int unusedBytes = 0;

			int readCount =0;
			boolean shouldLoadBlock = true;
			// length of the current window; kept across iterations while rolling byte by byte
			int bytesRead = 0;
			while ( true )
			{
				// A fresh block is read only at the start or after a match. Otherwise the window
				// has just slid one byte and the checksum was rolled.
				if ( shouldLoadBlock )
				{
					// A short read at the end of input gives a smaller final window, which is
					// searched like a full block.
					bytesRead = RdiffUtil.tryReadFully( inputStream, buf, curBufPos, blockSize );
					if ( bytesRead > 0 )
					{
						unusedBytes += bytesRead;
						adler32.reset();
						adler32.update( buf, curBufPos, bytesRead );
					}
					else // bytesRead <= 0, end of input
					{
						break;
					}
				}

				final int weakSum = adler32.getValue();

				final long pos = signature.searchForBlock( weakSum, buf, curBufPos, bytesRead );

				if ( pos >= 0 )
				{
					// The matched block directly follows the previous one in the basis, so the
					// copy just grows.
					if ( (matchLen > 0) && (pos == matchPos + matchLen) )
					{
						matchLen += bytesRead;
					}
					else
					{
						// Otherwise the earlier copy, or the literal bytes before this match, must
						// be written first to keep the output in order.
						if ( matchLen > 0 )
						{
							emitCopyingCommand( outputStream, matchPos, matchLen );
						}
						else
						{
							if ( missLen > 0 )
							{
								emitLiteralCommand( outputStream, buf, 0, missLen );
								missLen = 0;
							}
						}

						matchPos = pos;
						matchLen = bytesRead;
					}

					// The matched bytes are consumed, so the buffer starts over empty.
					curBufPos = 0;
					unusedBytes = 0;
					shouldLoadBlock = true;
				}
				else
				{
					// No match: pull in one byte past the window and slide by one. The dropped
					// byte becomes literal.
					readCount = RdiffUtil.tryReadFully( inputStream, buf, curBufPos + unusedBytes, 1 );
					if ( 1 == readCount )
					{
						adler32.rotate( buf[curBufPos], buf[curBufPos + unusedBytes] );

						missLen += 1;
						curBufPos += 1;
						shouldLoadBlock = false;

						// A literal byte breaks the run, so a pending copy is flushed now.
						if ( matchLen > 0 )
						{
							emitCopyingCommand( outputStream, matchPos, matchLen );
							matchLen = 0;
							matchPos = 0;
						}
						else // matchLen <=0 
						{
							// Literals are flushed at outBufLen and the live window moves to the
							// front, so buf never needs more than outBufLen + blockSize.
							if ( missLen >= outBufLen )
							{
								emitLiteralCommand( outputStream, buf, 0, missLen );

								for ( int i = 0; i < unusedBytes; i++ )
								{
									buf[i] = buf[i + missLen];
								}

								curBufPos = 0;
								missLen = 0;
							}
						}
					}
					else
					{
						break;
					}
				}
			}

			// At end of input, a pending copy goes out, then the literal of the pending misses
			// plus the unmatched window bytes (a last window that followed a match included).
			if ( matchLen > 0 )
			{
				emitCopyingCommand( outputStream, matchPos, matchLen );
			}
			if ( missLen + unusedBytes > 0 )
			{
				emitLiteralCommand( outputStream, buf, 0, missLen + unusedBytes );
			}

			// The END opcode closes the delta, and RdiffPatch stops reading there.
			emitEndCommand( outputStream );
		}
		finally
		{
			if ( inputStream != null )
			{
				inputStream.close();
			}

			if ( outputStream != null )
			{
				outputStream.close();
			}
			
			if ( signature != null )
			{
				signature.unload();
			}

		}
	}

}
