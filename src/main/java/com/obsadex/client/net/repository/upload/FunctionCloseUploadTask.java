package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestCloseUploadTask;
import com.obsadex.common.functionality.repository.upload.ResponseCloseUploadTask;

import java.util.UUID;

/**
 * Vyuziti sluzby CloseUploadTask aplikacniho serveru.
 */
public final class FunctionCloseUploadTask {
    /**
     * Uzavre upload ulohu a preda jeji vysledny stav.
     *
     * @param id                        Kod pozadavku.
     * @param taskUID                   Id upload ulohy.
     * @param filesCount                Pocet souboru.
     * @param filesSize                 Velikost souboru.
     * @param isFileAccessError         Priznak vyskytu chyby pri pristupu k souboru.
     * @param isNotEnoughFreeSpaceError Priznak nedostatku volneho mista.
     * @param isUnknownError            Priznak vyskytu neznama chyby.
     * @param session                   Pracovni session klienta.
     * @param timeout                   Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     */
    public static void execute(final int id, final UUID taskUID, final int filesCount, final long filesSize, final boolean isFileAccessError, final boolean isNotEnoughFreeSpaceError, final boolean isUnknownError, final Session session, final int timeout) throws ObsadexException, NetException {
        // The file totals and the three error flags go to the server unchanged and are bound to
        // this client's session UID. The server takes them as the closed task's result.
        RequestCloseUploadTask _request = new RequestCloseUploadTask(session.getSessionUID(), taskUID, filesCount, filesSize, isFileAccessError, isNotEnoughFreeSpaceError, isUnknownError);
        ResponseCloseUploadTask _response = (ResponseCloseUploadTask) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Stored before the error check, so the session keeps the server's result even when this
        // call ends in an exception.
        session.setLastResult(_response.getSystemResult());

        // Any nonzero error type counts as failure. Zero is the only success value.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }
}
