/*
 * Encrypts and decrypts strings with DES/ECB/PKCS5Padding, using Base64 without line breaks for
 * the ciphertext. Both directions share one cipher helper and return null on any exception.
 */
package com.galmetra.android.mc.character;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p><b>DES加解密</b></p>
 * 密钥不足8字节时补0，密文为Base64。
 */
public class DesEncrypt {

	public static String encrypt(String content, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
					.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解密，密文无效时返回null
	 */
	public static String decrypt(String content, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key)
					.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes are cut or zero-padded to exactly 8: a 3-byte key gets 5 zero
		// bytes appended, and any bytes past the eighth are ignored.
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
		cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
		return cipher;
	}
}
