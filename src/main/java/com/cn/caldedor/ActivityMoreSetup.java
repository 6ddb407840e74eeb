/*
 * Settings screen with two switches and a cache-clearing action. Each switch writes its state
 * straight to the "mData" preferences under a key matching its view id name, and onCreate restores
 * both from there, defaulting to off. Clearing the cache goes through a confirmation dialog. Its
 * OK button deletes the files in the cache folder under the storage root and also removes the
 * stored member fields, which logs the user out.
 */
package com.cn.caldedor;

import android.widget.Toast;
import android.content.Intent;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * 系统设置 类
 */
public class ActivityMoreSetup extends Activity {

	private TextView titleText;
	private ImageView backButton;
	private SlidButton soundSwitch;
	private SlidButton shakeSwitch;
	SharedPreferences prefs;
	private ImageView homeButton;	//首页按钮

	public static void clearCache(Context context) {
		// Builds the folder path from the storage root that MainFragmentActivity provides.
		final String cachePath = MainFragmentActivity.getStorageRoot() + "//cache";
		File dir = new File(cachePath);
		deleteFiles(dir); // 删除目录下的文件
	}

	private static void deleteFiles(File dir) {
		// A missing path or a plain file returns without doing anything. Only entries directly
		// inside dir are deleted, and File.delete does not remove a subfolder that still has
		// content.
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;

		for (File file : dir.listFiles()) {
			file.delete(); // 删除所有文件
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL3: // 清除缓存

			// The dialog is built fresh on each tap. Both listeners get this same dialog, so OK
			// and Cancel both dismiss it.
			final Dialog alertDialog = new Dialog(ActivityMoreSetup.this,
					R.style.dialogStyle);
			LayoutInflater factory = LayoutInflater
					.from(ActivityMoreSetup.this);
			final View myView = factory.inflate(R.layout.edittext, null);
			Button btn_ok = (Button) myView.findViewById(R.id.ok);
			TextView title = (TextView) myView.findViewById(R.id.title_text);
			title.setText("提示信息");
			TextView edit = (TextView) myView.findViewById(R.id.edit);
			edit.setText("将删除图片缓存，会员信息。\n确定要清除缓存吗？");
			edit.setLines(2);
			edit.setSingleLine(false);
			btn_ok.setOnClickListener(new ClearCacheOkListener(ActivityMoreSetup.this, alertDialog));

			Button btn_cancel = (Button) myView.findViewById(R.id.cancel);
			btn_cancel
					.setOnClickListener(new ClearCacheCancelListener(ActivityMoreSetup.this, alertDialog));

			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();

			// Width is the screen width minus 100 pixels, for example 620 on a 720-pixel-wide
			// display, which leaves a margin on each side.
			alertDialog.setContentView(myView, new LinearLayout.LayoutParams(
					display.getWidth() - 100, LinearLayout.LayoutParams.WRAP_CONTENT));
			alertDialog.show();

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setup_slid);

		prefs = getSharedPreferences("mData", Activity.MODE_PRIVATE);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("设置");
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new SetupBackListener(ActivityMoreSetup.this));
		homeButton = (ImageView) findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new SetupHomeListener(ActivityMoreSetup.this));
		homeButton.setVisibility(View.GONE);
		soundSwitch = (SlidButton) findViewById(R.id.slipBtnsound);
		soundSwitch.setSwitchListener(new SoundSwitchListener(ActivityMoreSetup.this));
		// Defaults to off when the key has never been written.
		soundSwitch.setOpen(prefs.getBoolean("slipBtnsound", false));
		shakeSwitch = (SlidButton) findViewById(R.id.slipBtnshake);
		shakeSwitch.setSwitchListener(new ShakeSwitchListener(ActivityMoreSetup.this));
		shakeSwitch.setOpen(prefs.getBoolean("slipBtnshake", false));

	}

	static class SetupBackListener implements View.OnClickListener {
		private final ActivityMoreSetup activity;

		SetupBackListener(ActivityMoreSetup activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class SetupHomeListener implements View.OnClickListener {
		private final ActivityMoreSetup activity;

		SetupHomeListener(ActivityMoreSetup activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	/** 确定清除：删掉图片缓存和会员信息 */
	static class ClearCacheOkListener implements View.OnClickListener {
		private final ActivityMoreSetup activity;
		private final Dialog dialog;

		ClearCacheOkListener(ActivityMoreSetup activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			clearCache(activity);
			// Removes the same five member keys as logout on the More screen, so clearing the
			// cache also logs the user out.
			activity.prefs.edit().remove("username").remove("userid").remove("email").remove("mobile")
					.remove("nickname").commit();
			Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}

	static class ClearCacheCancelListener implements View.OnClickListener {
		private final Dialog dialog;

		ClearCacheCancelListener(ActivityMoreSetup activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** 声音开关，状态存入 mData */
	static class SoundSwitchListener implements SlidButton.SwitchListener {
		private final ActivityMoreSetup activity;

		SoundSwitchListener(ActivityMoreSetup activity) {
			this.activity = activity;
		}

		@Override
		public void onSwitchChanged(boolean isOpen) {
			// commit writes synchronously, so the value is stored before onCreate reads it the
			// next time the screen opens.
			activity.prefs.edit().putBoolean("slipBtnsound", isOpen).commit();
		}
	}

	/** 震动开关，状态存入 mData */
	static class ShakeSwitchListener implements SlidButton.SwitchListener {
		private final ActivityMoreSetup activity;

		ShakeSwitchListener(ActivityMoreSetup activity) {
			this.activity = activity;
		}

		@Override
		public void onSwitchChanged(boolean isOpen) {
			activity.prefs.edit().putBoolean("slipBtnshake", isOpen).commit();
		}
	}
}
