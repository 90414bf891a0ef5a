/*
 * Static helpers for byte arrays: growing, shrinking and trimming them, reading and writing
 * little-endian ints and shorts, switching between signed and unsigned views, and comparing or
 * logging contents.
 */
package com.obsadex.common.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteTool
{
	/**
	 * size is a length delta: positive appends zero bytes, negative cuts the end; for example,
	 * length 5 and -2 keeps the first 3 bytes. A zero delta returns the same array.
	 */
	public static byte[] resizeArray(final byte[] data, final int size)
	{
		byte[] _data = data;

		if(size != 0)
		{
			_data = new byte[data.length + size];
			System.arraycopy(data, 0, _data, 0, size > 0 ? data.length : _data.length);
		}

		return _data;
	}

	/**
	 * With shift, a positive delta inserts zeros at the front (length 3, +2 gives 0,0,a,b,c) and a
	 * negative delta drops bytes from the front (-1 gives b,c); without shift it acts like the
	 * two-argument form.
	 */
	public static byte[] resizeArray(final byte[] data, final int size, final boolean shift)
	{
		byte[] _data = data;

		if(size != 0)
		{
			_data = new byte[data.length + size];

			if(size > 0)
				System.arraycopy(data, 0, _data, !shift ? 0 : size, data.length);
			else
				System.arraycopy(data, shift ? -size : 0, _data, 0, _data.length);
		}

		return _data;
	}
	
	/**
	 * Drops size bytes from the front, so size equal to the length yields an empty array. A
	 * negative size or one beyond the length is logged and yields null.
	 */
	public static byte[] resizeLeftArray(final byte[] data, final int size)
	{
		byte[] _data;

		if(size == 0)
		{
			_data = data;
		}
		else
		{
			if(size > 0 && size <= data.length)
			{
				_data = new byte[data.length - size];
				System.arraycopy(data, size, _data, 0, _data.length);
			}
			else
			{
				Log.getCurrent().error("Bad size parameter!");
				_data = null;
			}
		}

		return _data;
	}

	public static byte[] getBytes(final int value)
	{
		// Little-endian, so 1 becomes bytes 1,0,0,0.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
	}

	public static int getIntValue(final byte[] data, final int offset)
	{
		return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	public static short getShortValue(final byte[] data, final int offset)
	{
		return ByteBuffer.wrap(data, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
	}
	
	/**
	 * (byte)-1 becomes 255; sByte reverses this by keeping the low 8 bits, so 255 becomes -1.
	 */
	public static int uByte(final byte value)
	{
		return value & 0x000000FF;
	}
	
	public static byte sByte(final int value)
	{
		return (byte)(0x000000FF & value);
	}

	/**
	 * (short)-1 becomes 65535; sInt16 keeps the low 16 bits.
	 */
	public static int uInt16(final short value)
	{
		return value & 0x0000FFFF;
	}
	
	public static short sInt16(final int value)
	{
		return (short)(0x0000FFFF & value);
	}
	
	/**
	 * Arrays of different lengths are unequal without a scan; a null argument throws
	 * NullPointerException when its length is read.
	 */
	public static boolean compareArrays(final byte[] arrayA, final byte[] arrayB)
	{
		boolean _equalArrays = false;
		
		if(arrayA.length == arrayB.length)
		{
			_equalArrays = true;
			
			for(int _i = 0; _i < arrayA.length; _i++)
			{
				if(arrayA[_i] != arrayB[_i])
				{
					_equalArrays = false;
					break;
				}
			}
		}
		
		return _equalArrays;
	}
	
	public static void printArray(final byte[] data)
	{
		final int _sizeA = data.length;
		for(int _i = 0; _i < _sizeA; _i++)
			Log.getCurrent().info("[" + _i + "] " + data[_i] + " > " + (data[_i]&0xFF));
	}
	
	/**
	 * Each byte is masked to 0..255; convertToByteArray keeps only the low 8 bits, so 256 becomes
	 * 0. A null input gives null.
	 */
	public static int[] convertToIntArray(final byte[] data)
	{
	    int[] _data;
	    
	    if(data == null)
	    {
	        _data = null;
	    }
	    else
	    {
	        _data = new int[data.length];
	        for(int _i = 0; _i < data.length; _i++)
	            _data[_i] = data[_i]&0xFF;
	    }
	    
	    return _data;
	}
	
	public static byte[] convertToByteArray(final int[] data)
	{
	    byte[] _data;
	    
	    if(data == null)
	    {
	        _data = null;
	    }
	    else
	    {
	        _data = new byte[data.length];
	        for(int _i = 0; _i < data.length; _i++)
	            _data[_i] = (byte)data[_i];
	    }
	    
	    return _data;
	}
}
