package com.obsadex.client.net.repository.upload.partial;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.SignatureInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.partial.RequestGetSignatureInfo;
import com.obsadex.common.functionality.repository.upload.partial.ResponseGetSignatureInfo;

import java.util.UUID;

/**
 * Vyuziti sluzby GetSignatureInfo aplikacniho serveru.
 */
public final class FunctionGetSignatureInfo {
    /**
     * Vrati informace o signature datovem bloku pro pozadovany objekt zalohy.
     *
     * @param id           Kod pozadavku.
     * @param versionUID   Id objektu zalohy.
     * @param session      Pracovni session klienta.
     * @param timeout      Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     * @return Popisovac signature datoveho bloku, nebo null pokud neni k dispozici.
     */
    public static SignatureInfo execute(final int id, final UUID versionUID, final Session session, final int timeout) throws ObsadexException, NetException {
        RequestGetSignatureInfo _request = new RequestGetSignatureInfo(session.getSessionUID(), versionUID);
        ResponseGetSignatureInfo _response = (ResponseGetSignatureInfo) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Recorded before the check, even when the call fails.
        session.setLastResult(_response.getSystemResult());

        // A nonzero error type throws here, so a null returned below never stands for a failed
        // call.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }

        // A missing value means no signature is available for the version. In that case null is
        // returned instead of being wrapped in SignatureInfo.
        return _response.getValue() == null ? null : new SignatureInfo(_response.getValue());
    }
}
