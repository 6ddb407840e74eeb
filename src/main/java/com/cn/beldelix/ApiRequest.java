/*
 * Wraps a Volley request so every call goes through the app's parameter encoding, JSON parsing and
 * screen feedback. A constructor fixes the target URL with the version query added. The two
 * page-view constructors also show the loading dialog or loading page at once. After the response
 * arrives, parseNetworkResponse decodes the body and parseResult stores its status and message in
 * fields. deliverResponse then reads those fields to log off, show the message, prompt an update
 * and settle the loading view before calling the listener, while deliverError settles the same
 * view on failure.
 */
package com.cn.beldelix;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cn.jalnenex.NewContants;
import com.cn.galsafen.base.BaseView;
import com.cn.galsafen.base.PageLoadView;
import com.google.gson.Gson;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义网络请求类：统一处理请求参数、Gson解析、请求加载状态及提示信息。<br>
 * 1.请求开始时，可按需显示加载页面或加载Dialog;<br>
 * 2.请求结束时，可按需以Toast或Dialog提示返回的信息。
 */
public class ApiRequest<T> extends Request<T> {
	/** 响应成功code **/
	public static String SUCCESS_CODE = "100000";

	private String url;
	/** 代表进行具体业务处理的接口对象 **/
	private final Response.Listener<T> listener;
	// 请求参数集合
	private Map<String, String> params;
	/** 返回结果对象 **/
	private Type responseType;
	private ToastMode toastMode;// 请求提示类型
	private LoadingMode loadingMode;// 请求显示类型
	// 1.页面操作
	private BaseView requestContext;
	// 2.页面加载显示
	private PageLoadView loadingView;

	/**
	 * Written by parseResult and read later by deliverResponse; stays null when the body could not
	 * be decoded.
	 */
	private String status;
	private String message;
	/**
	 * Millisecond offsets that buildCacheEntry adds to the current time in CACHE mode; a soft
	 * offset of 0 makes the entry due for refresh on any later read.
	 */
	private int softTtl = 0;
	private int ttl = 1640261632;

	public enum LoadingMode {
		// 1.加载页面（包括错误页面，无数据页面）
		REQUEST_WITH_STATEPAGE,
		// 2.加载Dialog
		REQUEST_WITH_LOADINGDIALOG,
		// 3.无操作
		REQUEST_WITH_NOTHING
	}

	/**
	 * BASE_ONLY and the two modes ending in BASE make parseResult map the whole body, not just
	 * data; CACHE shows no message and sets cache lifetimes in buildCacheEntry.
	 */
	public enum ToastMode {
		BASE_ONLY,// 无壳子提示
		TOAST,// Toast提示
		DIALOG,// AlertDialog提示
		TOAST_AND_BASE,// Toast+BASE
		DIALOG_AND_BASE,// DIALOG+BASE
		CACHE
	}

	public ApiRequest(int method, String url, Map<String, String> params, Type responseType, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// The request goes to buildUrl's result, while the raw url is kept so getParams and
		// getCacheKey can work from it.
		super(method, RequestUtils.buildUrl(url, params), errorListener);
		LogUtil.d("url---", url);
		this.params = params;
		this.url = url;
		this.responseType = responseType;
		this.listener = listener;
	}

