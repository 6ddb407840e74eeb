/*
 * Shows and edits the logged-in member's nickname, mobile and email. onCreate fills the fields
 * from the cached "mData" values, then a background thread asks the server for the current
 * profile, and DataHandler overwrites the fields and the cache with the reply. Saving checks the
 * input, posts the update on another thread and, when the server answers status "1", stores the
 * field values in "mData". Both background jobs report to dataHandler, told apart by INFO_LOADED
 * and INFO_UPDATED. A separate delayed handler warns if there is still no network ten seconds
 * after the screen opens.
 */
package com.cn.caldedor;

import com.cn.beldelix.PhoneValidator;
import com.cn.jalnenex.Jsonupdate_info;
import com.cn.jalnenex.JsonmemberList;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.widget.Toast;
import android.os.Handler;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.obvovan.LoadingDialog;
import com.cn.jalnenex.JsonSeeInfo;
import com.cn.jalnenex.JsonUpdateInfo;
import com.cn.jalvovia.HttpUtil;

import java.util.HashMap;

public class ActivityMyjuntu_Data extends Activity {
	private TextView titleText;
	private ImageView backButton;	//后退按钮
	private ImageView homeButton;
	private TextView usernameView;
	Intent intent;

	SharedPreferences prefs;
	private String username;
	JsonUpdateInfo updateInfo;
	EditText nicknameInput;
	EditText mobileInput;
	EditText emailInput;
	private ImageView reviseButton;

	String userId;

	LoadingDialog loadingDialog;

	DataHandler dataHandler;


