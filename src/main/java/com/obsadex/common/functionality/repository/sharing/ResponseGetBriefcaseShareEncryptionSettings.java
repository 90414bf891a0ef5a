/*
 * Reply holding a share's encryption settings: a numeric method plus the key salt and key password
 * as strings, read from capitalized JSON keys.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetBriefcaseShareEncryptionSettings extends AResponseObsadex {

    /**
     * Keeps -1 when the reply has no EncryptionMethod key, since Gson leaves unmatched fields at
     * their initial value.
     */
    @Expose
    @SerializedName("EncryptionMethod")
    private int encryptionMethod = -1;

    @Expose
    @SerializedName("EncryptionKeySalt")
    private String encryptionKeySalt;

    @Expose
    @SerializedName("EncryptionKeyPassword")
    private String encryptionKeyPassword;

    public int getEncryptionMethod() {
        return encryptionMethod;
    }

    public String getEncryptionKeySalt() {
        return encryptionKeySalt;
    }

    public String getEncryptionKeyPassword() {
        return encryptionKeyPassword;
    }
}