	public ApiRequest(BaseView baseView, String url, Map<String, String> params, Type responseType, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, params, responseType, listener, errorListener);
		this.requestContext = baseView;
	}

	public ApiRequest(BaseView baseView, ToastMode toastMode, String url, Map<String, String> params, Type responseType,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, params, responseType, listener, errorListener);
		this.toastMode = toastMode;
		this.requestContext = baseView;
	}

	public ApiRequest(PageLoadView loadingView, LoadingMode loadingMode, String url, Map<String, String> params, Type responseType,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, params, responseType, listener, errorListener);
		// The loading UI appears as soon as the request is built, before it is queued.
		applyLoadingMode(loadingView, loadingMode);
		this.loadingView = loadingView;
	}

	public ApiRequest(PageLoadView loadingView, LoadingMode loadingMode, ToastMode toastMode, String url, Map<String, String> params,
			Type responseType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, params, responseType, listener, errorListener);
		applyLoadingMode(loadingView, loadingMode);
		this.toastMode = toastMode;
		this.loadingView = loadingView;
	}

	@SuppressWarnings("incomplete-switch")
	private void applyLoadingMode(PageLoadView loadingView, LoadingMode loadingMode) {
		// 添加加载动画
		this.loadingView = loadingView;
		this.loadingMode = loadingMode;
		// loadingMode must not be null, since switching on null throws NullPointerException.
		switch (loadingMode) {
		case REQUEST_WITH_LOADINGDIALOG:
			loadingView.progressDialog();
			break;
		case REQUEST_WITH_STATEPAGE:
			loadingView.loadingPage();
			break;
		case REQUEST_WITH_NOTHING:
			break;
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// When the caller passed a map, "origin" is written into that same map.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		if (url.startsWith(NewContants.USER_URL)) {
			params.put("origin", "app-android");
		}
		// 搜索接口与普通接口使用不同的参数处理方式
		return (url.startsWith("http://search.travel.example/api/app/") || url.startsWith("http://p-search.travel.example")) ? RequestUtils
				.buildSearchParams(url, params) : RequestUtils.buildPhpParams(url, params);
	}

	@Override
	public String getCacheKey() {
		return RequestUtils.buildUrl(url, params);
	}

	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// Whatever policy is passed in is replaced: an 8000 ms timeout, one retry and the default
		// backoff multiplier.
		retryPolicy = new DefaultRetryPolicy(8000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		return super.setRetryPolicy(retryPolicy);
	}

	/**
	 * 核心业务处理
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String jsonString = null;
		try {
			// On an unsupported charset the exception is only printed, jsonString stays null, and
			// parseResult turns that into a successful null result.
			jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			// Any RuntimeException from parsing, including the one parseResult wraps, becomes a
			// ParseError and goes to deliverError instead of deliverResponse.
			return Response.success(parseResult(jsonString), buildCacheEntry(HttpHeaderParser.parseCacheHeaders(response), response));
		} catch (RuntimeException e) {
			return Response.error(new ParseError(e));
		}
	}

	@SuppressWarnings("unchecked")
	private T parseResult(String json) {
		T entity = null;
		if (json == null) {
			return entity;
		}
		Gson gson = new Gson();
		try {
			LogUtil.d("response_new", getUrl() + ":" + json);
			// A body whose top-level value is not a JSON object fails this cast and ends as a
			// ParseError.
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			status = jsonObject.optString("status");
			message = jsonObject.optString("message");
			// 登录状态失效 (logged off and told in deliverResponse, on the main thread)
			if (status.equals("200038")) {
				entity = null;
			} else {
				// 1.解析完整的返回结果
				if ((toastMode == ToastMode.BASE_ONLY) || (toastMode == ToastMode.TOAST_AND_BASE) || (toastMode == ToastMode.DIALOG_AND_BASE)) {
					// In the other modes, null toastMode included, only the data field is mapped,
					// and only when status equals SUCCESS_CODE; e.g. status 100001 in TOAST mode
					// gives null while deliverResponse toasts the message.
					entity = (T) gson.fromJson(json, responseType);
				} else {
					// 2.只解析data中的内容
					entity = !SUCCESS_CODE.equals(status) ? null : jsonObject.has("data") ? (T) gson.fromJson(jsonObject.optString("data"), responseType) : null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return entity;
	}

	protected Cache.Entry buildCacheEntry(Cache.Entry cache, NetworkResponse response) {
		// CACHE模式下自行设置缓存有效期，否则按响应头解析
		if (getSoftTtl() != null && getTtl() != null) {
			if (toastMode == ToastMode.CACHE) {
				long now = System.currentTimeMillis();
				// Example: with no cacheable headers and now = 1000, the new entry gets softTtl
				// 1000 and ttl 1000 plus the ttl field, so it is stored but refreshed on a later
				// read.
				if (null == cache) {
					cache = new Cache.Entry();
					cache.data = response.data;
					cache.softTtl = now + getSoftTtl();
					cache.ttl = now + getTtl();
					cache.serverDate = now;
					cache.responseHeaders = response.headers;
				} else if (cache.isExpired()) {// 缓存中存在缓存，并且缓存过期
					cache.softTtl = now + getSoftTtl();
					cache.ttl = now + getTtl();
				}
			} else {
				cache = HttpHeaderParser.parseCacheHeaders(response);
			}
		}
		return cache;
	}

	@Override
	protected void deliverResponse(final T response) {
		// the screen a BaseView constructor was given, else the page view (null when a caller passes none)
		BaseView view = loadingView != null ? loadingView : requestContext;
		if ("200038".equals(status) && view != null) {
			view.logOff();
			view.toast("您的登录信息已失效");
		}
		// 处理toast
		if (status != null && !status.equals(SUCCESS_CODE)) {
			// A 200038 or 666666 status also reaches this check, so in these modes its message is
			// shown as well.
			if (toastMode == ToastMode.TOAST || toastMode == ToastMode.TOAST_AND_BASE) {
				view.toast(message);
			} else if (toastMode == ToastMode.DIALOG || toastMode == ToastMode.DIALOG_AND_BASE) {
				view.dialog(message);
			}
		}
		// 版本更新
		if (status != null && status.equals("666666") && view != null) {
			view.updateVersion();
		}
		// Any non-null result that is not an empty List counts as data; e.g. an empty ArrayList in
		// state-page mode shows the no-data page.
		if (loadingView != null && loadingMode != null) {
			if ((null != response) && (!(response instanceof List) || ((List<?>) response).size() != 0)) {
				if (loadingMode == LoadingMode.REQUEST_WITH_LOADINGDIALOG || loadingMode == LoadingMode.REQUEST_WITH_STATEPAGE) {
					loadingView.loadPage();
				}
			} else {
				if (loadingMode == LoadingMode.REQUEST_WITH_STATEPAGE) {
					loadingView.loadnodata();
				}else if(loadingMode == LoadingMode.REQUEST_WITH_LOADINGDIALOG){
					loadingView.dismissDialog();
				}
			}
		}
		// The listener is called last even with a null response, so callers must handle null.
		listener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		// Mirrors the failure side of deliverResponse before super passes the error to the error
		// listener.
		if (loadingView != null) {
			if (loadingMode == LoadingMode.REQUEST_WITH_STATEPAGE) {
				loadingView.loaderror(error);
			} else if (loadingMode == LoadingMode.REQUEST_WITH_LOADINGDIALOG) {
				loadingView.dismissDialog();
			}
		}
		super.deliverError(error);
	}

	protected Integer getSoftTtl() {
		return softTtl;
	}

	protected Integer getTtl() {
		return ttl;
	}

}
