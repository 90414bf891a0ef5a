/*
 * Rebuilds a new file from a basis file and a delta. After checking the four-byte magic, it reads
 * one command byte at a time until END: COPY commands copy a range of the basis, and LITERAL
 * commands copy bytes carried in the delta. Operands are big-endian values that RdiffDelta wrote
 * in their low bytes. Data passes through a buffer of at most DATA_BUFFER_LEN bytes, so memory
 * stays bounded however long a command is. Malformed input ends in IllegalArgumentException, and
 * the finally block closes whatever was opened.
 */
package com.obsadex.common.rdiff.rdiffjava;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.google.common.primitives.UnsignedBytes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * This class means to provide an implement of applying
 * delta, it's compatible with the implement of rdiff in other languages.
 */
public class RdiffPatch
{
	private final static long BASIS_FILE_MAP_THRESHHOLD = 4*1024*1024;
	private final static long BASIS_FILE_MAP_MAX_LENGTH = -2147483648L;
	private final static int  DATA_BUFFER_LEN = 64*1024;

	
	/** 
	 * Apply delta to base to generate the new. 
	 * @param  inBasisFile: original data 
	 * @param  inDeltaFile: delta data 
	 * @param  outNewFile:  new data 
	 * @Throws IOException
	 */ 

	public static void applyPatch( final File inBasisFile, final File inDeltaFile, final File outNewFile ) throws IOException, IllegalArgumentException
	{
		// The streams start as null so that the finally block closes only the ones actually
		// opened.
		DataInputStream  inputStream = null;
		DataOutputStream outputStream = null;
		RandomAccessFile basisStream = null;
		MappedByteBuffer mappedBuffer = null;
		
		try
		{
			final long basisLength = inBasisFile.length();
			// A missing or empty basis reports length 0 and is rejected before any stream is
			// opened, so no output file is created.
			if ( basisLength <= 0 )
			{
				throw new IllegalArgumentException("Rdiff PATCH: bad basis file, length=" + basisLength);
			}
			basisStream = new RandomAccessFile( inBasisFile, "r");
			
			inputStream = new DataInputStream( new BufferedInputStream( new FileInputStream( inDeltaFile ) ) );
			outputStream = new DataOutputStream( new BufferedOutputStream( new FileOutputStream( outNewFile ) ) );

			if ( (basisLength >= BASIS_FILE_MAP_THRESHHOLD) && (basisLength < BASIS_FILE_MAP_MAX_LENGTH) )
			{
				mappedBuffer = basisStream.getChannel().map( FileChannel.MapMode.READ_ONLY, 0L, basisLength );
			}

			int magic = inputStream.readInt();
			if ( magic != RdiffDelta.RDIFF_DELTA_MAGIC )
			{
				throw new IllegalArgumentException("Rdiff PATCH: bad magic file:" + Integer.toHexString(magic));
			}
			
			while ( true )
			{
				byte[] buf = null;
				int     bytesRead = 0;
				
				// readByte throws EOFException when the delta ends without an END command; toInt
				// keeps the value in 0..255 so that it compares correctly against the positive
				// opcode constants.
				int cmd = UnsignedBytes.toInt(inputStream.readByte());
				if ( cmd == RdiffDelta.RS_OP_END )
				{
					break;
				}
				
				if ( ( cmd < RdiffDelta.RS_OP_LITERAL_N1 ) || ( cmd > RdiffDelta.RS_OP_LITERAL_N8 ) )
				{
					if ( (cmd < RdiffDelta.RS_OP_COPY_N1_N1) || cmd > RdiffDelta.RS_OP_COPY_N8_N8 )
					{
						throw new IllegalArgumentException("Rdiff PATCH: Invalid Command 0x" + Integer.toHexString(cmd));
					}

					// The offset from COPY_N1_N1 encodes both widths, with four commands per
					// position width: for 0x4E the offset is 9, so posBytes is 1<<2 = 4 and
					// lenBytes is 1<<1 = 2, which is COPY_N4_N2.
					final int posBytes = (1 << ( (cmd - RdiffDelta.RS_OP_COPY_N1_N1) >> 2) );
					final int lenBytes = (1 << ( (cmd - RdiffDelta.RS_OP_COPY_N1_N1) & 3) );

					buf = new byte[8];
					// Reading into the low end of a zeroed eight-byte array lets
					// Longs.fromByteArray decode a short big-endian value directly; a two-byte
					// position lands in buf[6] and buf[7].
					bytesRead = RdiffUtil.tryReadFully( inputStream, buf, 8 - posBytes, posBytes );
					if ( bytesRead != posBytes )
					{
						throw new IllegalArgumentException("COPY command: read where failed");
					}

					final long where = Longs.fromByteArray(buf);
					if (where < 0)
					{
						throw new IllegalArgumentException("COPY command: bad position");
					}

					buf = new byte[8];
					bytesRead = RdiffUtil.tryReadFully( inputStream, buf, 8 - lenBytes, lenBytes );
					if ( bytesRead != lenBytes )
					{
						throw new IllegalArgumentException("COPY command: read length failed");
					}

					final long length = Longs.fromByteArray(buf);
					if ( (length <= 0) || (length > Integer.MAX_VALUE) )
					{
						throw new IllegalArgumentException("COPY command: bad length");
					}

					// Subtracting avoids the overflow that where + length could cause. With a
					// 100-byte basis, where 90 and length 20 fails because 20 > 10.
					if ( (where > basisLength) || (length > basisLength - where) )
					{
						throw new IllegalArgumentException("COPY command: range exceeds basis file");
					}

					buf = new byte[(int)Math.min( length, DATA_BUFFER_LEN )];
					if ( mappedBuffer != null )
					{
						mappedBuffer.position((int)where);
					}
					else
					{
						basisStream.seek( where );
					}

					long remaining = length;
					while ( remaining > 0 )
					{
						final int chunk = (int)Math.min( remaining, buf.length );
						if ( mappedBuffer != null )
						{
							mappedBuffer.get(buf, 0, chunk);
						}
						else
						{
							bytesRead = RdiffUtil.tryReadFully( basisStream, buf, 0, chunk);
							if ( bytesRead == chunk )
							{
								// success
							}
							else
							{
								throw new IllegalArgumentException("COPY command: read data from basis file failed");
							}
						}

						// Each chunk is written as soon as it is read, so a command that fails
						// partway leaves the output holding everything produced before it.
						outputStream.write( buf, 0, chunk);
						remaining -= chunk;
					}
                    
                    continue;
                }
				else // RS_OP_LITERAL_* 
				{
					// Literal widths follow the opcode order, so 0x42 gives 1 << 1 = 2 length
					// bytes.
					final int lenBytes = (1 << ( cmd - RdiffDelta.RS_OP_LITERAL_N1));

					buf = new byte[4];
					bytesRead = RdiffUtil.tryReadFully( inputStream, buf, 4 - lenBytes, lenBytes );
					if ( bytesRead != lenBytes )
					{
						throw new IllegalArgumentException("LITERAL command: read length failed");
					}

					final int length = Ints.fromByteArray(buf);
					if ( (length <= 0) || (length > Integer.MAX_VALUE) )
					{
						throw new IllegalArgumentException("LITERAL command: bad length");
					}

					buf = new byte[Math.min( length, DATA_BUFFER_LEN )];
					int remaining = length;
					while ( remaining > 0 )
					{
						final int chunk = Math.min( remaining, buf.length );
						// Literal bytes come from the delta stream itself, straight after the
						// length field.
						bytesRead = RdiffUtil.tryReadFully( inputStream, buf, 0, chunk );
						if ( bytesRead != chunk )
						{
							throw new IllegalArgumentException("LITERAL command: read literal bytes failed");
						}

						outputStream.write( buf, 0, chunk);
						remaining -= chunk;
					}
				}
			}
		}
		finally
		{
			if ( basisStream != null )
			{
				basisStream.close();
			}
			
			if ( inputStream != null )
			{
				inputStream.close();
			}

			if ( outputStream != null )
			{
				// Closing the buffered output stream flushes it, so the last buffered bytes reach
				// the new file only here.
				outputStream.close();
			}
		}
	}
}
