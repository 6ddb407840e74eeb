/*
 * Shows the more/settings menu: it opens system settings or the about page, and handles login and
 * logout through the "mData" preferences, where a non-empty "userid" marks a logged-in user. The
 * logout row opens the login screen when no one is logged in. Otherwise it removes the stored
 * member fields and switches its icon to the logged-out image. onResume switches the icon to the
 * logged-in image whenever "userid" is set again.
 */
package com.cn.caldedor;

import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.galsafen.acitvity.myGalsafen.AboutGalsafenActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 更多
 */
public class ActivityMore extends Activity {

	private Intent intent;
	private TextView titleText;
	private ImageView loginIcon;
	private ImageView backButton;	//后退按钮
	private ImageView homeButton;
	

	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_setup: // 系统设置
			// The settings screen finishes this one first, so leaving settings does not land back
			// here.
			finish();
			intent = new Intent(ActivityMore.this, ActivityMoreSetup.class);
			startActivity(intent);
			break;

		case R.id.more_about: // 关于
			intent = new Intent(ActivityMore.this,
					AboutGalsafenActivity.class);
			startActivity(intent);
			break;

		case R.id.more_out:    //退出登录
			// 判断用户是否已登录
			
			if (prefs.getString("userid", "").equals("")) {
				intent = new Intent(ActivityMore.this,
						ActivityMyjuntu_Login.class);
				startActivity(intent);
			} else {
				// Re-reads the same "mData" file before editing. Removing these five keys is what
				// makes the other screens that check "userid" treat the user as logged out.
				prefs = getSharedPreferences("mData", Activity.MODE_PRIVATE);
				editor = prefs.edit();
				editor.remove("username");
				editor.remove("userid");
				editor.remove("email");
				editor.remove("mobile");
				editor.remove("nickname");
				editor.commit();
				Toast.makeText(ActivityMore.this, "成功退出", Toast.LENGTH_SHORT)
						.show();

				loginIcon.setImageResource(R.drawable.more_about2);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("系统设置");
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new MoreBackListener(ActivityMore.this));
		// Back and home get listeners but are hidden, so neither can be tapped on this screen.
		backButton.setVisibility(View.GONE);
		loginIcon = (ImageView) this.findViewById(R.id.more_out);
		prefs = getSharedPreferences("mData", Activity.MODE_PRIVATE);
		if (prefs.getString("userid", "").equals("")) {
			loginIcon.setImageResource(R.drawable.more_about2);
		}
		homeButton = (ImageView) findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new MoreHomeListener(ActivityMore.this));
		homeButton.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return, so a login made elsewhere updates the icon. It
		// only ever sets the logged-in image; the logged-out image is set by onCreate and the
		// logout branch.
		if (!prefs.getString("userid", "").equals("")) {
			loginIcon.setImageResource(R.drawable.more_about1);
		}

		super.onResume();
	}

	static class MoreBackListener implements View.OnClickListener {
		private final ActivityMore activity;

		MoreBackListener(ActivityMore activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class MoreHomeListener implements View.OnClickListener {
		private final ActivityMore activity;

		MoreHomeListener(ActivityMore activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}
}
