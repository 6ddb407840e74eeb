/*
 * A started service that uploads stored statistics records. Each start spawns a background thread
 * that copies the ids from GalsafenApplication.CountId and then clears that shared list. The
 * thread loads the matching CountInfo rows with LitePal and posts them as a JSON string through
 * the application's Volley queue. The reply is ignored.
 */
package com.cn.ixvito;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.AlipayEntity;
import com.cn.jalnenex.fresh.CountInfo;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.beldelix.ApiRequest;
import com.google.gson.Gson;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

/**
 * 统计Service
 */
public class CountService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The upload runs off the main thread because onStartCommand is called on it and
		// uploadCount reads from the database.
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadCount();
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 上传统计内容
	 */
	private void uploadCount() {
		// The array is sized from the shared list before the list is cleared below.
		long[] ids = new long[GalsafenApplication.CountId.size()];
		for (int i = 0; i < GalsafenApplication.CountId.size(); i++) {
			ids[i] = GalsafenApplication.CountId.get(i).intValue();
		}
		// Cleared right after the copy, so ids added later wait for the next get_count broadcast.
		GalsafenApplication.CountId.clear();
		@SuppressWarnings("unchecked")
		List<CountInfo> list = DataSupport
				.findAll(CountInfo.class, ids);
		HashMap<String, String> params = new HashMap<String, String>();
		JSONArray array = new JSONArray();
		array.put(new Gson().toJsonTree(list));
		// The Gson tree is placed in a one-element JSONArray. Dropping two characters at each end
		// removes the wrapping that JSONArray's string form adds around that element.
		String json = array.toString().substring(2,
				array.toString().length() - 2);
		params.put("count", json);
		LogUtil.i("count", json);
		ApiRequest<AlipayEntity> request = new ApiRequest<AlipayEntity>(
				Request.Method.POST, NewContants.COUNT_INFO, params,
				AlipayEntity.class, new Response.Listener<AlipayEntity>() {

					@Override
					public void onResponse(AlipayEntity result) {

					}
				}, null);
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

}
