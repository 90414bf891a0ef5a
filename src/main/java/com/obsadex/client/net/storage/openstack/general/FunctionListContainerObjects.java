/*
 * Lists the objects in the container named by the session's OpenStack properties, using an
 * OpenStackSession from an earlier authentication. Its auth token goes into the request, and its
 * storage URL picks the server. The session's storage properties must be OpenStackProperties, or
 * the cast throws ClassCastException.
 */
package com.obsadex.client.net.storage.openstack.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.storage.openstack.OpenStackSession;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.storage.openstack.OpenStackObjectInfo;
import com.obsadex.common.functionality.storage.openstack.RequestHeadersListContainerObjects;
import com.obsadex.common.functionality.storage.openstack.ResponseListContainerObjects;
import com.obsadex.common.storage.OpenStackProperties;

public final class FunctionListContainerObjects
{
	public static OpenStackObjectInfo[] execute(int callerRequestID, Session session, OpenStackSession openStackSession, int responseTimeout) throws ObsadexException, NetException
	{
		OpenStackProperties storageProperties = (OpenStackProperties)session.getStorageProperties();
		RequestHeadersListContainerObjects requestHeadersListContainerObjects = new RequestHeadersListContainerObjects(openStackSession.getAuthToken(), storageProperties.getContainerName());
		ResponseListContainerObjects responseListContainerObjects = (ResponseListContainerObjects)HttpClient
				.getOpenStack(openStackSession.getStorageUrl())
				.sendRequest(callerRequestID, requestHeadersListContainerObjects, responseTimeout);
		
		// A null file array counts as failure and is thrown. An empty array is returned as is, so
		// callers get either an array or an exception, never null.
		if(responseListContainerObjects.getFiles() == null)
			throw new ObsadexExecutionException(new SystemResult(10, 34, 1201));
		
		return responseListContainerObjects.getFiles();
	}
}
