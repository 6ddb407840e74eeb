package com.cn.jalvovia;

import a.Cache;
import a.Call;
import a.CacheControl;
import a.Callback;
import a.Interceptor;
import a.MediaType;
import a.OkHttpClient;
import a.Request;
import a.RequestBody;
import a.Response;
import a.b.HttpLoggingInterceptor;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.beldelix.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {

	public static final MediaType FORM_TYPE = MediaType.a("application/x-www-form-urlencoded; charset=utf-8");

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

	public static synchronized OkHttpClient getClient() {
		if (null == client) {
			// 指定缓存路径,缓存大小10Mb
			File cacheDirectory = new File(Environment.getExternalStorageDirectory(), "cache");
			HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
				@Override
				public void a(String message) {
					Log.i("xxx", message.toString());
				}
			});
			httpLoggingInterceptor.a(HttpLoggingInterceptor.Level.BODY);
			client = new OkHttpClient.Builder()
					.a(15, TimeUnit.SECONDS)
					.a(httpLoggingInterceptor)
					.b(new CacheInterceptor())
					.c(20, TimeUnit.SECONDS)
					.b(20, TimeUnit.SECONDS)
					.a(new Cache(cacheDirectory.getAbsoluteFile(), 10 * 1024 * 1024)).a();
		}

		return client;
	}

	public static synchronized Handler getHandler() {
		if (null == handler) {
			handler = new Handler();
		}

		return handler;
	}

	public static void post(String url, Map<String, String> params, Callback callback) {
		OkHttpClient client = getClient();
		StringBuffer buffer = new StringBuffer();
		Iterator<String> it = params.keySet().iterator();
		String key = "";
		while(it.hasNext()) {
			key = it.next();
			buffer.append(key + "=" + params.get(key) + "&");
		}
		if (buffer.length() > 0) {
			buffer.replace(buffer.length() - 1, buffer.length(), "");
		}
		RequestBody body = RequestBody.a(FORM_TYPE, buffer.toString());
		Request request = new Request.Builder().a(url).a(body).a();
		Call call = client.a(request);
		call.a(callback);
	}

	private static class CacheInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.a();

			if (NetworkUtils.isNetworkAvailable(GalsafenApplication.getInstance())) {
				request = request.e().a(CacheControl.a).a();
			} else {
				request = request.e().a(CacheControl.b).a();
			}

			Response originalResponse = chain.a(request);
			if (NetworkUtils.isNetworkAvailable(GalsafenApplication.getInstance())) {
				// 有网络时 设置缓存超时时间1个小时
				int maxAge = 60 * 60;
				return originalResponse.h().b("Pragma")
						.a("Cache-Control", "public, max-age=" + maxAge).a();
			} else {
				// 无网络时，设置超时为1天
				int maxStale = 60 * 60 * 24;
				return originalResponse.h().b("Pragma")
						.a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).a();
			}

		}
	}
}