	/**
	 * 判断当前网络状态
	 */
	final boolean isNetworkAvailable() {
		// When there is no active network, for example in airplane mode, this reads as
		// unavailable; otherwise the answer comes from NetworkInfo.isAvailable.
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() != null) {
			return manager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
	
	/**
	 * 向服务器发送信息，请求用户数据
	 */
	public JsonSeeInfo requestUserInfo(HashMap<String, String> params) {
		// Starts from an empty object so the result is non-null when the request or parsing
		// throws. Gson returns null for an empty body, which is why DataHandler checks obj for
		// null.
		JsonSeeInfo seeInfo = new JsonSeeInfo();
		String json = "";
		try {
			//见类HttpUtil
			json = HttpUtil.requestWithCharset("http://www.travelsite.example/index.php?m=app&c=member&a=info",  params, "UTF-8");
			seeInfo = new com.google.gson.Gson().fromJson(json, JsonSeeInfo.class);
			Log.i(json, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return seeInfo;
	}

	public void exit() {
		finish();
	}

	/**
	 * 向服务器发送信息，更新编辑内容
	 */
	public JsonUpdateInfo updateUserInfo(HashMap<String, String> params) {
		// Same pattern as requestUserInfo, but it goes through HttpUtil.request without naming a
		// charset.
		JsonUpdateInfo updateInfo = new JsonUpdateInfo();
		String json = "";
		try {
			//见类HttpUtil
			json = HttpUtil.request(
					"http://www.travelsite.example/index.php?m=app&c=member&a=update_info", params);
			updateInfo = new com.google.gson.Gson().fromJson(json,
					JsonUpdateInfo.class);
			Log.i(json, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjuntu_data);
		prefs = getSharedPreferences("mData", Activity.MODE_PRIVATE);
		userId = prefs.getString("userid", "");
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("个人资料");
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new DataBackListener(
				ActivityMyjuntu_Data.this));
		homeButton = (ImageView) findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new DataHomeListener(ActivityMyjuntu_Data.this));
		homeButton.setVisibility(View.GONE);
		// Posted from the main thread as the screen opens. After 10000 ms the handler checks
		// connectivity once.
		new DataDelayHandler(ActivityMyjuntu_Data.this).sendMessageDelayed(new Message(), 10000);
		usernameView = (TextView) findViewById(R.id.data_username);
		nicknameInput = (EditText) findViewById(R.id.data_nickname_text);
		mobileInput = (EditText) findViewById(R.id.data_molie_text); //手机号码
		emailInput = (EditText) findViewById(R.id.data_email_text);  //邮箱
		reviseButton = (ImageView) findViewById(R.id.revised_data);
		
		username = prefs.getString("username", "");
		
		// Only non-empty cached values are copied in, so a field that was never saved keeps the
		// layout's own text.
		if(!prefs.getString("nickname", "").equals(""))	
			nicknameInput.setText(prefs.getString("nickname", ""));
		if(!prefs.getString("mobile", "").equals(""))	
			mobileInput.setText(prefs.getString("mobile", ""));
		if(!prefs.getString("email", "").equals(""))	
			emailInput.setText(prefs.getString("email", ""));
		
		usernameView.setText(username);
		
		// Must exist before the load thread starts, because that thread posts to it.
		dataHandler = new DataHandler(ActivityMyjuntu_Data.this);
		
		DataLoadRunnable run = new DataLoadRunnable(ActivityMyjuntu_Data.this);
		new Thread(run).start();

		reviseButton.setOnClickListener(new ReviseListener(ActivityMyjuntu_Data.this));
		// Used only by ReviseListener and by the INFO_UPDATED branch, both of which run after this
		// line.
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Message codes for dataHandler. INFO_LOADED carries the JsonSeeInfo in obj; INFO_UPDATED
	 * carries nothing, and the handler reads the result from updateInfo.
	 */
	static final int INFO_LOADED = 1;
	static final int INFO_UPDATED = 2;

	/** 资料读到后填入输入框并保存；修改完成后提示结果并保存 */
	static class DataHandler extends Handler {
		private final ActivityMyjuntu_Data activity;

		DataHandler(ActivityMyjuntu_Data activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INFO_LOADED) {
				// A missing reply or member list leaves the fields as onCreate filled them.
				JsonmemberList member = msg.obj == null ? null : ((JsonSeeInfo) msg.obj).getMemberList();
				if (member == null) {
					return;
				}
				activity.nicknameInput.setText(member.getNickname());
				activity.mobileInput.setText(member.getMobile());
				activity.emailInput.setText(member.getEmail());
				// Keeps the cache in step with the server, so the next opening shows these values
				// before the reload finishes.
				activity.prefs.edit().putString("nickname", member.getNickname()).putString("mobile", member.getMobile())
						.putString("email", member.getEmail()).commit();
			} else if (msg.what == INFO_UPDATED) {
				activity.loadingDialog.dismiss();
				// The update thread assigns updateInfo before sending this message, so the field
				// holds this request's result.
				Jsonupdate_info result = activity.updateInfo == null ? null : activity.updateInfo.getUpdate_info();
				if (result == null) {
					Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(activity, result.getInfo(), Toast.LENGTH_SHORT).show();
				if ("1".equals(result.getStatus())) {
					// The cache is updated only on status "1", using the texts in the fields at
					// this moment.
					activity.prefs.edit().putString("nickname", activity.nicknameInput.getText().toString())
							.putString("mobile", activity.mobileInput.getText().toString())
							.putString("email", activity.emailInput.getText().toString()).commit();
				}
			}
		}
	}

	static class DataLoadRunnable implements Runnable {
		private final ActivityMyjuntu_Data activity;

		DataLoadRunnable(ActivityMyjuntu_Data activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			// userId was read from "mData" in onCreate; an empty string is sent as it is when no
			// one is logged in.
			params.put("userid", activity.userId);
			JsonSeeInfo info = activity.requestUserInfo(params);
			activity.dataHandler.obtainMessage(INFO_LOADED, info).sendToTarget();
		}
	}

	/** 10 秒后仍无网络时提示 */
	static class DataDelayHandler extends Handler {
		private final ActivityMyjuntu_Data activity;

		DataDelayHandler(ActivityMyjuntu_Data activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (!activity.isNetworkAvailable()) {
				Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 修改资料：校验后在后台提交 */
	static class ReviseListener implements View.OnClickListener {
		private final ActivityMyjuntu_Data activity;

		ReviseListener(ActivityMyjuntu_Data activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The nickname must not be blank and the mobile number must pass PhoneValidator. The
			// email is sent without any check.
			String mobile = activity.mobileInput.getText().toString().trim();
			if ("".equals(activity.nicknameInput.getText().toString().trim())) {
				Toast.makeText(activity, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!PhoneValidator.isMobileNumber(mobile)) {
				Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("userid", activity.userId);
			params.put("nickname", activity.nicknameInput.getText().toString().trim());
			params.put("mobile", mobile);
			params.put("email", activity.emailInput.getText().toString().trim());
			// Dismissed in the INFO_UPDATED branch of DataHandler.
			activity.loadingDialog.showLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.updateInfo = activity.updateUserInfo(params);
					activity.dataHandler.sendEmptyMessage(INFO_UPDATED);
				}
			}).start();
		}
	}

	static class DataBackListener implements View.OnClickListener {
		private final ActivityMyjuntu_Data activity;

		DataBackListener(ActivityMyjuntu_Data activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.exit();
		}
	}

	static class DataHomeListener implements View.OnClickListener {
		private final ActivityMyjuntu_Data activity;

		DataHomeListener(ActivityMyjuntu_Data activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.intent = new Intent(activity, MainFragmentActivity.class);
			activity.startActivity(activity.intent);
		}
	}
}
