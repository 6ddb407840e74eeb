/*
 * Starts a payment on one of four channels and reports the outcome through a ResultCallback.
 * startPay registers a broadcast receiver and then dispatchPay picks the channel. Channel 0 first
 * fetches an order number from the server and passes it to WeixinPayHelper. Channel 1 uses
 * AlipayHelper, which reports straight to the callback, and channels 2 and 3 use UnionPayHelper.
 * The other channels are reported only through broadcasts with action weixin or yinlian.
 * setCallback must come before startPay, because the listeners and the receiver call it without a
 * null check.
 */
package com.cn.velnelin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.QeqOrderIdEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.beldelix.ApiRequest;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PayManager {

	public String payMode;

	public interface ResultCallback {
		public void onResult(boolean successful);
	}

	private Activity activity;
	private String tradeType;
	private int payChannel;
	private String extra;
	private String userId;
	private String extraInfo = "";
	private String orderId;
	private RequestQueue requestQueue;

	private ResultCallback callback;
	private BroadcastReceiver resultReceiver;
	private boolean resultReceived = false;


	/**
	 * tradeType is not kept here; startPay supplies it. userId is read from the mData preference
	 * key userid, and is an empty string if that key is unset.
	 */
	public PayManager(Activity activity, String tradeType, String orderId) {
		requestQueue = GalsafenApplication.getInstance().getRequestQueue();
		SharedPreferences myData = activity.getSharedPreferences("mData", Context.MODE_PRIVATE);
		userId = myData.getString("userid", "");
		this.activity = activity;
		this.orderId = orderId;
	}

	public void startPay(String tradeType, String extraInfo, String extra, int payChannel, String payMode) {
		// Cleared so that the new receiver can report once for this attempt.
		resultReceived = false;
		this.tradeType = tradeType;
		this.extra = extra;
		this.extraInfo = extraInfo;
		this.payChannel = payChannel;
		this.payMode = payMode;
		// The receiver is registered before dispatching so that a result broadcast sent during the
		// payment is not missed.
		registerResultReceiver();
		dispatchPay();
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	protected void dispatchPay() {
		// A payChannel outside 0 to 3 does nothing and never calls the callback.
		switch (payChannel) {
			case 0:

				Map<String, String> params = new HashMap<String, String>();
				params.put("order_id", orderId);
				params.put("user_id", userId);
				params.put("origin", "app-android");
				params.put("platform", "weixin_payment" + "_" + "app");

				ApiRequest<QeqOrderIdEntity> apiRequest = new ApiRequest<QeqOrderIdEntity>(
						(PageLoadView) activity,
						ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
						ApiRequest.ToastMode.TOAST,
						NewContants.URL_GET_REQ_ORDERId, params,
						QeqOrderIdEntity.class,
						new Response.Listener<QeqOrderIdEntity>() {
							@Override
							public void onResponse(QeqOrderIdEntity arg0) {
								handleOrderId(arg0);
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {

								callback.onResult(false);
							}
						});
				requestQueue.add(apiRequest);
				break;
			case 1:
				// For Alipay, tradeType becomes the subject, extraInfo the body and extra the
				// price.
				new AlipayHelper(activity, tradeType, extraInfo, orderId, extra, callback);
				break;
			case 2:
				new UnionPayHelper(activity, orderId).setPayMode(payMode);
				break;
			case 3:
				new UnionPayHelper(activity, orderId).setPayMode(payMode);
				break;
		}
	}

	protected void handleOrderId(QeqOrderIdEntity arg0) {
		// A null entity ends the flow without calling the callback. In this class's own flow only
		// channel 0 requests an order number, so case 0 is the one that runs; cases 2 and 3 map to
		// pay modes "1" and "0".
		if (arg0 != null) {
			String outNumber = arg0.getNumber();
			switch (payChannel) {
				case 0:
					new WeixinPayHelper(activity).startPay(tradeType, outNumber, extra);
					break;
				case 2:
					new UnionPayHelper(activity, outNumber).setPayMode("1");
					break;
				case 3:
					new UnionPayHelper(activity, outNumber).setPayMode("0");
					break;
			}

		}
	}

	private void registerResultReceiver() {
		unregisterResultReceiver();
		// Result 0 reports true and any other value reports false. resultReceived lets only the
		// first broadcast after startPay reach the callback; later broadcasts are only logged.
		resultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int result = intent.getExtras().getInt("result");
				if (result == 0) {
					if (!resultReceived) {
						callback.onResult(true);
					}
				} else {
					if (!resultReceived) {
						callback.onResult(false);
					}
				}
				resultReceived = true;
				LogUtil.d("response", "接收到:" + result);
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("weixin");
		intentFilter.addAction("yinlian");
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before API 33 a receiver registered at run time is exported, so only senders holding
			// the app's own signature permission reach it.
			activity.registerReceiver(resultReceiver, intentFilter,
					activity.getPackageName() + ".permission.PAY_RESULT", null);
		}
	}

	/**
	 * The receiver stays registered until this is called. startPay calls it first, so repeated
	 * starts keep a single receiver.
	 */
	public void unregisterResultReceiver() {
		if (resultReceiver != null) {
			activity.unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
	}


}
