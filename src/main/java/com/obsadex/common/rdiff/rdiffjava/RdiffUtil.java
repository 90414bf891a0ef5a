package com.obsadex.common.rdiff.rdiffjava;

import com.google.common.primitives.UnsignedBytes;
import com.obsadex.common.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RdiffUtil
{

	/**
	 * One instance is shared by all calls. calcWeakSum resets it each time, but concurrent calls
	 * would mix its state.
	 */
	private static final RdiffAdler32 alder32 = new RdiffAdler32();

	private static final MessageDigest _md4;
	private static final MessageDigest _md5;

	/**
	 * A missing provider is only logged. The field is then null, and calcStrongSum with that
	 * algorithm fails at md.reset().
	 */
	static
	{
		MessageDigest md = null;

		try
		{
			md = MessageDigest.getInstance("MD4");
		}
		catch (final NoSuchAlgorithmException e)
		{
			Log.getCurrent().error(e.getMessage());
		}

		_md4 = md;
		md = null;

		try
		{
			md = MessageDigest.getInstance("MD5");
		}
		catch (final NoSuchAlgorithmException e)
		{
			Log.getCurrent().error(e.getMessage());
		}

		_md5 = md;
	}

	/*
	 * Return a hex string representation of the strong sum, suitable for display
	 */

	public static final String strongSumString(final byte[] buf, final int off, final int len)
	{
		// Two lowercase hex digits per byte, so {0x0a, 0xff} gives "0aff".
		String s = "";

		for (int i = off; i < off + len; i++)
		{
			s += String.format("%02x", UnsignedBytes.toInt(buf[i]));
		}

		return s;
	}

	/*
	 * Read up to len bytes, stopping early at the end of the stream;
	 * returns the number of bytes read
	 */

	public static final int tryReadFully(final InputStream stream, final byte[] buf, final int off, final int len)
			throws IOException
	{
		int n, count;

		if (len < 0)
		{
			throw new IndexOutOfBoundsException();
		}

		// Unlike readFully, end of stream gives a short count instead of an exception. A count of
		// 0 means nothing was left, and callers use that to stop.
		n = 0;

		while (n < len)
		{
			count = stream.read(buf, off + n, len - n);

			if (count < 0)
			{
				break;
			}

			n += count;
		}

		return n;
	}

	/*
	 * Read up to len bytes, stopping early at the end of the file;
	 * returns the number of bytes read
	 */

	public static final int tryReadFully(final RandomAccessFile stream, final byte[] buf, final int off, final int len)
			throws IOException
	{
		int n, count;

		if (len < 0)
		{
			throw new IndexOutOfBoundsException();
		}

		n = 0;

		while (n < len)
		{
			count = stream.read(buf, off + n, len - n);

			if (count < 0)
			{
				break;
			}

			n += count;
		}
		return n;
	}

	/*
	 * Calculate a weak checksum (ROLLSUM); Adler32 for this implementation
	 */

	public static final int calcWeakSum(final byte[] buf, final int off, final int len)
	{
		alder32.reset();
		alder32.update(buf, off, len);

		return alder32.getValue();
	}

	/*
	 * An instance of MessageDigest that we can use, based on the desired strong sum algorithm
	 */

	public static MessageDigest getMDInstance(final RdiffSignature.StrongSumAlgorithm algorithm)
	{
		// Any value other than MD5, including null, selects MD4.
		return ((algorithm == RdiffSignature.StrongSumAlgorithm.STRONG_SUM_ALGORITHM_MD5) ? _md5 : _md4);
	}

	/*
	 * Calculate a strong sum based on the desired algorithm, reusing a shared MessageDigest
	 */

	public static final byte[] calcStrongSum(final RdiffSignature.StrongSumAlgorithm algorithm, final byte[] buf,
			final int off, final int len)
	{
		// Returns the full 16-byte digest, and callers keep their own prefix. The digest is
		// shared, so calls must not overlap.
		final MessageDigest md = getMDInstance(algorithm);

		md.reset();
		md.update(buf, off, len);
		return md.digest();
	}

	/*
	 * Smallest number of bytes (1, 2, 4 or 8) that can hold the given value
	 */

	public static final int miniumBytesForLong(final long val)
	{
		// Negative values have high bits set and give 8. For example, 200 gives 1, 300 gives 2 and
		// 70000 gives 4.
		return ((val & ~0xFF) == 0) ? 1 : ((val & ~0xFFFF) == 0) ? 2 : ((val & ~0xFFFFFFFFL) == 0) ? 4 : 8;
	}
}
