/*
 * Member home screen that sends each row to a page depending on whether someone is logged in,
 * judged by a non-empty "userid" in "mData". onResume refreshes userId and shows the login button
 * only when no username is stored, so onClick sees the state as of the last return to this screen.
 * When no one is logged in, a tap shows a toast and opens the login screen instead.
 */
package com.cn.caldedor;

import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ActivityMyjuntu extends Activity {

	private TextView titleText;
	private ImageView backButton;	//后退按钮
	private ImageView homeButton;
	private Intent intent;
	private ImageView loginName;
	/**
	 * Set in onResume, which runs before the screen can take taps.
	 */
	private String userId;
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mydata_text_rel:
			// 判断用户是否已登录
			if (userId.equals("")) {
				Toast.makeText(ActivityMyjuntu.this, "用户未登录",
						Toast.LENGTH_SHORT).show();
				intent = new Intent(ActivityMyjuntu.this,
						ActivityMyjuntu_Login.class);
				startActivity(intent);
			} else {
				intent = new Intent(ActivityMyjuntu.this,
						ActivityMyjuntu_Data.class);
				startActivity(intent);

			}

			break;

		case R.id.myorder_text_rel:
			// 判断用户是否已登录
			if (userId.equals("")) {
				Toast.makeText(ActivityMyjuntu.this, "用户未登录",
						Toast.LENGTH_SHORT).show();
				intent = new Intent(ActivityMyjuntu.this,
						ActivityMyjuntu_Login.class);
				startActivity(intent);
			} else {
				intent = new Intent(ActivityMyjuntu.this,
						ActivityMyjuntu_Myorder.class);
				// The "type" extra tells the order screen which screen opened it.
				intent.putExtra("type", "myjuntu");
				startActivity(intent);
			}

			break;

		case R.id.passenger_text_rel:
			// This row reads the preferences directly instead of the cached userId. The coupon
			// screen is started for a result under the GETCOUPON request code.
			SharedPreferences prefs = getSharedPreferences("mData",
					Activity.MODE_PRIVATE);
			if (prefs.getString("userid", "").equals("")) {
				Toast.makeText(ActivityMyjuntu.this, "用户未登录",
						Toast.LENGTH_SHORT).show();
				intent = new Intent(ActivityMyjuntu.this,
						ActivityMyjuntu_Login.class);
				startActivity(intent);
			} else {
				Intent i1 = new Intent(ActivityMyjuntu.this, Activity_Coupon.class);
				startActivityForResult(i1, NewContants.GETCOUPON);
			}
			break;
		case R.id.login_name1:
			intent = new Intent(ActivityMyjuntu.this,
					ActivityMyjuntu_Login.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjuntu_home);
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("我的悦行");
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new MyjuntuBackListener(ActivityMyjuntu.this));
		
		homeButton = (ImageView) findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new MyjuntuHomeListener(ActivityMyjuntu.this));
		
		loginName = (ImageView) findViewById(R.id.login_name1);
	}

	@Override
	protected void onResume() {
		SharedPreferences prefs = getSharedPreferences("mData",
				Activity.MODE_PRIVATE);
		// The login button hides once a username is stored and reappears after logout removes it.
		if (!"".equals(prefs.getString("username", ""))) {
			loginName.setVisibility(View.GONE);
		} else {
			loginName.setVisibility(View.VISIBLE);
		}
		userId = prefs.getString("userid", "");
		super.onResume();
	}

	static class MyjuntuBackListener implements View.OnClickListener {
		private final ActivityMyjuntu activity;

		MyjuntuBackListener(ActivityMyjuntu activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class MyjuntuHomeListener implements View.OnClickListener {
		private final ActivityMyjuntu activity;

		MyjuntuHomeListener(ActivityMyjuntu activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}
}
