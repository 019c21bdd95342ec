/*
 * Checks that RSACodeHelper encrypts so that the matching private key recovers the text. The
 * helper loads its key with initKey and encrypts a mixed Chinese and ASCII string. The test
 * decrypts the Base64 result with a PKCS#8 private key, using RSA with PKCS#1 padding, and expects
 * the original string back.
 */
package com.solviro.reader.util;

import org.junit.Test;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;

public class RSACodeHelperTest {

    /** The server's private key, the other half of the key in RSACodeHelper. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgMOVnKVBWJWPmeFLSXAEcCfPbQAE+sR+Hca702rSAumGlEU/WW60T4QhrIZTqf7rGV7YbnaEfC8XyPZF0cqAyPbVk0PGMq1fKd1+IzlY2xmCXxYAIrllB3ZO3QWY2SEb3nK85frBtHQklKU6aIsqGXUYz/CFiK7/2YZobMhM/ZPri8v1TnbTgSANWCAlCXzyp+/wbAAsifAflbaAkZZxQUhlrI5ylF/WAtXx0nDS1qfpuKdFXhlbQqhlKx8x8WfQvblzHIRi3Q/efnNXKG5UnY7f2sPVvJlIwZhm0PiyufQt1n5MCLpW0ImvXip2SNuqTlco9DMHgh1X4ArOyGokIId62F9fB3/iIhy9qGxJDFSMT7iQNvPqIUBKsX4bG+/tAtNUH08FRkyGrnp5t4+CeoRzInc9Tn/IDOyw9vEfgbnKxTvnBqcaAGPvq4zzfXQIrPUPURGAxJmGu+wwLNufH5pXurik9wJtA25ydBg7OeLcWQWYNmo+300SvrXgSf5KTvKm0SnzAUkdK8PKESJUckNi1svWwUGsNSkftSq3plUbUwbgOIRFxlCOzES3ID3eETl9r2NCJlWlMwtF2pL36Po8GR2j5MsKbIJYJhk1h3X8QJDDsTpWlNSZpuu8ghLVkZdE1nPbPqNGk0BAbzhktSqHKtPuHWh9z7EcDyGuG69EzCbFnVL5kYASjQg0BLYx81g1+VNv0HHPXUWXVU1PvL7xMbAkj5L2r3PcJ9XAR8bwRJuulPVuyE3yHibuvtJslqvVq0frXy5qj7cxA1WLuh2hDlIPwvuoWKxPQ==";

    @Test
    public void onlyTheServerKeyReadsWhatIsSent() throws Exception {
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        // The helper returns Base64 text, which is decoded before decryption.
        String sent = helper.encrypt("密码pw#42");

        // The constant is a Base64 PKCS#8 key, turned into a PrivateKey through an RSA KeyFactory.
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The plaintext is read back as UTF-8, so the Chinese characters survive only if the
        // helper encoded them as UTF-8.
        assertEquals("密码pw#42", new String(cipher.doFinal(Base64.getDecoder().decode(sent)), "UTF-8"));
    }
}
