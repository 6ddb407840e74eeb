/*
 * Holds one lazily built OkHttpClient and one Handler for the whole app, and sends form-encoded
 * POST requests through them. The client logs at BASIC level, keeps a response cache on external
 * storage, and runs CacheInterceptor on each network call to rewrite cache headers according to
 * current connectivity. post only enqueues the call, so the Callback runs on an OkHttp thread, and
 * GsonCallback reposts to getHandler for that reason.
 */
package com.cn.jalvovia;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.beldelix.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {

	public static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	private static HttpClient instance = null;
	private static OkHttpClient client = null;
	private static Handler handler = null;

	private HttpClient() {

	}

	public static HttpClient getInstance() {
		if (null == instance) {
			synchronized (HttpClient.class) {
				if (null == instance) {
					instance = new HttpClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Synchronized so that concurrent first calls build a single client; every caller then shares
	 * its cache and interceptors.
	 */
	public static synchronized OkHttpClient getClient() {
		if (null == client) {
			// 指定缓存路径,缓存大小10Mb
			File cacheDirectory = new File(Environment.getExternalStorageDirectory(), "cache");
			HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
				@Override
				public void log(String message) {
					Log.i("xxx", message.toString());
				}
			});
			httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
			// The cache holds at most 10 * 1024 * 1024 = 10,485,760 bytes. The logging interceptor
			// is added as an application interceptor and CacheInterceptor as a network one.
			client = new OkHttpClient.Builder()
					.connectTimeout(15, TimeUnit.SECONDS)
					.addInterceptor(httpLoggingInterceptor)
					.addNetworkInterceptor(new CacheInterceptor())
					.writeTimeout(20, TimeUnit.SECONDS)
					.readTimeout(20, TimeUnit.SECONDS)
					.cache(new Cache(cacheDirectory.getAbsoluteFile(), 10 * 1024 * 1024)).build();
		}

		return client;
	}

	public static synchronized Handler getHandler() {
		if (null == handler) {
			// new Handler() takes the current thread's looper, so the first caller must run on a
			// thread that has one, and callbacks then run there.
			handler = new Handler();
		}

		return handler;
	}

	/**
	 * Each key and value is URL-encoded and joined as key=value pairs separated by &, and the
	 * trailing & is cut. For {name: "a b"} the body is name=a+b. An empty map gives an empty body,
	 * and a null value is sent as the text null.
	 */
	public static void post(String url, Map<String, String> params, Callback callback) {
		OkHttpClient client = getClient();
		StringBuffer buffer = new StringBuffer();
		Iterator<String> it = params.keySet().iterator();
		String key = "";
		while(it.hasNext()) {
			key = it.next();
			buffer.append(encode(key) + "=" + encode(String.valueOf(params.get(key))) + "&");
		}
		if (buffer.length() > 0) {
			buffer.replace(buffer.length() - 1, buffer.length(), "");
		}
		RequestBody body = RequestBody.create(FORM_TYPE, buffer.toString());
		Request request = new Request.Builder().url(url).post(body).build();
		Call call = client.newCall(request);
		call.enqueue(callback);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static class CacheInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();

			// Connectivity is checked again after proceed, so if it changes during the call, the
			// request branch and the response branch can differ.
			if (NetworkUtils.isNetworkAvailable(GalsafenApplication.getInstance())) {
				request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
			} else {
				request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
			}

			Response originalResponse = chain.proceed(request);
			if (NetworkUtils.isNetworkAvailable(GalsafenApplication.getInstance())) {
				// 有网络时 设置缓存超时时间1个小时
				int maxAge = 60 * 60;
				return originalResponse.newBuilder().removeHeader("Pragma")
						.header("Cache-Control", "public, max-age=" + maxAge).build();
			} else {
				// 无网络时，设置超时为1天
				int maxStale = 60 * 60 * 24;
				return originalResponse.newBuilder().removeHeader("Pragma")
						.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).build();
			}

		}
	}
}
