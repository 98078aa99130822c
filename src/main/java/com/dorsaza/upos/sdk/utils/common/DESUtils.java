package com.dorsaza.upos.sdk.utils.common;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DES-EDE) in ECB mode on the terminal's keys: 8-byte keys run as single DES (K1K1K1),
 * 16-byte keys as double-length 3DES (K1K2K1), 24-byte keys as they are. Data that is not a
 * multiple of 8 bytes is padded with zero bytes.
 */
public class DESUtils {

	/**
	 * Encrypts data with key; the result is as long as the zero-padded data.
	 */
	public static byte[] desEdeEncrypt(byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
					.generateSecret(new DESedeKeySpec(expandKey(key))));
			return cipher.doFinal(pad(data));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("3DES encryption failed", e);
		}
	}

	/**
	 * Encrypts data with key and returns the result as upper-case hex.
	 */
	public static String encrypt_3DES(byte[] key, byte[] data) {
		return ByteUtils.byteArray2HexString(desEdeEncrypt(data, key));
	}

	private static byte[] expandKey(byte[] key) {
		if (key == null || (key.length != 8 && key.length != 16 && key.length != 24)) {
			throw new IllegalArgumentException("a DES key has 8, 16 or 24 bytes");
		}
		byte[] k = new byte[24];
		for (int i = 0; i < 24; i++) {
			k[i] = key[i % key.length];
		}
		return k;
	}

	private static byte[] pad(byte[] data) {
		byte[] out = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, out, 0, data.length);
		return out;
	}
}
