/*
 * Requests account statistics using the session UID and a host name. Five response fields are
 * copied into an AccountStatistics object: the account creation and expiration dates in UTC, the
 * file count, and the counts of failed and successful tasks.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AccountStatistics;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetAccountStatistics;
import com.obsadex.common.functionality.repository.general.ResponseGetAccountStatistics;

public final class FunctionGetAccountStatistics {
  public static AccountStatistics execute(int id, String hostName, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetAccountStatistics _request = new RequestGetAccountStatistics(session.getSessionUID(), hostName);
    final ResponseGetAccountStatistics _response = (ResponseGetAccountStatistics)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // The constructor takes its values by position, in this order: creation date, expiration date,
    // file count, task failures, task successes.
    return new AccountStatistics(_response.getAccountCreationDateUTC(), _response.getAccountExpirationDateUTC(), _response.getFilesCount(), _response.getTaskFailureCount(), _response.getTaskSuccessCount());
  }
}
