/*
 * Intercepts navigation and load events for NewShoplimintedActivity's WebView. Phone links open a
 * call dialog, links with the app's custom scheme become native detail screens, and other URLs go
 * to the bridge's base client. Load errors record the failing page in the activity and switch it
 * to an error view. Finished loads restore the page view after a refresh or retry and show the
 * share icon after a delay.
 */
package com.cn.galsafen.acitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;

import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.MyWebView;
import com.galsafen.bridge.JsWebViewClient;
import com.sina.weibo.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class PageWebViewClient extends JsWebViewClient.BaseWebViewClient {
	final NewShoplimintedActivity activity;

	PageWebViewClient(NewShoplimintedActivity activity, MyWebView webView) {
		// Qualified superclass constructor call: binds the inner base client to webView as its
		// enclosing instance.
		webView.super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.d("url", "url----" + url);
		boolean overrideUrlLoading = false;
		if (url.startsWith("tel:")) {
			activity.showCallDialog();
			overrideUrlLoading = true;
		} else if (url != null) {
			// The login token is removed before parsing, so it never reaches the native screens.
			Uri uri = Uri.parse(url.replaceAll("jt_token=" + activity.userId, ""));
			// The scheme is matched case-insensitively.
			if (uri.getScheme().toLowerCase().equals("juntutravelapp")) {
				// the "params" query parameter holds a JSON object with type, id and an optional mobi_theme_id
				String type = "";
				String id = "";
				String themeId = "";
				try {
					String params = uri.getQueryParameter("params");
					JSONObject jsonTokener = (JSONObject) new JSONTokener(params).nextValue();

					// getString throws JSONException for a missing key; the catch then resets type
					// so no screen is chosen.
					type = jsonTokener.getString("type");
					id = jsonTokener.getString("id");
					// mobi_theme_id is read only when the raw params text mentions it.
					if (params.contains("mobi_theme_id")) {
						themeId = jsonTokener.getString("mobi_theme_id");
					}
				} catch (JSONException ignore) {
					LogUtil.d("url", "invalid params----" + ignore.getMessage());
					type = "";
				}

				Intent intent = new Intent();
				if (type.equals("line") || type.equals("route")) {
					intent.setClass(activity, RouteInfoActivity.class);
				} else if (type.equals("dest") || type.equals("scenic")) {
					intent.setClass(activity, ScenicInfoActivity.class);
				} else if (type.equals("hotel")) {
					intent.setClass(activity, HotelInfoActivity.class);
				} else if (type.equals("ticketPub") || type.equals("scenic_hotel")) {
					intent.setClass(activity, ScenicHotelInfoActivity.class);
				}
				intent.putExtra("id", id);

				if (!StringUtils.isEmpty(themeId)) {
					intent.putExtra("mobi_theme_id", themeId);
				}
				// An unmatched type leaves the component unset, so nothing starts, but the URL is
				// still consumed.
				if (intent.getComponent() != null) {
					activity.startActivity(intent);
				}
				overrideUrlLoading = true;
			} else {
				// Any other scheme is left to the bridge client to handle.
				overrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
			}
		}

		return overrideUrlLoading;
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		LogUtil.d("aaa", failingUrl);
		// Recorded so retryLoading reloads the page that failed.
		activity.currentUrl = webView.getUrl();
		// In WebViewClient, -6 is ERROR_CONNECT and -8 is ERROR_TIMEOUT; only a timeout shows the
		// load-error view, and every other code is treated as no connection.
		if (errorCode == -6) {
			activity.showNoConnect();
		} else if (errorCode == -8) {
			activity.showLoadError();
		} else {
			activity.showNoConnect();
		}
	}


	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// One-shot: only the first finish after a refresh or retry restores the page view.
		if(activity.reloadPending){
			activity.showPage();
			activity.reloadPending = false;
		}
		// Runs after every finished load, showing the share icon 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.showShareIcon();
			}
		}, 500);
	}
}
