package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestCreateDataBlock;
import com.obsadex.common.functionality.repository.upload.ResponseCreateDataBlock;

import java.util.UUID;

/**
 * Vyuziti sluzby CreateDataBlock aplikacniho serveru.
 */
public final class FunctionCreateDataBlock {
    /**
     * Vytvori novy datovy blok pro dany objekt zalohy.
     *
     * @param id          Kod pozadavku.
     * @param versionUID  Id objektu zalohy.
     * @param session     Pracovni session klienta.
     * @param timeout     Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     * @return Popisovac datoveho bloku - jeho unikatni id na aplikacnim serveru a seskupovaci kontejner.
     */
    public static DataBlockInfo execute(final int id, final UUID versionUID, final Session session, final int timeout) throws ObsadexException, NetException {
        RequestCreateDataBlock _request = new RequestCreateDataBlock(session.getSessionUID(), versionUID);
        // The cast assumes the server answers with ResponseCreateDataBlock. Any other response
        // type fails with ClassCastException.
        ResponseCreateDataBlock _response = (ResponseCreateDataBlock) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Recorded first, so a failed call still leaves its result in the session.
        session.setLastResult(_response.getSystemResult());

        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }

        // Reached only when the error type is 0. The constructor takes the container name first,
        // then the block UID.
        return new DataBlockInfo(_response.getUserContainerName(), _response.getDataBlockUID());
    }
}
