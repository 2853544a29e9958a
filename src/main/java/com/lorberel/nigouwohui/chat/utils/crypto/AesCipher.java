/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS7 padding, using a fixed key and IV
 * held by one lazily created instance. encrypt turns UTF-8 text into Base64 without line breaks,
 * and decrypt reverses that.
 */
package com.lorberel.nigouwohui.chat.utils.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static AesCipher instance = null;
	// 秘钥
	private String key = "YOUR_AES_KEY_16B";
	// 向量
	private String iv = "0392039203920301";

	private AesCipher() {
	}

	public static AesCipher getInstance() {
		if (instance == null) {
			synchronized (AesCipher.class) {
				if (instance == null) {
					instance = new AesCipher();
				}
			}
		}
		return instance;
	}

	public String encrypt(String content) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The key string's bytes must form a valid AES key length of 16, 24 or 32 bytes, or init
		// throws InvalidKeyException; the IV string must give 16 bytes.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		byte[] raw = key.getBytes();

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
				new IvParameterSpec(iv.getBytes()));

		byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
		// NO_WRAP keeps the Base64 output on one line, and the DEFAULT decoding in decrypt accepts
		// it.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	// 解密失败时返回 null
	public String decrypt(String content) {
		String decodeStr = null;

		try {
			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
					iv.getBytes()));

			// Bad Base64, wrong padding or null content all end in the empty catch, so decodeStr
			// stays null.
			byte[] original = cipher.doFinal(Base64.decode(content,
					Base64.DEFAULT));
			decodeStr = new String(original, "utf-8");
		} catch (Exception ex) {

		}

		return decodeStr;
	}
}
