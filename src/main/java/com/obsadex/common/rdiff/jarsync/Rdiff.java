package com.obsadex.common.rdiff.jarsync;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.utils.Stream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.metastatic.rsync.Checksum32;
import org.metastatic.rsync.ChecksumPair;
import org.metastatic.rsync.Configuration;
import org.metastatic.rsync.DataBlock;
import org.metastatic.rsync.Delta;
import org.metastatic.rsync.Generator;
import org.metastatic.rsync.Matcher;
import org.metastatic.rsync.Offsets;
import org.metastatic.rsync.Rebuilder;

/**
 * Exposes the rdiff functionality.
 * 
 */
public final class Rdiff
{
	/**
	 * Static fields
	 */
	public static final int   SIG_MAGIC          = 0x72730136; // Signature file magic
	public static final int   DELTA_MAGIC        = 0x72730236; // Delta file magic
	public static final short CHAR_OFFSET        = 31;
	public static final int   CHUNK_SIZE         = 32768;
	public static final int   RDIFF_BLOCK_LENGTH = 2048;
	public static final int   RDIFF_STRONG_LENGTH = 8;
	public static final byte  OP_END             =  0 ; // Marker for end of a Delta Chunk
	public static final byte  OP_LITERAL_N1      = 65 ; // Literal Header With 1 Byte Length
	public static final byte  OP_LITERAL_N2      = 66 ; // Literal Header With 2 Byte Length
	public static final byte  OP_LITERAL_N4      = 67 ; // Literal Header With 4 Byte Length
	public static final byte  OP_COPY_N4_N4      = 79 ; // Copy Function 79 (Lengths as 4 Byte ints)

	private static final int  MD4_DIGEST_LENGTH  = 16 ; // Length of an MD4 strong sum

	/**
	 * readSignatures overwrites both values with those in the signature header, so a later
	 * makeDeltas on this instance uses the signature's parameters.
	 */
	private int blockLength = RDIFF_BLOCK_LENGTH;
	private int strongSumLength = RDIFF_STRONG_LENGTH;

	/**
	 *	Generate a sequence of rsync-style 32-bit checksums 
	 *	and strong sums for the blocks of the stream.
	 */
	public ChecksumPair[] makeSignatures(InputStream in) throws NoSuchAlgorithmException, IOException
	{
		//	We always use the same digest and weak sum.
		Configuration _c = new Configuration();
		// makeDeltas must use the same digest, weak sum, block length and strong length as this
		// method, or no block sums will match.
		_c.strongSum = MessageDigest.getInstance("MD4");
		_c.weakSum = new Checksum32(CHAR_OFFSET);
		_c.blockLength = blockLength;
		_c.strongSumLength = strongSumLength;

		return CollectionConverter.toArray(new Generator(_c).generateSums(in));
	}

	/**
	 *	Write a signature to the stream.
	 */
	public void writeSignatures(ChecksumPair[] sigs, OutputStream out) throws IOException
	{
		// Layout: magic, block length, strong length, then for each block a 4-byte weak sum and
		// strongSumLength bytes of strong sum. All integers are big-endian.
		writeInt(SIG_MAGIC, out);

		//	Write the parameters of this sums file
		writeInt(blockLength, out);
		writeInt(strongSumLength, out);

		for (int i = 0; i < sigs.length; i++)
		{
			writeInt(sigs[i].getWeak(),out);
			out.write(sigs[i].getStrong(), 0, strongSumLength);
		}
	}

	/**
	 *	Read a signature from the stream and parse all the sums;
	 */
	public ChecksumPair[] readSignatures(InputStream in) throws IOException
	{
		ArrayList<ChecksumPair> _sigs = new ArrayList<ChecksumPair>();

		//	Ensure signature format
		int _header = readInt(in);
		if (_header != SIG_MAGIC) throw new IOException("Bad signature header: 0x" + Integer.toHexString(_header));

		//	Init data
		this.blockLength   = readInt(in);
		this.strongSumLength = readInt(in);
		// The strong length is limited to 0..16, the MD4 digest size, which also bounds the buffer
		// allocated below.
		if (this.strongSumLength < 0 || this.strongSumLength > MD4_DIGEST_LENGTH) throw new IOException("Bad strong sum length: " + this.strongSumLength);
		long _off          = 0;
		byte[] _strong     = new byte[this.strongSumLength];

		try
		{
			while(true)
			{
				//	Read weak sum
				int _weak = readInt(in);

				//	Read strong sum
				int _len = in.read(_strong);
				// A strong sum shorter than strongSumLength ends the list, and its weak sum is
				// dropped. An EOF while reading a weak sum also ends it normally.
				if (_len < this.strongSumLength) break;

				_sigs.add(new ChecksumPair(_weak, _strong.clone(), _off));
				// Block i starts at i * blockLength, so with 2048 the third pair has offset 4096.
				_off += this.blockLength;
			}
		}
		catch (EOFException e)
		{
			//	End of the signature stream
		}

		return CollectionConverter.toArray(_sigs);
	}

