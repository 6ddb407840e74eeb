/*
 * Runs one WeChat payment. startPay asks the server for a prepay id for the trade number.
 * sendPayRequest then fills a PayReq with the app and merchant ids from JniUtils and signs it with
 * createSign, and sendRequest passes it to the SDK through the IWXAPI built in the constructor.
 * The StringBuffer sb collects the sign string and the sign for logging across those steps.
 */
package com.cn.velnelin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.PrepayIdEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.melnovik.Md5Utils;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.GsonRequest;
import com.cn.beldelix.jni.JniUtils;
import com.cn.beldelix.jni.KeyStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class WeixinPayHelper {
	private PayReq req;
	private Context context;
	private final IWXAPI api;
	private ProgressDialog progressDialog;
	private String outTradeNo;

	private final StringBuffer sb;

	public WeixinPayHelper(Context context) {
		this.context = context;
		sb = new StringBuffer();
		req = new PayReq();
		api = WXAPIFactory.createWXAPI(context, JniUtils.returnKey(KeyStore.WX_APP_ID));
		api.registerApp(JniUtils.returnKey(KeyStore.WX_APP_ID));
	}

	/**
	 * Only outTradeNo is stored, and requestPrepayId carries out the rest of the flow.
	 */
	public void startPay(String tradeType, String outTradeNo, String extra) {
		this.outTradeNo = outTradeNo;
		requestPrepayId();
	}

	private void requestPrepayId() {
		progressDialog = ProgressDialog.show(context, "提示", "正在前往微信...");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("out_trade_no", outTradeNo);

		GsonRequest<PrepayIdEntity> request = new GsonRequest<PrepayIdEntity>(
				Request.Method.GET,
				NewContants.WEI_GET_PREPAY_ID,
				params,
				PrepayIdEntity.class,
				new Response.Listener<PrepayIdEntity>() {
					// The dialog is dismissed on every outcome. A true status sends the pay
					// request, and a false status shows the server's message if there is one. A
					// null entity or a network error ends the flow without further action.
					@Override
					public void onResponse(PrepayIdEntity arg0) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						if (arg0 != null && arg0.isStatus()) {
							sendPayRequest(arg0.getPrepay_id(), arg0.getNonce_str());
						} else if (arg0 != null && !arg0.isStatus()){
							if (arg0.getMsg() != null) {
								CommonUtils.showMessage(context, arg0.getMsg());
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	private  long currentTimestamp() {
		// Seconds since the epoch, truncated: 12,345 ms gives 12.
		return (System.currentTimeMillis()) / 1000;
	}

	private  void sendPayRequest(String prepay_id, String nonce_str) {
		req.appId = JniUtils.returnKey(KeyStore.WX_APP_ID);

		req.partnerId = JniUtils.returnKey(KeyStore.WX_MCH_ID);
		req.prepayId = prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce_str;
		req.timeStamp = String.valueOf(currentTimestamp());
        req.extData = "app data";
		// 签名
		LinkedHashMap<String, String> signMap = new LinkedHashMap<String, String>();
		// Keys are inserted in ascending alphabetical order, and the LinkedHashMap keeps that
		// order for createSign, so reordering these puts changes the signature. extData is not
		// part of the sign.
		signMap.put("appid", req.appId);
		signMap.put("noncestr", req.nonceStr);
		signMap.put("package", req.packageValue);
		signMap.put("partnerid", req.partnerId);
		signMap.put("prepayid", req.prepayId);
		signMap.put("timestamp", req.timeStamp);
		req.sign = createSign(signMap);
		sb.append("sign\n" + req.sign + "\n\n");

		Log.i("aaa", "sign-"+ sb.toString());

		sendRequest();
		Log.e("orion", signMap.toString());
	}

	private  void sendRequest() {
		// The app is registered again before every send, as it is in the constructor.
		api.registerApp(JniUtils.returnKey(KeyStore.WX_APP_ID));
		api.sendReq(req);
	}

	private  String createSign(LinkedHashMap<String, String> signMap) {
		// Builds k=v& for each entry in map order, then appends key= and the API key, and takes
		// the uppercase MD5 hex of the result. For appid=A and noncestr=N with key K, the hashed
		// text is appid=A&noncestr=N&key=K.
		StringBuilder sb2 = new StringBuilder();
		Set<Entry<String, String>> es = signMap.entrySet();
		Iterator<Entry<String, String>> it = es.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String k = entry.getKey();
			String v = entry.getValue();
			sb2.append(k).append('=').append(v).append('&');
		}
		// the logged sign string leaves out the API key
		sb.append("sign str\n" + sb2.toString() + "\n\n");
		sb2.append("key=");
		sb2.append(JniUtils.returnKey(KeyStore.WX_API_KEY));
		String result = Md5Utils.toMd5Hex(sb2.toString().getBytes()).toUpperCase();
		Log.e("orion", "-------------" + result);
		return result;
	}
}
