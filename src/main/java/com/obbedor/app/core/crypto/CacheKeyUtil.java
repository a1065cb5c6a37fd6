/*
 * Turns any string into the 32-character lowercase hex MD5 of its UTF-8 bytes; a null key throws
 * NullPointerException.
 */
package com.obbedor.app.core.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存键、本地文件名的摘要：MD5的小写十六进制串
 */
public class CacheKeyUtil {

	public static String encodeKey(String key)
	{
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// %02x pads each byte to two digits, e.g. 0x0A adds "0a", so the length is always 32.
			for (byte b : hash)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
