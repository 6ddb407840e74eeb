package com.galsafen.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JavaScript bridge. The page calls
 * {@code window.GalsafenBridge.callHandler(name, data, callbackName)}; the handler registered
 * under that name runs on the main thread (the default handler when none is), and its answer is
 * passed to the page function named callbackName, if one was given. Only pages on the host of the
 * first page the app loads reach the handlers; an outside page opened from a link does not.
 */
public class JsWebViewClient extends WebView {

	public static final String BRIDGE_NAME = "GalsafenBridge";

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private BridgeHandler defaultHandler = new DefaultBridgeHandler();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String pageHost;

	public JsWebViewClient(Context context) {
		super(context);
		init();
	}

	public JsWebViewClient(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		addJavascriptInterface(new Bridge(), BRIDGE_NAME);
		setWebViewClient(new BaseWebViewClient());
	}

	@Override
	public void loadUrl(String url) {
		if (pageHost == null && url != null) {
			pageHost = Uri.parse(url).getHost();
		}
		super.loadUrl(url);
	}

	public void registerHandler(String name, BridgeHandler handler) {
		handlers.put(name, handler);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	/**
	 * Runs the handler for a page call and returns its answer to the page.
	 */
	void dispatch(String name, String data, final String callbackName) {
		BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
		if (handler == null || !TextUtils.equals(pageHost, Uri.parse(String.valueOf(getUrl())).getHost())) {
			return;
		}
		handler.handler(data, new JsCallback() {
			@Override
			public void onCallBack(String response) {
				if (callbackName != null && callbackName.length() > 0) {
					// A javascript: address is URL-decoded before it runs, so its % signs are escaped.
					loadUrl("javascript:" + (callbackName + "(" + JSONObject.quote(response == null ? "" : response) + ")").replace("%", "%25"));
				}
			}
		});
	}

	private class Bridge {
		@JavascriptInterface
		public void callHandler(final String name, final String data, final String callbackName) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(name, data, callbackName);
				}
			});
		}
	}

	/**
	 * Client for pages shown in this view: links open inside the view.
	 */
	public class BaseWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
}
