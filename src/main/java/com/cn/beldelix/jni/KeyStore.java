package com.cn.beldelix.jni;

/**
 * The layers of the native key library: JniUtils.returnKey hands getValue() to the native
 * getKey(int), which returns the Base64 text of that layer's value.
 */
public enum KeyStore {
	DES3_ALGORITHM(1),
	DES3_SECRET(2),
	WX_APP_ID(3),
	WX_MCH_ID(4),
	WX_API_KEY(5);

	private final int value;

	KeyStore(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
