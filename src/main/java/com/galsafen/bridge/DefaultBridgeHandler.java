package com.galsafen.bridge;

/**
 * Answers page calls to handler names that nothing has registered, with an empty reply, so the
 * page's callback still runs.
 */
public class DefaultBridgeHandler implements BridgeHandler {

	@Override
	public void handler(String data, JsCallback jsCallback) {
		if (jsCallback != null) {
			jsCallback.onCallBack("");
		}
	}
}
