package com.cn.caldedor;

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
import com.cn.util.HttpUtil;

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
		try {
			showCouponDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
