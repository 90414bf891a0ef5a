package com.obsadex.common.conversion;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public final class UTF8Converter
{
	/** Převod řetězce na byte-array s kódováním "UTF-8". */
	public static byte[] getBytes(String stringValue)
	{
		// Every method here returns null for null input.
		byte[] retVal = null;
		
		if(stringValue != null)
		{
			try
			{
				// UTF-8 is always supported by the platform, so the catch cannot be reached.
				retVal = stringValue.getBytes("UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				//Unreachable code
			}			
		}
		return retVal;
	}
	
	
	/** Převod character-array na byte-array s kódováním "UTF-8". */
	public static byte[] getBytes(char[] charArray)
	{
		byte[] retVal = null;
		if(charArray != null)
		{
			Charset _cs = Charset.forName("UTF-8");
			// Malformed input such as an unpaired surrogate is replaced with a substitute rather
			// than reported.
			ByteBuffer _bb = _cs.encode(CharBuffer.wrap(charArray));		
			retVal = new byte[_bb.remaining()];//Jen platné byty, bez volné kapacity bufferu
			_bb.get(retVal);
		}		
		return retVal;
	}	
	
	
	/** Převod byte-array na řetězec s kódováním "UTF-8". */
	public static String getString(byte[] byteArray)
	{
		String retVal = null;
		
		if(byteArray != null)
		{			
			try
			{
				retVal = new String(byteArray, "UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				//Unreachable code
			}
		}
		return retVal;
	}
	
	public static String getString(ByteArrayOutputStream byteArrayOutputStream)
	{
		String retVal = null;
		
		if(byteArrayOutputStream != null)
		{
			try
			{
				retVal = byteArrayOutputStream.toString("UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				//Unreachable code
			}
		}
		return retVal;
	}
}
