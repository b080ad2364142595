/*
 * Decodes a Base64 string, decrypts it with Triple-DES in CBC mode with PKCS5 padding, and returns
 * the plaintext as UTF-8. A bad input or bad padding throws to the caller.
 */
package com.zalvavia.meizuo.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Des3Util {
    /**
     * These UTF-8 bytes give a 24-byte Triple-DES key, and the IV is 8 bytes to match the DES
     * block size.
     */
    private static final byte[] KEY = "zalvavia-meizuo-version!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "meizuo3d".getBytes(StandardCharsets.UTF_8);

    public static String decode(String s) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(IV));
        return new String(cipher.doFinal(Base64.decode(s, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
