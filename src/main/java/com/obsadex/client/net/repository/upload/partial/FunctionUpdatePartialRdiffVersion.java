package com.obsadex.client.net.repository.upload.partial;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.partial.RequestUpdatePartialRdiffVersion;
import com.obsadex.common.functionality.repository.upload.partial.ResponseUpdatePartialRdiffVersion;

import java.util.UUID;

/**
 * Vyuziti sluzby UpdatePartialRdiffVersion aplikacniho serveru.
 */
public final class FunctionUpdatePartialRdiffVersion {
    /**
     * Provede aktualizaci partial zalohy pomoci rdiff.
     *
     * @param id                  Kod pozadavku.
     * @param size                Velikost partial zalohy.
     * @param updatedSize         Velikost aktualizovanych dat.
     * @param checksum            Kontrolni soucet.
     * @param newDataBlockUID     Id noveho datoveho bloku.
     * @param signatureVersionUID Id objektu zalohy, jehoz signature byla pouzita.
     * @param versionUID          Id aktualizovaneho objektu zalohy.
     * @param taskUID             Id upload ulohy, ke ktere je objekt zalohy prirazen.
     * @param session             Pracovni session klienta.
     * @param timeout             Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     */
    public static void execute(final int id, final long size, final long updatedSize, final String checksum, final UUID newDataBlockUID, final UUID signatureVersionUID, final UUID versionUID, final UUID taskUID, final Session session, final int timeout) throws ObsadexException, NetException {
        // Two version UIDs are sent. signatureVersionUID names the object whose signature was
        // used, and versionUID names the object being updated. newDataBlockUID identifies the
        // single block holding the new data.
        RequestUpdatePartialRdiffVersion _request = new RequestUpdatePartialRdiffVersion(session.getSessionUID(), size, updatedSize, checksum, newDataBlockUID, signatureVersionUID, versionUID, taskUID);
        ResponseUpdatePartialRdiffVersion _response = (ResponseUpdatePartialRdiffVersion) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Set before the error check, so the session keeps this result even when the update is
        // rejected.
        session.setLastResult(_response.getSystemResult());

        // No value is returned, so a nonzero error type surfaces only as ObsadexExecutionException.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }
}
