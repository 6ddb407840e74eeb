package com.cn.caldedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.obvovan.LoadingDialog;
import com.cn.jalnenex.Login;
import com.cn.util.HttpUtil;

import java.util.HashMap;

/**
 * 用户登录
 */
public class ActivityMyjuntu_Login extends Activity {

	private TextView titleText;
	private ImageView backButton;
	private ImageView homeButton;
	EditText usernameInput;
	EditText passwordInput;
	CheckBox rememberCheck;
	
	String username;
	String password;

	private ImageView autoNameButton;
	private TextView registerButton;
	
	private TextView keyInfo;
	Intent intent;
	Login loginInfo;
	LoadingDialog loadingDialog;
	LoginHandler loginHandler;

	SharedPreferences prefs = null;
	private View forgotPasswordLayout;
	boolean backToOrder = false;

	
	SharedPreferences loginPrefs;
	SharedPreferences.Editor loginEditor;
	
	/**
	 * 判断网络
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() != null) {
			return manager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
	
	public Login requestLogin(HashMap<String, String> params) {
		String json;
		Login loginInfo = new Login();
		try {
			json = HttpUtil.request(
					"http://www.travelsite.example/index.php?m=app&c=member&a=login", params);
			loginInfo = new com.google.gson.Gson().fromJson(json,
					Login.class);
			Log.i(json, json);
		} catch (Exception e) {
		}
		return loginInfo;
	}

	public void openGetCode() {
		Intent intent = new Intent(getApplicationContext(),
				ActivityGetCode.class);
		startActivity(intent);
	}

	public void exit() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_myjuntu_login);

		titleText = (TextView) findViewById(R.id.title_text);
		forgotPasswordLayout = findViewById(R.id.findpassword_layout);
		forgotPasswordLayout
				.setOnClickListener(new ForgotPasswordListener(ActivityMyjuntu_Login.this));
		titleText.setText("登陆");
		usernameInput = (EditText) findViewById(R.id.login_username);
		passwordInput = (EditText) findViewById(R.id.login_password);
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new LoginBackListener(ActivityMyjuntu_Login.this));
		homeButton = (ImageView) findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new LoginHomeListener(ActivityMyjuntu_Login.this));
		
		
		rememberCheck = (CheckBox) this.findViewById(R.id.login_checkBox);
		
		//判断记住密码多选框的状态
        
        loginPrefs = this.getSharedPreferences("login", Context.MODE_PRIVATE);

        if(loginPrefs.getBoolean("ISCHECK", false))
            {
                //设置默认是记录密码状态
            	rememberCheck.setChecked(true);
            	usernameInput.setText(loginPrefs.getString("username",""));
            	passwordInput.setText(loginPrefs.getString("password",""));
            }
            else
            {
            	rememberCheck.setChecked(false);
            	usernameInput.setText(null);
            	passwordInput.setText(null);
           }
        
        //记住密码多选框状态改变时的处理
        rememberCheck.setOnCheckedChangeListener(new  RememberCheckListener(ActivityMyjuntu_Login.this));

		registerButton = (TextView) findViewById(R.id.login_regist_ima);
		registerButton.setOnClickListener(new RegisterListener(ActivityMyjuntu_Login.this));

		keyInfo = (TextView) findViewById(R.id.key_info);
		keyInfo.setOnClickListener(new KeyInfoListener(ActivityMyjuntu_Login.this));

		autoNameButton = (ImageView) findViewById(R.id.login_name_auto);
		autoNameButton.setOnClickListener(new AutoNameListener(ActivityMyjuntu_Login.this));

		// 如果由订单页进入登陆完成登陆后返回订单页
		Intent intent = this.getIntent();
		if (intent.getStringExtra("backToOrder") != null
				&& intent.getStringExtra("backToOrder").equals("true")) {
			backToOrder = true;
		}

		loadingDialog = new LoadingDialog(this);
	}

	

}
