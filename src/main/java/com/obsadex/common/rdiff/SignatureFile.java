package com.obsadex.common.rdiff;

import com.obsadex.common.io.TemporaryFile;

/**
 * Represents a signature file.
 * 
 */
public final class SignatureFile extends TemporaryFile 
{
	/**
	 * Default constructor.
	 * 
	 */
	private SignatureFile() { }

	/**
	 * Creates a signature file instance based on the path specified.
	 * 
	 * @param path
	 *            A <c>String</c> that represents the path to the signature file.
	 * 
	 */
	public static SignatureFile define(String path)
	{
		// The constructor is private, so instances come only from define, which sets the file
		// path.
		SignatureFile _result = new SignatureFile();
		_result.defineFile(path);
		return _result;
	}
}
