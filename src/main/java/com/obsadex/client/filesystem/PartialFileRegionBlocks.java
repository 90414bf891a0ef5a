package com.obsadex.client.filesystem;

import com.obsadex.common.referencedatatypes.R_int;

import java.util.HashMap;

/**
 * <font face="verdana" size="2" color="#0000ff">
 * Region/block map.
 * </font>
 */
public class PartialFileRegionBlocks extends HashMap<PartialFileRegion, R_int>
{
	/** serialVersionUID. */
	private static final long serialVersionUID = -225333365821485123L;
}
