/*
 * Runs one Alipay payment for an order. The constructor asks the server for the pay string, a
 * background thread hands that string to PayTask, and the Handler turns the returned status into a
 * true or false call on the ResultCallback. The context must be both a PageLoadView and an
 * Activity, because the request and PayTask cast it to each.
 */
package com.cn.velnelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.AlipayEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.velnelin.alipay.AlipayResult;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayHelper{
	private final Context context;
	private String subject;
	private String body;
	private String orderId;
	private String price;
	private PayManager.ResultCallback callback;


	public AlipayHelper(Context context, String subject, String body, String orderId, String price, PayManager.ResultCallback callback) {
		this.context = context;
		this.subject = subject;
		this.body = body;
		this.orderId = orderId;
		this.price = price;
		this.callback = callback;
		// Constructing the helper starts the whole flow; there is no separate start method.
		requestPayInfo();
	}

	private void requestPayInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);

		// The request posts only orderId. Any error shows a failure message and reports false.
		ApiRequest<AlipayEntity> apiRequest = new ApiRequest<AlipayEntity>(
				(PageLoadView) context,
				ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				ApiRequest.ToastMode.BASE_ONLY,
				NewContants.URL_ALIPAY_INFO, params,
				AlipayEntity.class,
				new Response.Listener<AlipayEntity>() {
					@Override
					public void onResponse(AlipayEntity arg0) {
						handlePayInfo(arg0);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CommonUtils.showMessage(context, "支付失败！");
						callback.onResult(false);
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
	}

	private void handlePayInfo(AlipayEntity arg0) {
		// Reports false unless the entity is non-null, its status equals ApiRequest.SUCCESS_CODE
		// and its data is non-empty; only in that case does the flow go on to pay2.
		if (arg0 != null) {
			if (arg0.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
				if (!StringUtils.isEmpty(arg0.getData())) {
					final String payInfo = arg0.getData();
					pay2(payInfo);
					return;
				}
			}

		}
		callback.onResult(false);
	}

	private void pay2(final String payInfo) {
		try {
			// PayTask.pay runs off the calling thread, and its result string comes back to handler
			// as message 1. The catch covers only creating and starting the thread, not errors
			// inside run.
			Thread thread = new Thread() {

				@Override
				public void run() {
					// 构造PayTask 对象

					PayTask alipay = new PayTask((Activity) context);
					// 调用支付接口
					String result = alipay.pay(payInfo, true);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				}

			};
			thread.start();
		} catch (Exception e) {
			try {
				e.printStackTrace();
				CommonUtils.showMessage(context, "支付失败");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					// 获取交易状态码
					String tradeStatus;
					String result = (String) msg.obj;
					AlipayResult pdr = new AlipayResult(result);

					pdr.parse();
					tradeStatus = pdr.getResultStatus();
					// Only status 9000 reports true; 8000 and every other value report false.
					if(TextUtils.equals(tradeStatus,"9000")){
						callback.onResult(true);
					}else if(TextUtils.equals(tradeStatus,"8000")){
						callback.onResult(false);
					}else{
						callback.onResult(false);
					}
					break;
				}
				default:
					break;
			}
		};
	};
}
