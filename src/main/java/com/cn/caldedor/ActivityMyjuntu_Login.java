/*
 * Logs a member in and, on success, stores the member fields in "mData", which the other screens
 * read to decide whether someone is logged in. A separate "login" preferences file holds the
 * remember-password flag and, when that flag is set, the last username and password, which
 * onCreate puts back into the inputs. The login button checks the input and connectivity, shows
 * the loading dialog and calls requestLogin on a new thread. LoginHandler then reads loginInfo on
 * the main thread, saves on status "1" and closes the screen.
 */
package com.cn.caldedor;

import com.cn.jalnenex.LoginList;
import com.cn.jalnenex.InfoArray;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.widget.Toast;
import android.widget.CompoundButton;
import android.os.Message;
import android.os.Handler;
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
import com.cn.jalvovia.HttpUtil;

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
		// Returns an empty Login when the request or parsing throws, or null when Gson gets an
		// empty body. LoginHandler treats a null loginInfo or a missing login list as a network
		// failure.
		String json;
		Login loginInfo = new Login();
		try {
			json = HttpUtil.request(
					"http://www.travelsite.example/index.php?m=app&c=member&a=login", params);
			loginInfo = new com.google.gson.Gson().fromJson(json,
					Login.class);
			Log.i(json, json);
		} catch (Exception e) {
			Log.e("ActivityMyjuntu_Login", "login request failed", e);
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

        // The inputs are restored only when ISCHECK is true; otherwise they are cleared. The
        // checked-change listener is attached after this block, so setting the box here writes
        // nothing back.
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
		// Only the exact string "true" sets backToOrder; a missing extra leaves it false.
		if (intent.getStringExtra("backToOrder") != null
				&& intent.getStringExtra("backToOrder").equals("true")) {
			backToOrder = true;
		}

		loadingDialog = new LoadingDialog(this);
	}

	

	/** 登录按钮：校验输入后在后台登录 */
	static class KeyInfoListener implements View.OnClickListener {
		private final ActivityMyjuntu_Login activity;

		KeyInfoListener(ActivityMyjuntu_Login activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The username is trimmed, but the password is kept exactly as typed, so spaces in it
			// count.
			activity.username = activity.usernameInput.getText().toString().trim();
			activity.password = activity.passwordInput.getText().toString();
			if ("".equals(activity.username) || "".equals(activity.password)) {
				Toast.makeText(activity, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!activity.isNetworkAvailable()) {
				Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.loadingDialog.showLoading();
			// A new handler is made for each attempt, here on the main thread, so its messages are
			// handled there.
			activity.loginHandler = new LoginHandler(activity);
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("username", activity.username);
			params.put("password", activity.password);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// loginInfo is assigned before the message is sent, which is what lets
					// LoginHandler read it from the field.
					activity.loginInfo = activity.requestLogin(params);
					activity.loginHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	/** 登录结果：成功时保存会员信息（记住密码时也保存账号密码）并关闭本页 */
	static class LoginHandler extends Handler {
		private final ActivityMyjuntu_Login activity;

		LoginHandler(ActivityMyjuntu_Login activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.loadingDialog.dismiss();
			// A null result means the request failed or the reply had no login list. A status
			// other than "1" shows the server's reason and keeps the user on this screen.
			LoginList result = activity.loginInfo == null ? null : activity.loginInfo.getLoginlist();
			if (result == null) {
				Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!"1".equals(result.getStatus())) {
				Toast.makeText(activity, result.getInfo(), Toast.LENGTH_SHORT).show();
				return;
			}
			InfoArray member = result.getInfoArray();
			activity.prefs = activity.getSharedPreferences("mData", Activity.MODE_PRIVATE);
			// These five keys are what the More and member screens check; a non-empty "userid"
			// marks the login.
			activity.prefs.edit().putString("username", member.getUsername()).putString("userid", member.getUserid())
					.putString("email", member.getEmail()).putString("mobile", member.getMobile())
					.putString("nickname", member.getNickname()).commit();
			// The remembered password is written only after a successful login, so a failed
			// attempt does not overwrite one saved earlier.
			if (activity.rememberCheck.isChecked()) {
				activity.loginPrefs.edit().putString("username", activity.username)
						.putString("password", activity.password).commit();
			}
			Toast.makeText(activity, result.getInfo(), Toast.LENGTH_SHORT).show();
			activity.exit();
		}
	}

	/** 记住密码：不记住时清掉保存的账号密码 */
	static class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final ActivityMyjuntu_Login activity;

		RememberCheckListener(ActivityMyjuntu_Login activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// ISCHECK is saved on every toggle. Unchecking also deletes the saved username and
			// password, while checking saves nothing until the next successful login.
			activity.loginEditor = activity.loginPrefs.edit();
			activity.loginEditor.putBoolean("ISCHECK", isChecked);
			if (!isChecked) {
				activity.loginEditor.remove("username").remove("password");
			}
			activity.loginEditor.commit();
		}
	}

	static class ForgotPasswordListener implements View.OnClickListener {
		private final ActivityMyjuntu_Login activity;

		ForgotPasswordListener(ActivityMyjuntu_Login activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openGetCode();
		}
	}

	static class RegisterListener implements View.OnClickListener {
		private final ActivityMyjuntu_Login activity;

		RegisterListener(ActivityMyjuntu_Login activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, ActivityMyjuntu_Regist.class));
		}
	}

	/** 清空用户名 */
	static class AutoNameListener implements View.OnClickListener {
		private final ActivityMyjuntu_Login activity;

		AutoNameListener(ActivityMyjuntu_Login activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.usernameInput.setText("");
		}
	}

	static class LoginBackListener implements View.OnClickListener {
		private final ActivityMyjuntu_Login activity;

		LoginBackListener(ActivityMyjuntu_Login activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.exit();
		}
	}

	static class LoginHomeListener implements View.OnClickListener {
		private final Activity activity;

		LoginHomeListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}
}
