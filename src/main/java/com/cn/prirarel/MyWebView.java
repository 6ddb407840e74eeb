package com.cn.prirarel;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;

import com.cn.galsafen.acitvity.GalsafenApplication;
import com.galsafen.bridge.JsWebViewClient;

/**
 * The app's bridge WebView; setCookie hands the signed-in user to the pages of a site.
 */
public class MyWebView extends JsWebViewClient {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the cookie jt_token (the signed-in user's token, empty when signed out) for url.
	 */
	public void setCookie(Context context, String url) {
		if (url == null) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "jt_token=" + GalsafenApplication.getInstance().getUserId_2());
		cookieManager.flush();
	}
}
