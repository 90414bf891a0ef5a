/*
 * Parses the JSON body of a container listing into an array of OpenStackObjectInfo as soon as the
 * object is constructed. The constructor declares IOException, so failures while reading the
 * stream reach the caller.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.AResponseOpenStack;
import com.obsadex.common.serialization.JsonSerializer;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseListContainerObjects extends AResponseOpenStack
{
	private final OpenStackObjectInfo[] files;

	public OpenStackObjectInfo[] getFiles()
	{
		return this.files;
	}

    public ResponseListContainerObjects(InputStream inputStream) throws IOException
    {
		super();
		this.files = (OpenStackObjectInfo[])JsonSerializer.deserialize(inputStream, OpenStackObjectInfo[].class);
    }
}
