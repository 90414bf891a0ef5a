/*
 * Carries the part number that OpenStackImplementation passes to each object upload.
 */
package com.obsadex.client.net.storage.openstack;

import com.obsadex.client.net.storage.AExtraObject;

public final class OpenStackUploadExtraObject extends AExtraObject
{
	public OpenStackUploadExtraObject(int partNumber)
	{
		super(partNumber);
	}
}
