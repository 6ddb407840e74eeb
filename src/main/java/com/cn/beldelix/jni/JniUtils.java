/*
 * Base64-decodes the bytes a native method returns for a store's integer value and returns them as
 * a string.
 */
package com.cn.beldelix.jni;

import android.util.Base64;

public class JniUtils {

	static{
		System.loadLibrary("GalsafenJni");
	}
	
	public static String returnKey(KeyStore store){
		return new String(Base64.decode(getKey(store.getValue()), Base64.DEFAULT));
	}
	
	private static native byte[] getKey(int layer);
	
}
