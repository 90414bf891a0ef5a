/*
 * Holds a password hash as bytes. The public constructors hash plain text through
 * PasswordHash.create, while create(String) decodes an already computed hex hash without hashing
 * it again; getHashAsString hex-encodes the stored bytes.
 */
package com.obsadex.common.security;

import com.obsadex.common.conversion.HexConverter;

public class Password {

    private byte[] hash;

    /**
     * Lets create set the hash field directly, skipping the hashing done by the public
     * constructors.
     */
    private Password() {
    }

    public Password(String password) {
        this.hash = PasswordHash.create(password).getValue();
    }

    public Password(char[] password) {
        this.hash = PasswordHash.create(password).getValue();
    }

    public static Password create(String passwordHash) {
        Password _password = new Password();
        _password.hash = (new PasswordHash(passwordHash)).getValue();
        return _password;
    }

    public byte[] getHashAsByte() {
        return this.hash;
    }

    public String getHashAsString() {
        return HexConverter.getHexString(this.hash);
    }
}