	/**
	 *	Make the delta which converts the data from 
	 *	the stream to match the file with the included sums.
	 */
	public Delta[] makeDeltas(ChecksumPair[] sums, InputStream in) throws IOException, NoSuchAlgorithmException
	{
		Configuration c = new Configuration();
		c.strongSum = MessageDigest.getInstance("MD4");
		c.weakSum = new Checksum32(CHAR_OFFSET);
		c.blockLength = blockLength;
		c.strongSumLength = strongSumLength;

		Matcher m = new Matcher(c);
		return CollectionConverter.toArray(m.hashSearch(CollectionConverter.toArrayList(sums), in));
	}

	/**
	 *	Write deltas to the stream.
	 */
	public void writeDeltas(Delta[] deltas, OutputStream out) throws IOException
	{
		//	Writes the delta header
		writeInt(DELTA_MAGIC, out);

		for (int i = 0; i < deltas.length; i++)
		{
			// Offsets become copy commands and DataBlocks become literals. Other Delta types write
			// nothing.
			if (deltas[i] instanceof Offsets)  writeCopy((Offsets)deltas[i]  , out);
			else if (deltas[i] instanceof DataBlock) writeLiteral((DataBlock)deltas[i], out);
		}

		// readDeltas requires this terminator and fails if the stream ends first.
		out.write(OP_END);
	}

	/**
	 *	Read the delta commands and convert them to Delta objects.
	 */
	public Delta[] readDeltas(InputStream in) throws IOException
	{
		ArrayList<Delta> _deltas = new ArrayList<Delta>();

		//	Verify Delta file
		int _header = readInt(in);
		if(_header != DELTA_MAGIC) throw new IOException("Bad delta header: 0x" + Integer.toHexString(_header));

		//	Parse the delta
		long offset = 0;

		while(true)
		{
			int command = in.read();
			if(command == -1) throw new IOException("Didn't recieve RS_OP_END.");

			switch(command)
			{
			case OP_END :
				return CollectionConverter.toArray(_deltas);

			case OP_LITERAL_N1 :
				{
					// offset tracks the position in the rebuilt file, and each literal advances it
					// by its length.
					byte buf[] = readLiteral(readInt(1,in), in);
					_deltas.add(new DataBlock(offset, buf));
					offset += buf.length;
				}
				break;
			case OP_LITERAL_N2 :
				{
					byte buf[] = readLiteral(readInt(2,in), in);
					_deltas.add(new DataBlock(offset,buf));
					offset += buf.length;
				}
				break;
			case OP_LITERAL_N4 :
				{
					byte buf[] = readLiteral(readInt(4,in), in);
					_deltas.add(new DataBlock(offset,buf));
					offset += buf.length;
				}
				break;
			case OP_COPY_N4_N4 :
				{
					// Both fields are 4-byte big-endian. With offset 100, copying 2048 bytes from
					// old offset 4096 moves offset to 2148.
					int oldOff = (int) readInt(4,in);
					int bs = (int) readInt(4,in);
					_deltas.add(new Offsets(oldOff, offset, bs));
					offset += bs;
				}
				break;
			default:
				throw new IOException("Bad delta command: 0x" + Integer.toHexString(command));
			}
		}
	}
	/**
	 * Rebuild a file from an existing file/data block combination.
	 */
	public void rebuildFile(String basis, Delta[] deltas, OutputStream out) throws IOException
	{
		//	Create the temporary file.
		File _temp = Rebuilder.rebuildFile(new File(basis), CollectionConverter.toArrayList(deltas));

		// Copy the output
		final ExceptionCollecter<IOException> _ec = new ExceptionCollecter<IOException>();
		FileInputStream _fis = null;
		try
		{
			// The rebuilt temporary file is copied to out in CHUNK_SIZE pieces. It is deleted only
			// after the whole copy succeeds.
			_fis = new FileInputStream(_temp);
			byte[] _buf = new byte[CHUNK_SIZE];
			int _len;

			while ((_len = _fis.read(_buf)) != -1)
			{
				out.write(_buf, 0, _len);
			}

			// Remove the temporary created file
			_temp.delete();
		}
		catch (IOException ex) { _ec.add(ex); }
		finally
		{
			Stream.close(_fis, true, true);
		}

		// The first copy failure is rethrown only after the input stream is closed.
		if (_ec.notEmpty()) throw _ec.getFirst();
	}

