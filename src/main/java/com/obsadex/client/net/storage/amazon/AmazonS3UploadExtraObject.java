/*
 * Extends the part-wise upload state with an S3 multipart upload ID and a list of part ETags. The
 * list is kept by reference, so tags added here also appear in the list the caller passed in.
 */
package com.obsadex.client.net.storage.amazon;

import com.amazonaws.services.s3.model.PartETag;
import com.obsadex.client.net.storage.AExtraObject;

import java.util.List;

public final class AmazonS3UploadExtraObject extends AExtraObject
{
	private final String uploadID;
	private final List<PartETag> partETags;
	
	public AmazonS3UploadExtraObject(int partSize, String uploadID, List<PartETag> partETags)
	{
		super(partSize);
		
		this.uploadID = uploadID;
		this.partETags = partETags;
	}
	
	/**
	 * Returns false without storing anything when no list was given, so a null list makes the
	 * object drop tags instead of failing.
	 */
	public boolean addPartETag(PartETag partETag)
	{
		if (partETags == null)
		{
			return false;
		}
		
		partETags.add(partETag);
		
		return true;
	}
	
	public String getUploadID()
	{
		return uploadID;
	}
	
	public List<PartETag> getPartETags()
	{
		return partETags;
	}
}
