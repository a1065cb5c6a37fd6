/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding, exchanging ciphertext as Base64
 * text. Either constructor builds key bytes and calls initCiphers, which creates one encrypting
 * and one decrypting Cipher from the same key and the iv field. The public methods reuse these two
 * objects, because doFinal returns a Cipher to its initialized state. encrypt(String) goes through
 * encrypt(byte[]), and decryptToString goes through decrypt(String).
 */
package com.obbedor.app.core.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 一个使用DES加密算法加密或解密的类。
 */
public class DesCipher {
	
	// 用于加解密的Cipher对象。 
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	private Base64Codec base64Codec;
	
	// 向量。
	private String iv = "YOUR__IV";
    // 密钥。
    private String key = "YOUR_KEY";

	/**
	 * 使用默认密钥建立DesCipher对象。
	 */
	public DesCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		if (key == null)
			throw new NullPointerException("Parameter is null!");
		initCiphers(key.getBytes(), iv.getBytes());
	}

	/**
	 * 用给定的参数建立DesCipher对象。
	 * 
	 * @param keyStr
	 *            加密及解密密钥。
	 */
	public DesCipher(String keyStr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		if (keyStr == null)
			throw new NullPointerException("Parameter is null!");
		
		// Strips brackets, commas and spaces, so list text such as "[1, 2, 3]" becomes "123".
		// Shorter results are then padded with '0' to 24 characters: for example, "12" gains 22
		// zeros.
		keyStr = keyStr.replace("[", "");
		keyStr = keyStr.replace("]", "");
		keyStr = keyStr.replace(",", "");
		keyStr = keyStr.replace(" ", "");
		
		if (keyStr.length() < 24) {
			while (keyStr.length() < 24) {
				keyStr += "0";
				if (keyStr.length() == 24)
					break;
			}
		} else if (keyStr.length() > 24) {
			keyStr = keyStr.substring(0, 23);
		}
		
		this.initCiphers(keyStr.getBytes(), iv.getBytes());
		
	}

	/**
	 * Cipher初始化。
	 */
	private void initCiphers(byte[] keyStr, byte[] ivStr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		// 根据key生成密钥。
		DESKeySpec desKeySpec = new DESKeySpec(keyStr);
		// The DESKeySpec above uses only the first 8 key bytes and throws InvalidKeyException on
		// fewer, so only the first 8 characters of the prepared key affect encryption.
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey skey = keyFactory.generateSecret(desKeySpec);
		
		// 生成IvParameterSpec对象并初始化向量
		IvParameterSpec ivSpec = new IvParameterSpec(ivStr);
		
		// 通过加密算法名称和算法模式及填充方式填充Cipher对象。
		encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// Both ciphers share the key and IV, so whatever one encrypts the other decrypts, and
		// every message is encrypted with the same IV.
		encryptCipher.init(Cipher.ENCRYPT_MODE, skey, ivSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, skey, ivSpec);
		
		base64Codec = new Base64Codec();
	}

	/**
	 * 加密String明文输入,String密文输出。
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 */
	public String encrypt(String strMing) throws BadPaddingException, IllegalBlockSizeException {
		byte[] byteMing = null;
		String strMi = "";
			// Uses the platform default charset, so decryptToString must be given that charset to
			// round-trip non-ASCII text.
			byteMing = strMing.getBytes();
			strMi = this.encrypt(byteMing);
		return strMi;
	}

	/**
	 * 解密以String密文输入,String明文输出。
	 *
	 */
	public String decryptToString(String strMi,String encode) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException{
		String strMing = null;
		byte[] byteMing = decrypt(strMi);
		strMing = new String(byteMing,encode);
		return strMing;
	}

	/**
	 * 加密以byte[]明文输入,String(Base64)密文输出。
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 */
	public String encrypt(byte[] byteS) throws BadPaddingException, IllegalBlockSizeException {
		byte[] byteFina = null;
		// PKCS5 padding rounds up to the next multiple of 8 bytes and always adds at least one
		// byte. For example, 5 bytes become 8 and 8 bytes become 16, which encode as 12 and 24
		// Base64 characters.
		byteFina = encryptCipher.doFinal(byteS);
		return base64Codec.encode(byteFina);
	}

	/**
	 * 解密以String(Base64)密文输入,byte[]明文输出。
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 */
	public byte[] decrypt(String strMi) throws BadPaddingException, IllegalBlockSizeException {
		byte[] byteMi = null;
		byte[] byteFina = null;
		byteMi = base64Codec.decode(strMi);
		// A wrong key or damaged data usually fails the padding check with BadPaddingException.
		// Ciphertext whose length is not a multiple of 8 throws IllegalBlockSizeException.
		byteFina = decryptCipher.doFinal(byteMi);
		return byteFina;
	}
}
