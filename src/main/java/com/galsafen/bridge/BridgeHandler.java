package com.galsafen.bridge;

/**
 * Native handler for one call from the page's JavaScript: data is the text the page sent, and the
 * answer goes back through the JsCallback.
 */
public interface BridgeHandler {

	void handler(String data, JsCallback jsCallback);
}
