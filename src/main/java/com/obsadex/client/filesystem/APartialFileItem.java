/*
 * Empty abstract base shared by the partial file block types.
 */
package com.obsadex.client.filesystem;

public abstract class APartialFileItem
{
	/**
	 * Constructor
	 */
	protected APartialFileItem()
	{
	}
}
