/*
 * Binds a mobile number or, when launched with a "mobile" extra, verifies the current number
 * before it is changed. Requesting an SMS code starts a 60-second countdown. isCounting blocks
 * repeat requests during the countdown while the button shows the remaining seconds. Submitting
 * posts the phone, token and code to the verify or binding URL. A successful verify starts this
 * same activity without "mobile" and with "myMobile", so the second screen binds a new number and
 * refuses the old one.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.PhoneValidator;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定或修改手机号
 */
public class BindingOrVerifyMobileActivity extends BaseActivity {
	
	private EditText mobileInput;
	private EditText codeInput;
	private TextView getCodeButton;
	private View nextButton;
	/**
	 * True from a code request until the countdown finishes or the request fails. It guards the
	 * code button and the tick text.
	 */
	private boolean isCounting;
	private String pendingCode;
	private String codePattern = "(?<!\\d)\\d{6}(?!\\d)";
    Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		codeInput.setText(pendingCode);
    	}   	
    };
	private CodeCountDownTimer countDownTimer;
	private boolean isModifyMode;
	private String originalMobile = "";
	/**
	 * Filled only in bind mode, from the "myMobile" extra. In that mode it is the number that was
	 * just verified.
	 */
	private String myMobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().hasExtra("mobile")) {
			isModifyMode = true;
			originalMobile = getIntent().getStringExtra("mobile");
			setContentViewItem(R.layout.activity_binding_mobile, "修改手机号");
		} else {
			setContentViewItem(R.layout.activity_binding_mobile, "绑定手机号");
		}
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops ticks that would otherwise keep updating the button after the
		// screen is destroyed.
		if(countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	private void initViews() {
		mobileInput = (EditText)findViewById(R.id.et_binding_mobile);
		codeInput = (EditText)findViewById(R.id.et_binding_code);
		getCodeButton = (TextView)findViewById(R.id.tv_binding_code);
		nextButton = findViewById(R.id.btn_binding_next);
		if(isModifyMode) {
			mobileInput.setText(originalMobile);
			// The number is locked only when an original is known. With an empty original the user
			// can still type one.
			if(!StringUtils.isEmpty(originalMobile)) {
				mobileInput.setFocusable(false);
				mobileInput.setEnabled(false);
			}
			mobileInput.setHintTextColor(getResources().getColor(R.color.gred));
			nextButton.setBackgroundResource(R.drawable.selector_btn_blue);
			findViewById(R.id.tv_binding_kefu).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_binding_mobile_title)).setText("请输入您的手机号码");
		}else {
			myMobile = getIntent().getStringExtra("myMobile");
		}
	}
	
	private void bindListeners() {
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isCounting) {
					if(!PhoneValidator.isMobileNumber(mobileInput.getText().toString().trim())) {
						toast("请输入正确手机号");
					}else if(!StringUtils.isEmpty(myMobile)&&myMobile.equals(mobileInput.getText().toString().trim())) {
						toast("手机号已绑定");
					}else {
					// A 60000 ms countdown with 1000 ms ticks. It starts before the request, so
					// the button shows the countdown at once.
					countDownTimer = new CodeCountDownTimer(60*1000,1000);
					countDownTimer.start();
					requestCode();
					isCounting = true;
					}
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCode();
			}
		});
	}
	
	private void submitCode() {
		// The length check uses the untrimmed text, while the trimmed code is what gets sent.
		if(codeInput.getText().toString().length() != 6) {
			toast("请输入6位验证码");
			return;
		}
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("phone", mobileInput.getText().toString().trim());
		jsonParams.put("token", GalsafenApplication.getInstance().getUserId_2());
		jsonParams.put("authCode", codeInput.getText().toString().trim());
		String url = (isModifyMode)?NewContants.URL_MOBILE_VERIFY:NewContants.URL_MOBILE_BINDING;
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(BindingOrVerifyMobileActivity.this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.TOAST_AND_BASE, url, jsonParams,
				BaseEntity.class, new Response.Listener<BaseEntity>() {
					@Override
					public void onResponse(BaseEntity response) {
						handleResult(response);
					}
					
					public void handleResult(BaseEntity result) {
						if (result == null) {
				    		toast("失败");
				    	} else if (result.getStatus().equals(
				    			ApiRequest.SUCCESS_CODE)) {
				    		// After a successful verify, a new instance starts in bind mode with
				    		// the verified number. This screen is not finished.
				    		if(isModifyMode) {
								Intent intent = new Intent(BindingOrVerifyMobileActivity.this,
										BindingOrVerifyMobileActivity.class);
								intent.putExtra("myMobile", mobileInput.getText().toString().trim());
								startActivity(intent);
				    		} else {
				    			// In bind mode, success shows the message and closes the screen.
				    			toastAndFinish("换绑成功，下次请使用新手机号码登录");
				    		}
				    	}else{
				    		toast(result.getMessage());
				    	}
					}

				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {

					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void requestCode() {
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("phone", mobileInput.getText().toString().trim());
		// The smsType sent with the code request depends on the mode.
		if(isModifyMode) {
			jsonParams.put("smsType", "change_bind_phone");
		}else {
			jsonParams.put("smsType", "bind_new_phone");
		}
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.TOAST_AND_BASE, NewContants.URL_GET_VERIFY_CODE, jsonParams,
				BaseEntity.class, new Response.Listener<BaseEntity>() {
					@Override
					public void onResponse(BaseEntity response) {
						handleResult(response);
					}		
					
					public void handleResult(BaseEntity result) {					
						// A successful send leaves the countdown running. A null or failed result
						// cancels it and restores the button so the user can retry.
						if (null != result && result.getStatus().equals(ApiRequest.SUCCESS_CODE)) {							
						} else {
							if(countDownTimer != null) {
								countDownTimer.cancel();
							}
							getCodeButton.setText("获取验证码");
							isCounting = false;
						}
					}

				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						toast("发送失败");
						if(countDownTimer != null) {
							// cancel stops the timer's own schedule; onFinish then resets the
							// button text and the flag.
							countDownTimer.cancel();
							countDownTimer.onFinish();
						}
						isCounting = false;
						getCodeButton.setText("获取验证码");
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * 短信倒计时
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("获取验证码");
			isCounting = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (isCounting) {
				// Integer division truncates the remaining time: 59500 ms left gives 59, shown as
				// "59秒". The isCounting check stops a late tick from overwriting the reset text.
				getCodeButton.setText(millisUntilFinished / 1000 + "秒");
			}
		}
	}
}
