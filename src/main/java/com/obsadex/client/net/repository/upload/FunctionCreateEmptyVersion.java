package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestCreateEmptyVersion;
import com.obsadex.common.functionality.repository.upload.ResponseCreateEmptyVersion;

import java.util.UUID;

/**
 * Vyuziti sluzby CreateEmptyVersion aplikacniho serveru.
 */
public final class FunctionCreateEmptyVersion {
    /**
     * Zaktualizuje objekt zalohy v repozitari na prazdny.
     *
     * @param id         Kod pozadavku.
     * @param versionUID Id objektu zalohy.
     * @param taskUID    Id upload ulohy.
     * @param session    Pracovni session klienta.
     * @param timeout    Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     */
    public static void execute(final int id, final UUID versionUID, final UUID taskUID, final Session session, final int timeout) throws ObsadexException, NetException {
        // The version UID selects the object to empty. The task UID names the upload task it
        // belongs to.
        RequestCreateEmptyVersion _request = new RequestCreateEmptyVersion(session.getSessionUID(), versionUID, taskUID);
        ResponseCreateEmptyVersion _response = (ResponseCreateEmptyVersion) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Set before the check, so callers can read the server result from the session after an
        // ObsadexExecutionException too.
        session.setLastResult(_response.getSystemResult());

        // Nothing is returned, so this exception is the only failure signal.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }
}
