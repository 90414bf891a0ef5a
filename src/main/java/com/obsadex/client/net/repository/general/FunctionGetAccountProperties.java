/*
 * Retrieves the account properties for the session's user. Capacity, used space, the
 * product-key-expiring flag and the license type are packed into an AccountProperties object. The
 * request carries only the session UID, with no host or project.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.cache.AccountProperties;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetAccountProperties;
import com.obsadex.common.functionality.repository.general.ResponseGetAccountProperties;

public final class FunctionGetAccountProperties {
  public static AccountProperties execute(int id, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetAccountProperties _request = new RequestGetAccountProperties(session.getSessionUID());
    final ResponseGetAccountProperties _response = (ResponseGetAccountProperties)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // The license type arrives in its wire form and is mapped to the client's representation by
    // Converter.getLicenseType before the object is built.
    return new AccountProperties(_response.getCapacity(), _response.getUsedSpace(), _response.isProductKeyExpiring(), Converter.getLicenseType(_response.getLicenseType()));
  }
}
