/*
 * Fetches a tn value for an order and opens the UnionPay SDK with it. setPayMode is the entry
 * point: it stores the mode and starts requestTn, which posts the order data through HttpClient as
 * Base64 JSON with an MD5 sign. On a success status the returned data becomes a UPayData, and
 * startUnionPay picks the SDK call according to payMode.
 */
package com.cn.velnelin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.ResultBean;
import com.cn.jalnenex.UPayData;
import com.cn.jalvovia.GsonCallback;
import com.cn.jalvovia.HttpClient;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnionPayHelper {
	private ProgressDialog progressDialog = null;
	private String payMode;
	private String mode = "00";
	private Activity activity;
	private String orderId;

	public UnionPayHelper(Activity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
		// Calling setPayMode starts the network request; without it nothing happens.
		requestTn();
	}


	/**
	 * The activity must implement PageLoadView, or the cast on the first line throws.
	 */
	private void requestTn() {
		((PageLoadView) activity).progressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		params.put("user_id", GalsafenApplication.getInstance().getLoginUserId());
		params.put("platform", "unionPay" + "_" + "app");

		Log.i("UPayHelper", "param ==" + params.toString());

		JSONObject jsonObj = new JSONObject(params);

		Log.e("UPayHelper", "jsonObj---->" + jsonObj.toString());

		String base64 = RequestUtils.base64Encode(jsonObj.toString());
		Log.e("UPayHelper", "Base64---->" + base64);
		String md5 = null;
		try {
			// The sign is the MD5 of a fixed prefix followed by the Base64 text. If MD5 is
			// unavailable, md5 stays null and HttpClient.post sends it as the text null.
			md5 = RequestUtils.md5("SIGN_KEY_PLACEHOLDER" + base64);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Log.i("UPayHelper", "md5 ==" + md5);


		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("data", base64);
		params2.put("sign", md5);


		HttpClient.post(NewContants.TN_URL_01, params2, new GsonCallback<ResultBean>() {
			@Override
			public void onSuccess(ResultBean bean) {
				if (bean.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
					// data arrives as a loosely typed object, so it is written back to JSON and
					// read again as UPayData. A non-success status or an error ends the flow here
					// with no further action.
					Object obj = bean.getData();
					Gson gson = new Gson();
					String obString = gson.toJson(obj);

					UPayData tnEntity = new UPayData();
					Type type = new TypeToken<UPayData>() {
					}.getType();
					Gson gson2 = new GsonBuilder().create();
					tnEntity = gson2.fromJson(obString, type);

					startUnionPay(tnEntity);
				}
			}

			@Override
			public void onError(Call call, Exception exception) {

			}
		});

	}

	private void startUnionPay(UPayData tnEntity) {

		if (tnEntity != null) {
			String tnString = tnEntity.getTn();
			// payMode "00" calls startPay; any other value, such as the "1" or "0" from
			// PayManager, calls startSEPay with payMode as the last argument. mode is always "00".
			if (payMode.equals("00")) {
				UPPayAssistEx.startPay(activity, null, null, tnString, mode);
			} else {
				UPPayAssistEx.startSEPay(activity, null, null, tnString, mode, payMode);
			}

		}
	}
}
