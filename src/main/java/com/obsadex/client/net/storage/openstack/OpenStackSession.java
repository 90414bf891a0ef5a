/*
 * Holds the three values an OpenStack authentication returns: the auth token sent with requests,
 * the storage token, and the storage URL that requests are addressed to.
 */
package com.obsadex.client.net.storage.openstack;

public final class OpenStackSession
{
	private final String authToken;
	private final String storageToken;
	private final String storageUrl;
	
	public OpenStackSession(String authToken, String storageToken, String storageUrl)
	{
		this.authToken = authToken;
		this.storageToken = storageToken;
		this.storageUrl = storageUrl;
	}
	
	public String getAuthToken()
	{
		return this.authToken;
	}
	
	public String getStorageToken()
	{
		return this.storageToken;
	}
	
	public String getStorageUrl()
	{
		return this.storageUrl;
	}
}
