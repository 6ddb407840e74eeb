/*
 * Resets a forgotten password using an SMS code. A phone watcher enables the code image only for a
 * valid number; a tap starts a 60-second countdown and requests a "forget_pwd" code. On submit,
 * the click handler captures the code and password into fields, checks the phone number and then
 * validateInputs, and submitReset sends phone, code and password. The activity finishes only when
 * the response status equals ApiRequest.SUCCESS_CODE.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;

public class ResetPasswordActivity extends BaseActivity{
	
	private EditText codeEdit,secretEdit,secretConfirmEdit;
	private TextView submitButton;
	private EditText phoneEdit;
	private ImageView codeImage;
	private Button timeButton;
	private CodeCountDownTimer countDownTimer;
	private Boolean codeEnabled = false;
	/**
	 * Filled by the submit click handler just before submitReset reads them, so submitReset
	 * depends on that click having run.
	 */
	private String authCode,newPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentViewItem(R.layout.activity_resetpassword ,"重置密码");
	initViews();
	bindListeners();
	phoneEdit.addTextChangedListener(phoneWatcher);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks that would otherwise keep updating timeButton after the activity
		// is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void bindListeners(){
        submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				authCode = codeEdit.getText().toString();
				// The password is taken from the confirmation field; validateInputs ensures it
				// equals the first password field before anything is sent.
				newPassword = secretConfirmEdit.getText().toString();
				if(!PhoneValidator.isValidPhone(phoneEdit.getText().toString().trim())){
					toast("请输入正确的11位手机号码");
					return;
				}
				if(validateInputs(codeEdit, secretEdit, secretConfirmEdit)){
					submitReset();
				}
			}
		});
        codeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (codeEnabled) {
					// The countdown starts before sendSmsCode runs its own length check, so a
					// number it rejects still shows the countdown.
					countDownTimer = new CodeCountDownTimer(60000, 1000);
					countDownTimer.start();
					codeImage.setVisibility(View.GONE);
					timeButton.setVisibility(View.VISIBLE);
					sendSmsCode();
					
				}
			}
		});
		
	}
	private void initViews(){
	codeEdit = (EditText)findViewById(R.id.resetpassword_code);
	secretEdit = (EditText)findViewById(R.id.resetpassword_secretnumber);
	secretConfirmEdit = (EditText)findViewById(R.id.resetpassword_secretnumber_inputagian);
	submitButton = (TextView)findViewById(R.id.resetpassword_submit_btn);
	phoneEdit = (EditText)findViewById(R.id.phone);
	codeImage = (ImageView) findViewById(com.yunhetong.sdk.R.id.image);
	timeButton = (Button) findViewById(com.yunhetong.sdk.R.id.time);
	}

	/**
	 * Checks run in a fixed order (code present, password present, password strength, confirmation
	 * present and equal), and only the first failure is toasted.
	 */
	private boolean validateInputs(EditText codeEdit,EditText secretEdit,EditText secretcomfirmEdit){
		if("".equals(codeEdit.getText().toString())){
			toast("验证码不能为空");
			return false;
		}
		if("".equals(secretEdit.getText().toString())){
			toast("密码不能为空");
			return false;
		}
		if(!PhoneValidator.isValidPassword(secretEdit.getText().toString())){
			toast("密码设置简单，请设置6至20位至少包含数字和字母");
			return false;
		}
		// An empty confirmation and a mismatch share one message, so the user is not told which of
		// the two occurred.
		if("".equals(secretcomfirmEdit.getText().toString())||!secretEdit.getText().toString().equals(secretcomfirmEdit.getText().toString()))
		{
			toast("密码不能为空或两次输入不一致");
			return false;
		}
		return true;
	}
	 class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timeButton.setVisibility(View.GONE);
			codeImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// With integer division, 59500 ms remaining shows "59秒".
			timeButton.setText((millisUntilFinished / 1000) + "秒");
			timeButton.setTextSize(10);
		}
	}
	
    TextWatcher phoneWatcher = new TextWatcher() {
		private CharSequence lastText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Revalidated after every edit, so the code image turns inactive as soon as the number
			// becomes invalid.
			if (PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
				codeImage.setBackgroundResource(R.drawable.yanzhengma);
				codeEnabled = true;
			} else {
				codeImage.setBackgroundResource(R.drawable.unyanzhengma);
				codeEnabled = false;
			}
		}
	};

	private void submitReset(){
		String authCodeValue= authCode.trim();
		String phone = phoneEdit.getText().toString().trim();
		// Trimming happens here, after validateInputs checked the untrimmed text, so leading or
		// trailing spaces are dropped from the password that is sent.
		String passwordValue = newPassword.trim();
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("phone", phone);
		params.put("authCode", authCodeValue);
		params.put("password",passwordValue);
		

		// LOADINGDIALOG mode has ApiRequest show a loading dialog during the request, unlike the
		// SMS request below.
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(ResetPasswordActivity.this,
				ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				ApiRequest.ToastMode.TOAST_AND_BASE,
				NewContants.URL_UPDATE_PASSWORD, params, BaseEntity.class,
				new Response.Listener<BaseEntity>() {

					@Override
					public void onResponse(BaseEntity response) {
						handleResponse(response);
					}

					public void handleResponse(BaseEntity base) {
						if(base!=null){
							// Any status other than SUCCESS_CODE leaves the activity open;
							// feedback then depends on the TOAST_AND_BASE mode.
							if(base.getStatus().equals(ApiRequest.SUCCESS_CODE)){
								finish();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						return;
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void sendSmsCode() {
		String phone = phoneEdit.getText().toString().trim();
		// A trimmed number that is empty or not exactly 11 characters long gets a toast and no
		// request.
		if (phone.equals("") || phone.length() != 11) {
			toast("请输入正确手机号");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("smsType", "forget_pwd");
		
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(ResetPasswordActivity.this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.TOAST_AND_BASE,
				NewContants.URL_GET_VERIFY_CODE, params, BaseEntity.class,
				new Response.Listener<BaseEntity>() {

					@Override
					public void onResponse(BaseEntity response) {
						handleResponse(response);
					}

					public void handleResponse(BaseEntity base) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
}
