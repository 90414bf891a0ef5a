/*
 * Runs PBKDF2 (PKCS #5 v2, RFC 2898) via PKCS5S2ParametersGenerator over the given hash bytes and
 * salt with the iteration count from Settings, keeping the derived key hex-encoded.
 */
package com.obsadex.common.security;

import com.obsadex.common.conversion.HexConverter;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;

public class PasswordRFC2898 {

    private final String value;

    public PasswordRFC2898(byte[] passwordHash, byte[] passwordSalt) {
        PBEParametersGenerator _generator = new PKCS5S2ParametersGenerator();

        _generator.init(passwordHash, passwordSalt, Settings.PASSWORD_ITERATIONS);

        // The size argument is in bits, so 256 yields a 32-byte key.
        this.value = HexConverter.getHexString(
            ((KeyParameter) _generator.generateDerivedParameters(Settings.PASSWORD_SIZE)).getKey());
    }

    public String getValue() {
        return this.value;
    }
}
