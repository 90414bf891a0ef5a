package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestCreateVersion;
import com.obsadex.common.functionality.repository.upload.ResponseCreateVersion;

import java.util.UUID;

/**
 * Vyuziti sluzby CreateVersion aplikacniho serveru.
 */
public final class FunctionCreateVersion {
    /**
     * Vytvori novy objekt zalohy.
     *
     * @param id                Kod pozadavku.
     * @param backupMethod      Metoda zalohovani, ktera byla vyuzita.
     * @param partial           V pripade true se jedna o partial zalohu.
     * @param path              Cesta zalohovaneho objektu.
     * @param size              Velikost zalohy.
     * @param creationDate      Datum/cas vytvoreni.
     * @param modificationDate  Datum/cas posledni modifikace.
     * @param attributes        Atributy souboru.
     * @param compressionMethod Metoda komprimovani datovych bloku.
     * @param metadata          Metadata objektu zalohy.
     * @param taskUID           Id upload ulohy, ke ktere je objekt zalohy prirazen.
     * @param session           Pracovni session klienta.
     * @param timeout           Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     * @return Id vytvoreneho objektu zalohy.
     */
    public static UUID execute(final int id, final int backupMethod, final boolean partial, final String path, final long size, final long creationDate, final long modificationDate, final int attributes, final int compressionMethod, final String metadata, final UUID taskUID, final Session session, final int timeout) throws ObsadexException, NetException {
        // The request takes partial before the backup method, which differs from this method's
        // parameter order. Converter maps the backup and compression method ints to protocol
        // entries. Attributes and both dates are passed through as raw numbers.
        RequestCreateVersion _request = new RequestCreateVersion(session.getSessionUID(), partial, Converter.getBackupMethodEntry(backupMethod), path, size, creationDate, modificationDate, attributes, Converter.getCompressionMethodEntry(compressionMethod), metadata, taskUID);
        ResponseCreateVersion _response = (ResponseCreateVersion) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Stored ahead of the check, so a rejected version still leaves its result in the session.
        session.setLastResult(_response.getSystemResult());

        // A nonzero error type means failure. The exception carries the full system result.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }

        return _response.getVersionUID();
    }
}
