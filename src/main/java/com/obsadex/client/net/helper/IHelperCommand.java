/*
 * One server call; Helper may run it again after a failure.
 */
package com.obsadex.client.net.helper;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;

public interface IHelperCommand<T> {
	
	T execute() throws ObsadexException, NetException;

}
