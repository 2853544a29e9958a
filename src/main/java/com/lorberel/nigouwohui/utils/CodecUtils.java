package com.lorberel.nigouwohui.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest behind the md5hex request header.
 */
public class CodecUtils {

	/**
	 * MD5 of the bytes as lower-case hex.
	 */
	public static String encode(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
