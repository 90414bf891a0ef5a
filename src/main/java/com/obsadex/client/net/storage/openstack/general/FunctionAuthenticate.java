/*
 * Authenticates against the configured OpenStack server with the configured user name and API key.
 * The returned auth token, storage token and storage URL are wrapped in an OpenStackSession.
 * OpenStackImplementation calls this before every upload and download, so each transfer makes its
 * own authentication request first.
 */
package com.obsadex.client.net.storage.openstack.general;

import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.storage.openstack.OpenStackSession;
import com.obsadex.client.net.storage.openstack.implementation.OpenStackConfiguration;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.storage.openstack.RequestHeadersAuthenticate;
import com.obsadex.common.functionality.storage.openstack.ResponseHeadersAuthenticate;

public final class FunctionAuthenticate
{
	public static OpenStackSession execute(int callerRequestID, OpenStackConfiguration configuration, int responseTimeout) throws ObsadexException, NetException
	{
		RequestHeadersAuthenticate requestHeadersAuthenticate = new RequestHeadersAuthenticate(configuration.getUserName(), configuration.getApiKey());
		ResponseHeadersAuthenticate responseHeadersAuthenticate = (ResponseHeadersAuthenticate)HttpClient
				.getOpenStack(configuration.getServerAddress())
				.sendRequest(callerRequestID, requestHeadersAuthenticate, responseTimeout);
		
		// A missing auth token is the only failure checked. A null storage token or storage URL
		// still produces a session.
		if(responseHeadersAuthenticate.getAuthToken() == null)
			throw new ObsadexExecutionException(new SystemResult(10, 0, 1000));
		
		return new OpenStackSession(responseHeadersAuthenticate.getAuthToken(), responseHeadersAuthenticate.getStorageToken(), responseHeadersAuthenticate.getStorageUrl());
	}
}
