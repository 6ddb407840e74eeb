/*
 * Logs in with a phone number and an SMS code. A text watcher enables the code image only while
 * the number passes PhoneValidator. Tapping the image requests a "fast_login" code and shows a
 * 60-second countdown in place of the image. The login button posts phone and code; a returned
 * token leads to a user-info request, whose result is saved to the "mData" preferences and
 * registered as the JPush alias, and the alias callback finishes the host activity. Every request
 * casts getActivity() to PageLoadView, so the host activity must implement it.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.TokenEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.PhoneValidator;

import java.util.HashMap;
import java.util.Set;

public class PhoneLoginFragment extends Fragment implements
		View.OnClickListener {
	View rootView;
	private Button loginButton;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private ImageView codeImage;
	private Button timeButton;
	/**
	 * Set only by phoneWatcher; it gates whether a tap on the code image sends a request.
	 */
	private Boolean codeEnabled = false;
	private ProgressDialogHelper loader;
	private SmsCountDownTimer countDownTimer;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phone_login, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The timer is cancelled here because its callbacks touch timeButton and codeImage, which
		// belong to the destroyed view.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}

	private void initViews() {
		phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
		passwordEdit = (EditText) rootView.findViewById(R.id.psd);
		codeImage = (ImageView) rootView.findViewById(com.yunhetong.sdk.R.id.image);
		loginButton = (Button) rootView.findViewById(R.id.btn_login);
		timeButton = (Button) rootView.findViewById(com.yunhetong.sdk.R.id.time);
		
		codeImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(phoneWatcher);

		// The loader is shown on a valid login tap and dismissed in the login response or error
		// handler, or in the null-user branch of fetchUserInfo.
		loader = new ProgressDialogHelper(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// An invalid number only shows an alert; no request is made and the loader is not
			// shown.
			if (PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
				loader.show();
				login();
			} else {
				CommonUtils.showAlertDialog(getActivity(), "请填写正确的电话号码");
			}
			break;
		case com.yunhetong.sdk.R.id.image:
			if (codeEnabled) {
				sendVerifyCode();
				// 60000 ms with 1000 ms ticks gives about one tick per second. Hiding the image
				// right after keeps the user from starting a second timer until onFinish shows it
				// again. The countdown starts whatever the code request returns.
				countDownTimer = new SmsCountDownTimer(60000, 1000);
				countDownTimer.start();
				codeImage.setVisibility(View.GONE);
				timeButton.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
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
			// The whole field is revalidated after every edit, so deleting one digit of a valid
			// number disables the code image again.
			if (PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
				codeImage.setBackgroundResource(R.drawable.yanzhengma);
				codeEnabled = true;
			} else {
				codeImage.setBackgroundResource(R.drawable.unyanzhengma);
				codeEnabled = false;
			}
		}
	};
	   
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timeButton.setVisibility(View.GONE);
			codeImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59500 ms remaining displays as "59秒".
			timeButton.setText((millisUntilFinished / 1000) + "秒");
			timeButton.setTextSize(10);
		}
	}
	
	private SharedPreferences sharedPrefs = null;
	private void login(){

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginname", phoneEdit.getText().toString());
		params.put("authcode", passwordEdit.getText().toString());
		// REQUEST_WITH_NOTHING leaves loading feedback to this fragment's own loader, which is why
		// loader is dismissed in both handlers.
		ApiRequest<TokenEntity> request = new ApiRequest<TokenEntity>((PageLoadView) getActivity(), ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.DIALOG, NewContants.URL_CODE_LOGIN,
				params , TokenEntity.class,
				new Response.Listener<TokenEntity>() {

					@Override
					public void onResponse(TokenEntity response) {
						handleResponse(response);
					}

					public void handleResponse(TokenEntity token) {
						// The loader is dismissed as soon as the token response arrives, so the
						// user-info request that follows runs without it.
						loader.dismiss();
						if (token != null) {
							fetchUserInfo(token);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loader.dismiss();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * The token from login is copied onto the user entity and stored under the "userid" key. Both
	 * "username" and "mobile" are filled from the phone number. commit() writes synchronously
	 * before the push alias is set.
	 */
	private void fetchUserInfo(final TokenEntity token) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token.getToken());
		ApiRequest<UserInfoEntity> request = new ApiRequest<UserInfoEntity>((PageLoadView) getActivity(), ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.DIALOG, NewContants.URL_USER_INFO,
				params , UserInfoEntity.class,
				new Response.Listener<UserInfoEntity>() {

					@Override
					public void onResponse(UserInfoEntity response) {
						handleResponse(response);
					}

					public void handleResponse(UserInfoEntity user) {
						if (user != null) {
							user.setToken(token.getToken());
							SharedPreferences mData = GalsafenApplication
									.getContext().getSharedPreferences("mData",
											android.content.Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = mData.edit();
							editor.putString("userid",user.getToken());
							editor.putString("username", user.getPhone());
							editor.putString("nickname", user.getNickName());
							editor.putString("mobile", user.getPhone());
							editor.commit();
							// The alias is the login token, and the host activity finishes in the
							// callback whatever result code comes back, provided the fragment is
							// still attached.
							JPushInterface.setAlias(GalsafenApplication.getContext(), user.getToken(),
									new TagAliasCallback() {

										@Override
										public void gotResult(int code, String alias,
												Set<String> tags) {
											if(getActivity()!=null)
												getActivity().finish();
										}
									});
						}else
							loader.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * Both handlers ignore the outcome, so any feedback to the user comes from the DIALOG_AND_BASE
	 * toast mode passed to ApiRequest.
	 */
	private void sendVerifyCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneEdit.getText().toString());
		params.put("smsType", "fast_login");
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>((PageLoadView) getActivity(), ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.DIALOG_AND_BASE, NewContants.URL_GET_VERIFY_CODE,
				params , BaseEntity.class,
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
	
	/**
	 * phoneEdit exists only after onCreateView, so this must not be called earlier. Setting the
	 * text also runs phoneWatcher, which updates the code image state.
	 */
	public void setPhone(String phone){
		phoneEdit.setText(phone);
	}


}
