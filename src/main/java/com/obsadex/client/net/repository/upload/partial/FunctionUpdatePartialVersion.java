package com.obsadex.client.net.repository.upload.partial;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.partial.RequestUpdatePartialVersion;
import com.obsadex.common.functionality.repository.upload.partial.ResponseUpdatePartialVersion;

import java.util.UUID;

/**
 * Vyuziti sluzby UpdatePartialVersion aplikacniho serveru.
 */
public final class FunctionUpdatePartialVersion {
    /**
     * Aktualizuje objekt zalohy, ktery je zalohovan po castech (castecna zaloha).
     *
     * @param id            Kod pozadavku.
     * @param size          Velikost partial zalohy.
     * @param updatedSize   Velikost aktualizovanych dat.
     * @param checksum      Kontrolni soucet.
     * @param dataBlockUIDs Id datovych bloku.
     * @param versionUID    Id objektu zalohy.
     * @param taskUID       Id upload ulohy, ke ktere je objekt zalohy prirazen.
     * @param session       Pracovni session klienta.
     * @param timeout       Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     */
    public static void execute(final int id, final long size, final long updatedSize, final String checksum, final UUID[] dataBlockUIDs, final UUID versionUID, final UUID taskUID, final Session session, final int timeout) throws ObsadexException, NetException {
        // Unlike the rdiff update, this takes an array of data block UIDs. The array reference
        // goes straight to the request constructor, along with size, updated size and checksum.
        RequestUpdatePartialVersion _request = new RequestUpdatePartialVersion(session.getSessionUID(), size, updatedSize, checksum, dataBlockUIDs, versionUID, taskUID);
        ResponseUpdatePartialVersion _response = (ResponseUpdatePartialVersion) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Stored before the check, so a failed update still records its result in the session.
        session.setLastResult(_response.getSystemResult());

        // Zero is the only success value. Anything else throws with the full system result.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }
}
