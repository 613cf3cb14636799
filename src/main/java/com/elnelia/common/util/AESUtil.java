/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding. The UTF-8 bytes of the
 * aes_key string resource serve as both key and IV. cipher builds a fresh Cipher for each call.
 * Encrypt returns Base64 without line breaks, and decrypt takes Base64 bytes.
 */
package com.elnelia.common.util;

import android.content.Context;
import android.util.Base64;

import com.evdario.spcommon.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the app's aes_key setting as both key and IV; the cipher text travels
 * as Base64.
 */
public class AESUtil {

	private static Cipher cipher(Context context, int mode) throws Exception {
		// Because the same bytes serve as the IV, which AES requires to be 16 bytes, the string
		// must be 16 bytes in UTF-8; any other length makes init throw.
		byte[] key = context.getString(R.string.aes_key).getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher;
	}

	public static String CBCEncrypt(Context context, String plain) throws Exception {
		byte[] encrypted = cipher(context, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String CBCDecrypt(Context context, byte[] base64) throws Exception {
		// A wrong key or corrupted text typically makes doFinal throw, and the exception reaches
		// the caller.
		byte[] plain = cipher(context, Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64, Base64.DEFAULT));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
