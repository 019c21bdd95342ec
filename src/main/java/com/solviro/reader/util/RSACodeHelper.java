package com.solviro.reader.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what the user types (passwords, phone numbers, keys of web pages) with the server's
 * RSA public key, so that only the server can read it. Call initKey() before encrypt().
 */
public class RSACodeHelper {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0EEpojBi2Dy5D7z3lUjvnFPmJ"
            + "nu/OGjxpJzJmD/0iPND+QcMQwBXHvYiGPFZKHz4QuVbUjUvKZhYArgL90FlYebR6ePjnoUNb5BRWyCgcZ7SvBhOE"
            + "RWPWRXvMiOtm8WZCxsnzBtLDZYhQlxMf1y20dv9jjpXQGz/zh84OZ+D6swIDAQAB";

    private PublicKey publicKey;

    public void initKey() {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RSA/ECB/PKCS1Padding over the UTF-8 bytes, as Base64 without line breaks; null when it
     * fails. The text may be at most 117 bytes long.
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
