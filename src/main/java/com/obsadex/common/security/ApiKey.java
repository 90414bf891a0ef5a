/*
 * Holds an API key value and its timestamp. With make set, Password hashes the key and
 * PasswordRFC2898 derives a hex key from that hash, salted with the timestamp's UTF-8 bytes;
 * otherwise the key is stored unchanged.
 */
package com.obsadex.common.security;

import com.obsadex.common.conversion.UTF8Converter;

import java.util.Date;

public class ApiKey {

    private final String timestamp;
    private final String hash;

    public ApiKey(String apiKey, String timestamp, boolean make) {
        // A null timestamp means now, in epoch milliseconds as a decimal string.
        this.timestamp = timestamp == null ?
            Long.toString((new Date()).getTime()) :
            timestamp;
        // Reads this.timestamp rather than the parameter, so a defaulted timestamp also becomes
        // the salt.
        this.hash = make ? new PasswordRFC2898(new Password(apiKey).getHashAsByte(),
            UTF8Converter.getBytes(this.timestamp)).getValue() :
            apiKey;
    }

    public ApiKey(String apiKey, boolean make) {
        this(apiKey, null, make);
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getHashAsString() {
        return this.hash;
    }
}
