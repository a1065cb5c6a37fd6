/*
 * Converts between bytes and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) and
 * writes the encoding as one unbroken line. encode packs each 3 bytes into a 24-bit value and
 * emits four 6-bit indices, then pads a 1- or 2-byte tail. decode drives decodeTo, which maps each
 * character back through base64Value and writes bytes to a stream. All members are static and keep
 * no state.
 */
package com.obbedor.app.core.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 进行Base64编码、解码。
 */
public class Base64Codec {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Inverts ALPHABET by character range: for example, 'c' gives 99 - 97 + 26 = 28. '=' yields 0
	 * so a padded group still sums cleanly. Any other character throws, including whitespace
	 * inside a group.
	 */
	private static int base64Value(char base64Char) {
		if ((base64Char >= 'A') && (base64Char <= 'Z')) {
			return (base64Char - 65);
		}
		if ((base64Char >= 'a') && (base64Char <= 'z')) {
			return (base64Char - 97 + 26);
		}
		if ((base64Char >= '0') && (base64Char <= '9')) {
			return (base64Char - 48 + 26 + 26);
		}
		switch (base64Char) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + base64Char);
		}
	}

	/**
	 * Base64编码。
	 * 
	 * @param buffer
	 *            编码的目标字节数组。
	 * 
	 * @return 返回已编码的字符串。
	 */
	public static String encode(byte[] buffer) {
		int size = buffer.length;
		StringBuffer ar = new StringBuffer(buffer.length * 3 / 2);
		int i = 0;
		int linePos = 0;
		// Last start index that still has three full bytes. For 5 bytes it is 2, so the loop
		// encodes bytes 0 to 2 and leaves i at 3 for the tail branches.
		int padLength = size - 3;
		while (i <= padLength) {
			int b = ((buffer[i] & 0xFF) << 16) | ((buffer[(i + 1)] & 0xFF) << 8)
					| (buffer[(i + 2)] & 0xFF);
			ar.append(ALPHABET[(b >> 18 & 0x3F)]);
			ar.append(ALPHABET[(b >> 12 & 0x3F)]);
			ar.append(ALPHABET[(b >> 6 & 0x3F)]);
			ar.append(ALPHABET[(b & 0x3F)]);
			i += 3;
			linePos++;
			if (linePos >= 15) {
				linePos = 0;
			}
		}
		// A two-byte remainder yields three characters and one '='. For example, 0x4D 0x61 gives
		// 0x4D6100, which is indices 19, 22 and 4, so "TWE=". Empty input matches neither branch
		// and returns an empty string.
		if (i == 0 + size - 2) {
			int b = ((buffer[i] & 0xFF) << 16) | ((buffer[(i + 1)] & 0xFF) << 8);
			ar.append(ALPHABET[(b >> 18 & 0x3F)]);
			ar.append(ALPHABET[(b >> 12 & 0x3F)]);
			ar.append(ALPHABET[(b >> 6 & 0x3F)]);
			ar.append("=");
		} else if (i == 0 + size - 1) {
			int b = (buffer[i] & 0xFF) << 16;
			ar.append(ALPHABET[(b >> 18 & 0x3F)]);
			ar.append(ALPHABET[(b >> 12 & 0x3F)]);
			ar.append("==");
		}
		return ar.toString();
	}

	private static void decodeTo(String base64, OutputStream out)
			throws IOException {
		int i = 0;
		int length = base64.length();
		while (true) {
			// 跳过每组字符前的空白
			while ((i < length) && (base64.charAt(i) <= ' ')) {
				i++;
			}
			if (i == length) {
				return;
			}
			// Each group is taken as exactly four characters, so the text must be a multiple of
			// four characters once whitespace between groups is skipped.
			int i0 = base64Value(base64.charAt(i++));
			int i1 = base64Value(base64.charAt(i++));
			int i2 = base64Value(base64.charAt(i++));
			int i3 = base64Value(base64.charAt(i++));
			i0 <<= 18;
			i1 <<= 12;
			i2 <<= 6;
			// Reassembles the 24 bits. "TWE=" gives 19<<18 + 22<<12 + 4<<6 + 0 = 0x4D6100, which
			// is written as 0x4D, then 0x61.
			int oct012 = i0 + i1 + i2 + i3;
			out.write(oct012 >> 16 & 0xFF);
			// A '=' in the third position means the group carried one byte, and a '=' in the
			// fourth means two. Either ends decoding, so anything after padding is ignored.
			if (base64.charAt(i - 2) == '=') {
				return;
			}
			out.write(oct012 >> 8 & 0xFF);
			if (base64.charAt(i - 1) == '=') {
				break;
			}
			out.write(oct012 & 0xFF);
		}
	}

	/**
	 * 解码Base64字符串为字节数组。
	 * 
	 * @param base64
	 *            要解码的Base64字符串。
	 * 
	 * @return 返回解码出的二进制字节数组。
	 */
	public static byte[] decode(String base64) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeTo(base64, out);
		} catch (IOException e) {
			// The checked IOException from decodeTo must be handled even for an in-memory stream,
			// so it is rethrown unchecked.
			throw new RuntimeException();
		}
		byte[] decoded = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: "
					+ e.toString());
		}
		return decoded;
	}
}
