package com.galsafen.bridge;

/**
 * Hands a native handler's answer back to the page.
 */
public interface JsCallback {

	void onCallBack(String data);
}
