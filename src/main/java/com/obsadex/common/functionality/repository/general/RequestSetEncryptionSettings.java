/*
 * Builds a write request that sets encryption settings. Three strings, one each for the default,
 * custom and shared key, are stored in final fields and written by Gson under their annotated
 * keys. The session ID goes to the base class. The overrides return operation code 2, the response
 * class, the relative URI and the function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestSetEncryptionSettings extends ARequestObsadex {

    @Expose
    @SerializedName(value = "DefaultEncryptionKeyChecksum")
    private final String defaultEncryptionKeyChecksum;
    @Expose
    @SerializedName(value = "CustomEncryptionKeyChecksum")
    private final String customEncryptionKeyChecksum;
    @Expose
    @SerializedName(value = "SharedEncryptionKeyChecksum")
    private final String sharedEncryptionKeyChecksum;

    /**
     * The three values are stored exactly as given, in default, custom, shared order matching the
     * JSON keys. None of them is checked, computed or altered here, so callers must pass them
     * already formed.
     */
    public RequestSetEncryptionSettings(final UUID sessionUID, final String defaultEncryptionKeyChecksum, final String customEncryptionKeyChecksum, final String sharedEncryptionKeyChecksum) {
        super(sessionUID);
        this.defaultEncryptionKeyChecksum = defaultEncryptionKeyChecksum;
        this.customEncryptionKeyChecksum = customEncryptionKeyChecksum;
        this.sharedEncryptionKeyChecksum = sharedEncryptionKeyChecksum;
    }

    @Override
    public int getOperationType() {
        return 2;//POST
    }

    @Override
    public Type getResponseType() {
        return ResponseSetEncryptionSettings.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/setEncryptionSettings";
    }

    @Override
    public int getFunctionType() {
        return 71;//Obsadex.Common.Communication.FunctionType.SetEncryptionSettings
    }
}
