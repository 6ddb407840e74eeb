/*
 * Phone-number-and-password login page shown inside the login activity. Tapping the login button
 * checks connectivity, the phone format and a minimum password length, then chains two requests.
 * The login call returns a token, the token is sent to the user-info call, and the resulting user
 * is written to the "mData" shared preferences before the host activity is finished. The loading
 * dialog opens before the first request and is closed on every outcome of the chain, including
 * null responses and errors. The password checkbox switches the field between masked and plain
 * text.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.TokenEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.PhoneValidator;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 账号密码登录界面
 * 
 * 
 */
public class GalsafenLoginFragment extends Fragment implements View.OnClickListener {

	View rootView;
	private EditText nameInput;
	private EditText passwordInput;
	private CheckBox showPasswordBox;
	private Button loginButton;
	private View forgetView;
	private Button notVipButton;
	/**
	 * Read and reset only in saveUserAndFinish, where either branch finishes the host activity.
	 */
	private boolean finishAfterLogin = false;

	private String loginName;
	private String loginPassword;

	Bundle args;

	private ProgressDialogHelper loadingDialog;
	private SharedPreferences prefs = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.juntuloading, container, false);

		initViews();

		return rootView;
	}

	// 初始View
	private void initViews() {
		nameInput = (EditText) rootView.findViewById(R.id.name);
		passwordInput = (EditText) rootView.findViewById(R.id.password);
		passwordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		loginButton = (Button) rootView.findViewById(R.id.btn_login);
		showPasswordBox = (CheckBox) rootView.findViewById(com.yunhetong.sdk.R.id.image);
		forgetView = (View) rootView.findViewById(R.id.forget);
		notVipButton = (Button) rootView.findViewById(R.id.bt_login_notviplogin);

		// 输入框获得焦点
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) nameInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(nameInput, 0);
			}
		}, 998);

		args = getArguments();
		// Created once per view creation and shared by every step of the login chain for showing
		// and dismissing.
		loadingDialog = new ProgressDialogHelper(getActivity());
		showPasswordBox.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		notVipButton.setOnClickListener(this);
		forgetView.setOnClickListener(this);
	}

	// 事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Without a connection, no validation or request happens; only the alert is shown.
			if (CommonUtils.isNetworkConnected(getActivity())) {
				loginName = nameInput.getText().toString();
				loginPassword = passwordInput.getText().toString();

				if (!PhoneValidator.isValidPhone(loginName)) {
					CommonUtils.showAlertDialog(getActivity(), getResources()
							.getString(R.string.regex_mobile));
					return;
				}
				// Passwords shorter than 6 characters, such as "12345", are rejected before any
				// request is made.
				if (loginPassword.length() < 6) {
					CommonUtils.showAlertDialog(getActivity(), getResources()
							.getString(R.string.regex_psd));
					return;
				}

				// Shown here and dismissed by whichever step of the chain ends it.
				loadingDialog.show();
				requestLogin();
			} else {
				CommonUtils.showAlertDialog(getActivity(), getResources()
						.getString(R.string.page_noConnect));
			}

			break;

		case R.id.forget:
			startActivity(new Intent(getActivity(),ResetPasswordActivity.class));
			break;

		case com.yunhetong.sdk.R.id.image:
			// When checked, the password shows as plain text; when unchecked, it is masked again.
			if (showPasswordBox.isChecked()) {
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;

		// Other registered views, such as the not-VIP button, reach this branch and do nothing
		// here.
		default:
			break;
		}

	}

	// ------------------------------------------------------------------------------
	// （登陆----获取用户信息----保存用户信息--------）
	// 开始请求登陆接口
	private void requestLogin() {
		HashMap<String, String> formParams = new HashMap<String, String>();
		formParams.put("loginname", loginName);
		formParams.put("password", loginPassword);
		ApiRequest<TokenEntity> mRequest = new ApiRequest<TokenEntity>(
				(PageLoadView) getActivity(), ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.DIALOG, NewContants.URL_LOGIN, formParams,
				TokenEntity.class, new Response.Listener<TokenEntity>() {
					@Override
					public void onResponse(TokenEntity token) {
						// A null token ends the chain here: the dialog closes and the user stays
						// on the page.
						if (token != null) {
							requestUserInfo(token);
						} else {
							loadingDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingDialog.dismiss();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(mRequest);

	}

	// ------------------------------------------------------------------
	// 登陆成功，开始请求用户信息接口
	private void requestUserInfo(final TokenEntity token) {

		HashMap<String, String> formParams = new HashMap<String, String>();
		formParams.put("token", token.getToken());
		ApiRequest<UserInfoEntity> mRequest = new ApiRequest<UserInfoEntity>(
				(PageLoadView) getActivity(), ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.DIALOG, NewContants.URL_USER_INFO, formParams,
				UserInfoEntity.class, new Response.Listener<UserInfoEntity>() {
					@Override
					public void onResponse(UserInfoEntity user) {
						if (user != null) {
							// The token from the login step is set on the user so that it is
							// stored with the rest of the profile.
							user.setToken(token.getToken());
							saveUserAndFinish(user);
						} else {
							loadingDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingDialog.dismiss();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(mRequest);
	}

	// ------------------------------------------------------------------
	// 登陆成功+用户信息获取完毕，保存用户信息到本地，finish当前界面
	protected void saveUserAndFinish(UserInfoEntity user) {
		if (user != null) {
			// Uses the application context, so the write does not depend on this fragment still
			// being attached.
			prefs = GalsafenApplication.getContext().getSharedPreferences("mData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("nickname", user.getNickName());
			// The "userid" key receives the token, and the phone is stored under both "username"
			// and "mobile"; FeedbackActivity reads "mobile" to prefill its phone field.
			editor.putString("userid", user.getToken());
			editor.putString("username", user.getPhone());
			editor.putString("mobile", user.getPhone());
			// commit writes synchronously, before the activity is finished.
			editor.commit();
			loadingDialog.dismiss();
			// The getActivity checks skip finish when the fragment is already detached.
			if (finishAfterLogin && getActivity() != null) {
				finishAfterLogin = false;
				getActivity().finish();
			} else if (getActivity() != null) {
				loadingDialog.dismiss();
				getActivity().finish();
			}

		} else {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Called from LoginActivity.onNewIntent; it relies on onCreateView having run so that
	 * nameInput is set.
	 */
	public void setLoginName(String stringExtra) {
		nameInput.setText(stringExtra);
	}

}
