package com.obsadex.client.net.repository.upload;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.ADataBlock;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.RequestUpdateDataBlock;
import com.obsadex.common.functionality.repository.upload.ResponseUpdateDataBlock;

/**
 * Vyuziti sluzby UpdateDataBlock aplikacniho serveru.
 */
public final class FunctionUpdateDataBlock {
    /**
     * Aktualizuje popis datoveho bloku (typ, velikosti a kontrolni soucty) v repozitari.
     *
     * @param id                     Kod pozadavku.
     * @param dataBlock              Popis datoveho bloku.
     * @param session                Pracovni session klienta.
     * @param timeout                Uplyne-li timeout od doby poslani pozadavku a neobdrzeni jeho odpovedi, je volajici uvolnen.
     * @return Ciselny kod vysledku validace datoveho bloku.
     */
    public static int execute(final int id, final ADataBlock dataBlock, final Session session, final int timeout) throws ObsadexException, NetException {
        // Every field comes from the data block object, in the request constructor's order. That
        // order is type, data size and checksum, description size and checksum, and finally the
        // block UID.
        RequestUpdateDataBlock _request = new RequestUpdateDataBlock(session.getSessionUID(), dataBlock.getDataBlockType(), dataBlock.getDataSize(), dataBlock.getDataChecksum(), dataBlock.getDescriptionSize(), dataBlock.getDescriptionChecksum(), dataBlock.getDataBlockUID());
        ResponseUpdateDataBlock _response = (ResponseUpdateDataBlock) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

        // Kept before the check, so the session also holds the result of a rejected update.
        session.setLastResult(_response.getSystemResult());

        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }

        // The validation result is separate from the error type. A successful call still returns a
        // validation code, which Converter maps to int.
        return Converter.getDataBlockValidationResult(_response.getDataBlockValidationResult());
    }
}
