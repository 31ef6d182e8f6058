/*
 * Encrypts a string with AES under a fixed 16-byte key and returns the result as single-line
 * Base64.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码等敏感参数以AES加密后发送
 */
public class AESUtil {

    /** 与服务端约定的密钥（16字节） */
    private static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * AES/ECB/PKCS5Padding加密后Base64编码
     */
    public static String encode(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes form the AES key; 16 bytes selects AES-128, while any length
            // other than 16, 24 or 32 makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP leaves out line breaks, so the result stays on one line.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked crypto exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
