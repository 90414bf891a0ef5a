/*
 * Read-only view over OpenStackProperties; each getter reads the properties on every call.
 * FunctionAuthenticate uses the server address, user name and API key, and OpenStackImplementation
 * uses the container name. Any other properties type fails the constructor's cast.
 */
package com.obsadex.client.net.storage.openstack.implementation;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.storage.AStorageConfiguration;
import com.obsadex.common.storage.OpenStackProperties;
import com.obsadex.common.storage.StorageProperties;

public final class OpenStackConfiguration extends AStorageConfiguration
{
	private final OpenStackProperties properties;
	
	public OpenStackConfiguration(StorageProperties storageProperties, Session session)
	{
		this.properties = (OpenStackProperties)storageProperties;
	}
	
	public String getServerAddress()
	{
		return properties.getServerAddress();
	}
	
	public String getUserName()
	{
		return properties.getUserName();
	}
	
	public String getApiKey()
	{
		return properties.getApiKey();
	}
	
	public String getContainerName()
	{
		return properties.getContainerName();
	}
}
