/*
 * Turns a string into ciphertext with one static key. The Base64 result has no line breaks, so it
 * fits in a single form or JSON field.
 */
package com.dalvarex.ccbcampus.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES/ECB/PKCS5Padding，结果为Base64
 */
public class AESUtils {
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    public static String AES_Encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
            // The input is encoded as UTF-8 before encryption, so the receiver must decode with
            // the same charset.
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            ULogs.e("AES_Encrypt:" + e.getMessage());
            return "";
        }
    }
}
