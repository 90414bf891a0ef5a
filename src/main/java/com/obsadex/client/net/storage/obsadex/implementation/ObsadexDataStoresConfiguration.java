/*
 * Keeps the Obsadex data-store properties and client session, and hands out data-store server
 * addresses in round-robin order. Each call to getDataStoresServerAddress moves a shared index
 * forward by one.
 */
package com.obsadex.client.net.storage.obsadex.implementation;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.storage.AStorageConfiguration;
import com.obsadex.common.storage.ObsadexDataStoresProperties;
import com.obsadex.common.storage.StorageProperties;

import java.util.UUID;

public final class ObsadexDataStoresConfiguration extends AStorageConfiguration
{
	private final ObsadexDataStoresProperties properties;
	private Session session;
	private int serverrAddressIndex = 0;
	
	public ObsadexDataStoresConfiguration(StorageProperties storageProperties, Session session)
	{
		this.properties = (ObsadexDataStoresProperties)storageProperties;
		this.session = session;
	}
	
	private String getNextServerAddress()
	{
		// The index wraps before the read, not after. With three servers, successive calls return
		// entries 0, 1, 2, 0. An empty array makes the access throw
		// ArrayIndexOutOfBoundsException.
		if(properties.getServers().length <= this.serverrAddressIndex)
			this.serverrAddressIndex = 0;
		
		return properties.getServers()[this.serverrAddressIndex++];
	}
	
	public String getDataStoresServerAddress()
	{
		return getNextServerAddress();
	}
	
	public Session getSession()
	{
		return this.session;
	}
	
	public UUID getTokenUID()
	{
		return this.properties.getTokenUID();
	}
}
