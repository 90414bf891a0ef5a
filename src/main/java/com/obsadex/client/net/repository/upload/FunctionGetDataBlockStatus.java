package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestGetDataBlockStatus;
import com.obsadex.common.functionality.repository.upload.ResponseGetDataBlockStatus;

import java.util.UUID;

/**
 * Vyuziti sluzby GetDataBlockStatus aplikacniho serveru.
 */
public final class FunctionGetDataBlockStatus {
    /**
     * Vrati aktualni stav datoveho bloku v ramci zpracovani na aplikacnim serveru.
     *
     * @param id            Kod pozadavku.
     * @param dataBlockUID  Id datoveho bloku.
     * @param session       Pracovni session klienta.
     * @param timeout       Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     * @return Kod stavu datoveho bloku.
     */
    public static int execute(final int id, final UUID dataBlockUID, final Session session, final int timeout) throws ObsadexException, NetException {
        RequestGetDataBlockStatus _request = new RequestGetDataBlockStatus(session.getSessionUID(), dataBlockUID);
        ResponseGetDataBlockStatus _response = (ResponseGetDataBlockStatus) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Recorded even on failure, because it comes before the error check.
        session.setLastResult(_response.getSystemResult());

        // A status is returned only when the error type is zero. Otherwise the caller gets
        // ObsadexExecutionException instead of a code.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }

        // Converter maps the raw response value to the client's int status code, so callers never
        // see the protocol form.
        return Converter.getDataBlockStatus(_response.getValue());
    }
}
