/*
 * Parses an OkHttp response body into the subclass's type argument with Gson and hands the result,
 * or any failure, to the shared Handler from HttpClient, so onSuccess and onError run on that
 * Handler's thread rather than on OkHttp's worker thread. A non-200 status calls onError with a
 * null exception.
 */
package com.cn.jalvovia;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GsonCallback<T> implements Callback {
	private Handler handler;
	public GsonCallback() {
		// The Handler is bound to the looper of whichever thread first called getHandler.
		handler = HttpClient.getInstance().getHandler();
	}

	@Override
	public void onFailure(final Call call, final IOException exception) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onError(call, exception);
			}
		});
	}

	@Override
	public void onResponse(final Call call, Response response) {
		try {
			
		System.out.println("response.code()==="+response.code());
		if (response.code() != 200) {
			response.close();
			handler.post(new Runnable() {
				@Override
				public void run() {
					onError(call, null);
				}
			});
		} else {
			final String json = response.body().string();
			System.out.println("response.body()==="+json);
			Type type = getClass().getGenericSuperclass();
			// This works only for a direct subclass with a concrete class argument, such as new
			// GsonCallback<ResultBean>() {}; otherwise the cast throws and the catch below reports
			// onError.
			Class<T> cls = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
			final T result = new Gson().fromJson(json, cls);
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(result);
				}
			});
		}
		}catch (final Exception e) {
			Log.i("GsonobjectCallbak", e.toString());
			handler.post(new Runnable() {
				@Override
				public void run() {
					onError(call,e);
				}
			});
		}
	}

	public abstract void onSuccess(T bean);

	public abstract void onError(Call call, Exception exception);
}
