package kr.co.selreren.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding; key and IV are the strings' UTF-8 bytes cut or zero-padded to 16 bytes.
 */
public class Crypto {
	private final byte[] key;
	private final byte[] iv;

	public Crypto(String key, String iv) throws Exception {
		this.key = Arrays.copyOf(key.getBytes("UTF-8"), 16);
		this.iv = Arrays.copyOf(iv.getBytes("UTF-8"), 16);
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.key, "AES"),
				new IvParameterSpec(this.iv));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
