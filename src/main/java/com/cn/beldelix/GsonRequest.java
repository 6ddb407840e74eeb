/*
 * A Volley request that decodes the response body with Gson into the type the caller supplies, and
 * can report load state to an optional page view. The constructor uses buildUrl to fold GET
 * parameters into the URL, while for POST the same map reaches Volley through getParams.
 * parseNetworkResponse runs on a Volley worker thread. deliverResponse and deliverError then
 * update the view according to requestMode before they pass the result on. While view is null, no
 * view method is called at all.
 */
package com.cn.beldelix;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cn.galsafen.base.PageLoadView;
import com.google.gson.Gson;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
	private final Response.Listener<T> listener;

	private HashMap<String, String> params;

	/**
	 * The target type for Gson. Passing a Type rather than a Class lets generic types such as
	 * lists be decoded.
	 */
	private Type responseType;

	/**
	 * Set when parsing starts, so that deliverResponse can log how long parsing and delivery took.
	 */
	private long lastResponseTime;

	/**
	 * The page whose loading, empty, error or dialog state follows this request.
	 */
	private PageLoadView view;

	/**
	 * Chooses which view call follows a result. With REQUEST_WITH_NOTHING, only loadPage on
	 * non-empty content is called.
	 */
	private RequestMode requestMode;

	/**
	 * 构造请求
	 * 
	 * @param method
	 *            请求的方法(Method.GET Method.POST)
	 * @param url
	 *            请求的地址路径
	 * @param params
	 *            请求的参数
	 * @param responseType
	 *            请求返回类所属类型
	 * @param listener
	 *            成功的回调
	 * @param errorListener
	 *            错误的回调
	 */
	public GsonRequest(int method, String url,
			HashMap<String, String> params, Type responseType,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, buildUrl(method, url, params), errorListener);

		this.params = params;
		this.responseType = responseType;
		this.listener = listener;
	}

	/**
	 * The url is expected to carry a query already, because parameters are joined with '&'. For
	 * example, "a?x=1" with {k: "b c"} becomes "a?x=1&k=b%20c". Keys are not encoded, and the
	 * parameter order follows HashMap iteration.
	 */
	private static String buildUrl(int method, String url,
			HashMap<String, String> params) {
		if (method == Method.POST) {
			LogUtil.d("request", "post--------" + url);
			LogUtil.d("request", new Gson().toJson(params));
		} else {
			StringBuilder sbStringBuilder = new StringBuilder();
			sbStringBuilder.append(url);
			// Null or empty params leave the url unchanged.
			if (params != null && !params.isEmpty()) {
				sbStringBuilder.append("&");
				Iterator<Map.Entry<String, String>> iterator = params
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					sbStringBuilder.append(entry.getKey()).append("=");
					sbStringBuilder.append(Uri.encode(entry.getValue()));
					sbStringBuilder.append("&");
				}
				// 删除末尾的"&"
				sbStringBuilder.deleteCharAt(sbStringBuilder.length() - 1);
			}
			LogUtil.d("request", "get--------" + sbStringBuilder.toString());
			url = sbStringBuilder.toString();
		}
		return url;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// The policy the caller passes is replaced. Every request gets an 8000 ms timeout with
		// Volley's default retry count and backoff multiplier.
		return super.setRetryPolicy(new DefaultRetryPolicy(8000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	protected Response<T> parseNetworkResponse(
			NetworkResponse response) {
		LogUtil.d("aaa",
				"netTime" + (System.currentTimeMillis() - lastResponseTime));
		lastResponseTime = System.currentTimeMillis();
		try {
			// The bytes are decoded with the charset from the Content-Type header, or with
			// Volley's default charset when none is given.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtil.d("response", json);
			return Response.success(
					new Gson().<T>fromJson(json, responseType),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Only the state-page mode shows the error here. Volley still routes the ParseError to
			// deliverError afterwards.
			if (view != null && requestMode == RequestMode.REQUEST_WITH_STATEPAGE) {
				view.loaderror(e);
			}
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (view != null) {
			// A non-null result counts as content unless it is an empty List. For example, an
			// empty ArrayList goes to the no-data or dismiss branch instead of loadPage.
			if (response != null
					&& (!(response instanceof List) || ((List<?>) response).size() != 0)) {
				view.loadPage();
			} else if (requestMode == RequestMode.REQUEST_WITH_STATEPAGE) {
				view.loadnodata();
			} else if (requestMode == RequestMode.REQUEST_WITH_LOADINGDIALOG) {
				view.dismissDialog();
			}
		}
		// The listener is called after the view update in every case, including a null response.
		listener.onResponse(response);
		LogUtil.d("aaa", "parseTime"
				+ (System.currentTimeMillis() - lastResponseTime));
	}

	@Override
	public void deliverError(VolleyError error) {
		if (view != null) {
			if (requestMode == RequestMode.REQUEST_WITH_STATEPAGE) {
				view.loaderror(error);
			} else if (requestMode == RequestMode.REQUEST_WITH_LOADINGDIALOG) {
				view.dismissDialog();
			}
		}
		super.deliverError(error);
	}

	/**
	 * 加载方式
	 */
	public enum RequestMode {
		/**
		 * 使用加载状态页面
		 */
		REQUEST_WITH_STATEPAGE,

		/**
		 * 使用加载对话框
		 */
		REQUEST_WITH_LOADINGDIALOG,

		/**
		 * 使用后台进行加载
		 */
		REQUEST_WITH_NOTHING;
	}
}
