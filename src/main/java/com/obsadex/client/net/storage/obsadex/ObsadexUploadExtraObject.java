package com.obsadex.client.net.storage.obsadex;

import com.obsadex.client.net.storage.AExtraObject;

/**
 * Typed carrier for a part number. ObsadexDataStoresImplementation never reads it.
 */
public final class ObsadexUploadExtraObject extends AExtraObject
{
	public ObsadexUploadExtraObject(int partNumber)
	{
		super(partNumber);
	}
}
