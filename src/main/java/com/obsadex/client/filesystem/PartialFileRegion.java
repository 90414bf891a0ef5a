package com.obsadex.client.filesystem;

import com.obsadex.common.exception.ObsadexException;

/**
 * A byte range [offset, offset + length) of the source stream, selected for block creation.
 */
public class PartialFileRegion extends APartialFileItem
{
	//
	//Members
	//
	
	private final long offset;
	private final long length;
	
	//
	//Constructors
	//
	
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Create a new instance.
	 * </font>
	 * @param offset offset of the region within total stream length.
	 * @param length length of the region within total stream length dataSize.
	 * @throws ObsadexException if an error occured.
	 */
	public PartialFileRegion(long offset, long length) throws ObsadexException
	{
		//First parameter check
		if (offset < 0 || length <= 0)
			throw new ObsadexException("Offset length out of range.");
		this.offset = offset;
		this.length = length;
	}
	//
	//Public methods
	//
	
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Returns region offset within total stream dataSize.
	 * </font>
	 * @return region offset within total stream dataSize.
	 */
	public final long getOffset()
	{
		return this.offset;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Returns region length within total stream dataSize.
	 * </font>
	 * @return region length within total stream dataSize.
	 */
	public final long getLength()
	{
		return this.length;
	}
}
