package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestGetUploadTaskStatus;
import com.obsadex.common.functionality.repository.upload.ResponseGetUploadTaskStatus;

import java.util.UUID;

/**
 * Vyuziti sluzby GetUploadTaskStatus aplikacniho serveru.
 */
public final class FunctionGetUploadTaskStatus {
    /**
     * Vrati aktualni stav upload ulohy v ramci zpracovani na aplikacnim serveru.
     *
     * @param id        Kod pozadavku.
     * @param taskUID   Id upload ulohy.
     * @param session   Pracovni session klienta.
     * @param timeout   Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     * @return Kod stavu upload ulohy.
     */
    public static int execute(final int id, final UUID taskUID, final Session session, final int timeout) throws ObsadexException, NetException {
        // Queried by task UID within the current session.
        RequestGetUploadTaskStatus _request = new RequestGetUploadTaskStatus(session.getSessionUID(), taskUID);
        ResponseGetUploadTaskStatus _response = (ResponseGetUploadTaskStatus) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Set before checking, so a failed status query still updates the session's last result.
        session.setLastResult(_response.getSystemResult());

        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }

        // Converter maps the protocol value to the int status code returned to callers. This runs
        // only after a zero error type.
        return Converter.getUploadTaskStatus(_response.getValue());
    }
}
