/*
 * Registers a new member with a username and password, then logs them in locally and shows the
 * server's message in a coupon dialog. onCreate prepares that dialog without showing it. The title
 * bar's right-hand button checks the input and runs requestRegister on a new thread, and
 * RegistHandler handles the reply on the main thread. On status "1" it writes the username, the
 * user id and, under "mobile", the username again into "mData", then shows the dialog, whose OK
 * button closes the screen.
 */
package com.cn.caldedor;

import com.cn.jalnenex.JsonRegist;
import android.widget.Toast;
import android.os.Message;
import android.os.Handler;
import android.content.SharedPreferences;
import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.obvovan.LoadingDialog;
import com.cn.jalnenex.JsonInfo;
import com.cn.jalvovia.HttpUtil;

import java.util.HashMap;

public class ActivityMyjuntu_Regist extends Activity {
	private TextView titleText;
	private ImageView backButton;	//后退按钮
	private ImageView homeButton;
	private ImageView autoNameButton;
	EditText usernameInput;
	EditText passwordInput;
	EditText confirmInput;

	String username;
	String password;
	String mobile;
	String email;
	String nickname;
	JsonInfo registerInfo;

	LoadingDialog loadingDialog;
	RegistHandler registHandler;

	/**
	 * 退出方法
	 */
	final void exit() {
		finish();
	}

	/**
	 * 向服务器发送请求，返回请求结果
	 */
	public JsonInfo requestRegister(HashMap<String, String> params) {
		// Returns an empty JsonInfo if the request or parsing throws. Gson can also return null,
		// which RegistHandler checks for.
		String json = null;
		JsonInfo registerInfo = new JsonInfo();
		try {
			json = HttpUtil.request(
					"http://www.travelsite.example/index.php?m=app&c=member&a=register", params);
			Log.i("注册", json + "");

			registerInfo = new com.google.gson.Gson().fromJson(json,
					JsonInfo.class);
			Log.i(json, json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return registerInfo;
	}

	Dialog tipDialog;
	private LayoutInflater inflater;
	View dialogView;
	private Button okButton;
	private TextView dialogTitle;
	TextView dialogText;

	public void showCouponDialog() {
		// Only builds the dialog and finds its views. The content is attached and the dialog shown
		// in RegistHandler after a successful registration, so tipDialog, dialogView and
		// dialogText have to be set before any reply arrives.
		tipDialog = new Dialog(ActivityMyjuntu_Regist.this, R.style.dialogStyle);

		inflater = LayoutInflater.from(ActivityMyjuntu_Regist.this);
		dialogView = inflater.inflate(R.layout.toast, null);
		okButton = (Button) dialogView.findViewById(R.id.ok);
		okButton.setOnClickListener(new CouponOkListener(ActivityMyjuntu_Regist.this));
		dialogTitle = (TextView) dialogView.findViewById(R.id.title_text);
		dialogTitle.setText("优惠劵");
		dialogText = (TextView) dialogView.findViewById(R.id.text);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_myjuntu_regist);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("免费注册");
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new RegistBackListener(ActivityMyjuntu_Regist.this));
		homeButton = (ImageView) findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new RegistHomeListener(ActivityMyjuntu_Regist.this));

		autoNameButton = (ImageView) findViewById(R.id.regist_name_auto);
		usernameInput = (EditText) findViewById(R.id.login_username);
		passwordInput = (EditText) findViewById(R.id.login_password);
		confirmInput = (EditText) findViewById(R.id.login_password_confirm);
		autoNameButton
				.setOnClickListener(new RegistAutoNameListener(ActivityMyjuntu_Regist.this));

		loadingDialog = new LoadingDialog(this);
		// A failure while building the dialog is logged, and the screen still opens.
		try {
			showCouponDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 标题栏右侧的提交：校验输入后在后台注册 */
	static class RegistHomeListener implements View.OnClickListener {
		private final ActivityMyjuntu_Regist activity;

		RegistHomeListener(ActivityMyjuntu_Regist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only the username is trimmed; the password and its confirmation are compared exactly
			// as typed.
			activity.username = activity.usernameInput.getText().toString().trim();
			activity.password = activity.passwordInput.getText().toString();
			if ("".equals(activity.username) || "".equals(activity.password)) {
				Toast.makeText(activity, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!activity.password.equals(activity.confirmInput.getText().toString())) {
				Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.loadingDialog.showLoading();
			// Created on the main thread for each submission, so the reply is handled there.
			activity.registHandler = new RegistHandler(activity);
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("username", activity.username);
			params.put("password", activity.password);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// registerInfo is assigned before the message is sent; the handler reads it
					// from the field.
					activity.registerInfo = activity.requestRegister(params);
					activity.registHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	/** 注册结果：成功时保存会员信息并弹出送优惠券的提示 */
	static class RegistHandler extends Handler {
		private final ActivityMyjuntu_Regist activity;

		RegistHandler(ActivityMyjuntu_Regist activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.loadingDialog.dismiss();
			JsonRegist result = activity.registerInfo == null ? null : activity.registerInfo.getMemberList();
			if (result == null) {
				Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else if (!"1".equals(result.getStatus())) {
				Toast.makeText(activity, result.getInfo(), Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferences prefs = activity.getSharedPreferences("mData", Activity.MODE_PRIVATE);
				// The username is also stored as the mobile value, and no email or nickname is
				// written.
				prefs.edit().putString("username", activity.username).putString("userid", result.getUserid())
						.putString("mobile", activity.username).commit();
				activity.dialogText.setText(result.getInfo());
				activity.tipDialog.setContentView(activity.dialogView);
				activity.tipDialog.show();
			}
		}
	}

	static class CouponOkListener implements View.OnClickListener {
		private final ActivityMyjuntu_Regist activity;

		CouponOkListener(ActivityMyjuntu_Regist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Dismisses the dialog before finishing, so the dialog does not outlive the activity's
			// window.
			activity.tipDialog.dismiss();
			activity.exit();
		}
	}

	static class RegistBackListener implements View.OnClickListener {
		private final ActivityMyjuntu_Regist activity;

		RegistBackListener(ActivityMyjuntu_Regist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.exit();
		}
	}

	/** 清空用户名 */
	static class RegistAutoNameListener implements View.OnClickListener {
		private final ActivityMyjuntu_Regist activity;

		RegistAutoNameListener(ActivityMyjuntu_Regist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.usernameInput.setText("");
		}
	}
}
