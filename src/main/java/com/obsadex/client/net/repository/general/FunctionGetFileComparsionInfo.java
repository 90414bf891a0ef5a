/*
 * Requests comparison data for a path in a project on a host, under a given encryption method, and
 * copies it into a FileComparsionInfo. The domain part holds the size, UTC modification date,
 * checksum, block count and backup method. The global part holds the size, UTC modification date
 * and checksum.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.FileComparsionInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetFileComparsionInfo;
import com.obsadex.common.functionality.repository.general.ResponseGetFileComparsionInfo;

public final class FunctionGetFileComparsionInfo {
  public static FileComparsionInfo execute(int id, String path, String hostName, String projectName, int encryptionMethod, Session session, int timeout) throws ObsadexException, NetException {
    // The int encryption method is converted to its request form by
    // Converter.getEncryptionMethodEntry before it is sent.
    final RequestGetFileComparsionInfo _request = new RequestGetFileComparsionInfo(session.getSessionUID(), path, hostName, projectName, Converter.getEncryptionMethodEntry(encryptionMethod));
    final ResponseGetFileComparsionInfo _response = (ResponseGetFileComparsionInfo)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // The backup method is the only field converted on the way back, through
    // Converter.getBackupMethod. The other seven values are passed through as received.
    return new FileComparsionInfo(_response.getDomainSize(), _response.getDomainModificationDateUTC(), _response.getDomainChecksum(), _response.getDomainBlocksCount(), Converter.getBackupMethod(_response.getDomainBackupMethod()), _response.getGlobalSize(), _response.getGlobalModificationDateUTC(), _response.getGlobalChecksum());
  }
}
