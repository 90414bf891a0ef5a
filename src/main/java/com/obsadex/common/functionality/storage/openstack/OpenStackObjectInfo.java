/*
 * Describes one object in an OpenStack container listing. Gson fills it from the JSON keys bytes,
 * content_type, hash and name, and ResponseListContainerObjects deserializes an array of these.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OpenStackObjectInfo
{
	@Expose
	@SerializedName("bytes")
	private long size;
	@Expose
	@SerializedName("content_type")
	private String contentType;
	@Expose
	@SerializedName("hash")
	private String hash;
	@Expose
	@SerializedName("name")
	private String name;

	public long getSize()
	{
		return size;
	}

	public String getContentType()
	{
		return contentType;
	}

	public String getHash()
	{
		return hash;
	}

	public String getName()
	{
		return name;
	}
}
