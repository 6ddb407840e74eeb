/*
 * Encrypts a string with Triple DES and returns Base64 with no line breaks. The cipher
 * transformation and the key text come from native calls when the class loads. The key's bytes
 * form the DESede key, and its first eight characters form the IV. On any exception, the stack
 * trace is printed and null is returned.
 */
package com.cn.beldelix;

import android.util.Base64;

import com.cn.beldelix.jni.JniUtils;
import com.cn.beldelix.jni.KeyStore;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesUtils {
		
		private static final String algorithm = JniUtils.returnKey(KeyStore.DES3_ALGORITHM);
		private static final String secret = JniUtils.returnKey(KeyStore.DES3_SECRET);
	 	public static String encrypt(String s) {

		 	try {
				SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "DESede");
				// If the key text has fewer than eight characters, substring throws; the catch
				// below handles it and the method returns null.
				IvParameterSpec iv = new IvParameterSpec(secret.substring(0,8).getBytes());
				Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.ENCRYPT_MODE, key,iv);
				// getBytes without a charset uses the platform default, which is UTF-8 on Android.
				byte[] bytes = cipher.doFinal(s.getBytes());
				return new String(Base64.encode(bytes, Base64.NO_WRAP));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

	}
}