	/**
	 *	Write a DataBlock to the stream.
	 */
	private static void writeLiteral(DataBlock d, OutputStream out) throws IOException
	{
		//	Discover the type of the data block
		byte       _cmd       = 0;
		// The header width follows the length: 200 gives OP_LITERAL_N1, 300 gives OP_LITERAL_N2,
		// 70000 gives OP_LITERAL_N4.
		final int  param_len  = integerLength(d.getBlockLength());
		switch(param_len)
		{
			case 1 : _cmd = OP_LITERAL_N1; break;
			case 2 : _cmd = OP_LITERAL_N2; break;
			case 4 : _cmd = OP_LITERAL_N4; break;
			default : break;
		}
		out.write(_cmd);
		writeInt(d.getBlockLength(), param_len, out);
		out.write(d.getData());
	}

	/**
	 *	Read the literal data of "len" bytes from the stream.
	 */
	private static byte[] readLiteral(long len, InputStream in) throws IOException
	{
		// The length must fit a Java array. Buffers are capped at CHUNK_SIZE, so a large declared
		// length is not allocated up front.
		if (len < 0 || len > Integer.MAX_VALUE) throw new IOException("Bad literal length: " + len);

		ByteArrayOutputStream _out = new ByteArrayOutputStream((int)Math.min(len, CHUNK_SIZE));
		byte[] _buf = new byte[(int)Math.min(len, CHUNK_SIZE)];
		long _left = len;
		while (_left > 0)
		{
			// read may return fewer bytes than asked, so the loop continues until len bytes
			// arrive. An early end throws EOFException.
			int _n = in.read(_buf, 0, (int)Math.min(_left, _buf.length));
			if (_n == -1) throw new EOFException();
			_out.write(_buf, 0, _n);
			_left -= _n;
		}
		return _out.toByteArray();
	}

	private static int integerLength(long l)
	{
		// Returns the smallest of 1, 2, 4 or 8 bytes that holds the value. A negative value needs
		// 8.
		return (l & ~0xFFL) == 0 ? 1 :
			   (l & ~0xFFFFL) == 0 ? 2 :
			   (l & ~0xFFFFFFFFL) == 0 ? 4 : 8;
	}

	/**
	 *	Write an Offsets class to the stream.
	 */
	private static void writeCopy(Offsets off, OutputStream out) throws IOException
	{
		out.write(OP_COPY_N4_N4);
		// Both fields are written as 4 bytes, matching OP_COPY_N4_N4 in readDeltas.
		writeInt(off.getOldOffset(),4,out);
		writeInt(off.getBlockLength(),out);
	}

	/**
	 *	Read an integer of len bytes from the stream.
	 *
	 *	@param len the number of bytes of input to 
	 *	parse the integer from
	 *
	 */
	private static long readInt(int len, InputStream in) throws IOException
	{
		// Unsigned big-endian: the bytes 01 02 with len 2 give 258.
		long _v = 0;
		for (int i = len - 1, _k; i >= 0; i--)
		{
			_k = in.read();
			if(_k == -1) throw new EOFException();
			_v |= ((long)(_k & 0xFF)) << (i * 8);
		}
		return _v;
	}

	/**
	 *	Read a four byte integer from the stream.
	 */
	private static int readInt(InputStream in) throws IOException
	{
		// The four bytes form a signed big-endian int, so a leading byte of 0x80 or more gives a
		// negative value.
		int _v = 0;
		for (int i = 3, _k; i >= 0; i--)
		{
			_k = in.read();
			if(_k == -1) throw new EOFException();
			_v |= (_k & 0xFF) << (i * 8);
		}
		return _v;
	}

	/**
	 *	Write an integer of "len" bytes to the stream.
	 */
	private static void writeInt(long l, int len, OutputStream out) throws IOException
	{
		for (int i = len - 1; i >= 0; i--)
		{
			// Only the low len bytes are written, most significant first; higher bits are dropped.
			out.write((int)(l >>> (i*8)) & 0xFF);
		}
	}

	/**
	 *	Write a four-byte integer to the stream.
	 */
	private static void writeInt(int i, OutputStream out) throws IOException
	{
		out.write((byte)((i >>> 24) & 0xFF));
		out.write((byte)((i >>> 16) & 0xFF));
		out.write((byte)((i >>>  8) & 0xFF));
		out.write((byte)( i         & 0xFF));
	}
}
