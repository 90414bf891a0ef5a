/*
 * Holds per-upload state for a part-wise upload: a part size fixed at construction and a
 * changeable part number that starts at 0.
 */
package com.obsadex.client.net.storage;

public abstract class AExtraObject
{
	private int partNumber = 0;
	private final int partSize;
	
	public AExtraObject(int partSize)
	{
		this.partSize = partSize;
	}
	
	public final int getPartNumber()
	{
		return partNumber;
	}
	
	public final void setPartNumber(int partNumber)
	{
		this.partNumber = partNumber;
	}
	
	public final int getPartSize()
	{
		return partSize;
	}
}
