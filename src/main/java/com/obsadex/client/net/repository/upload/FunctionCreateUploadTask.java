package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestCreateUploadTask;
import com.obsadex.common.functionality.repository.upload.ResponseCreateUploadTask;

import java.util.UUID;

/**
 * Vyuziti sluzby CreateUploadTask aplikacniho serveru.
 */
public final class FunctionCreateUploadTask {
    /**
     * Vytvori upload ulohu pro daneho hostitele a projekt.
     *
     * @param id                    Kod pozadavku.
     * @param hostName              Jmeno hostitele z ktereho se uploaduje.
     * @param projectName           Cilovy projekt.
     * @param encryptionMethod      Metoda sifrovani uploadovaneho obsahu.
     * @param encryptionKeyChecksum Kontrolni soucet sifrovaciho klice.
     * @param versionsLimit         Maximalni pocet objektu zaloh.
     * @param session               Pracovni session klienta.
     * @param timeout               Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     * @return Id upload ulohy.
     */
    public static UUID execute(final int id, final String hostName, final String projectName, final int encryptionMethod, final String encryptionKeyChecksum, final int versionsLimit, final Session session, final int timeout) throws ObsadexException, NetException {
        // Converter turns the encryption method int into its protocol entry. The key checksum and
        // versions limit are passed as given.
        RequestCreateUploadTask _request = new RequestCreateUploadTask(session.getSessionUID(), hostName, projectName, Converter.getEncryptionMethodEntry(encryptionMethod), encryptionKeyChecksum, versionsLimit);
        // The request id goes to the HTTP client alongside the request. The cast expects
        // ResponseCreateUploadTask.
        ResponseCreateUploadTask _response = (ResponseCreateUploadTask) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Kept before the error check, so the session reflects this call whether or not it throws.
        session.setLastResult(_response.getSystemResult());

        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }

        // Read only after a zero error type. Later upload calls take this UID as their taskUID.
        return _response.getTaskUID();
    }
}
