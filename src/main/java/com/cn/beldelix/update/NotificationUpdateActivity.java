/*
 * Shows update details passed in intent extras ("url", "message", "key", "version", "size") as a
 * dialog-style screen. OK, once storage permission is granted, starts and binds DownloadService
 * and then finishes. The connection registers a callback that gets Integer percents or "finish"
 * and calls startUpdate. A key of "Y" hides the cancel icon, and "N" lets a tap outside the
 * content close the screen. Pressing back twice within 2 seconds exits the app.
 */
package com.cn.beldelix.update;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

public class NotificationUpdateActivity extends Activity {

	private ImageView 			cancelIcon;
	private RelativeLayout		rlRoot, rlContent, rlStart, rlProgress;
	private TextView 			okButton;
	private TextView			progressText;
	private RoundCornerProgressBar progressBar;

	/** 下载的地址 */
	private String 				downloadUrl;
	
	private String 				updateKey;
	
	/**
	 * True for 2000 ms after the first back press; exitHandler's delayed message clears it.
	 */
	private boolean 			exitPending = false; 
	private Handler 			exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitPending = false;
		}
	};

	// 更新的进度条
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the percent. Examples: 7 sets the bar to 10, 42 sets 42, and 3 or
			// exactly 10 leave the bar unchanged. The text always shows the raw value.
			if (msg.what > 5 && msg.what < 10) {
				progressBar.setProgress(10);
			} else if (msg.what > 10) {
				progressBar.setProgress(msg.what);
			}
			progressText.setText(msg.what + "%");
		}
	};

	private DownloadService.DownloadBinder 	updateBinder;

	/**
	 * Called from the download thread for percents, so those go through progressHandler to reach
	 * the UI thread; installApk calls it with "finish".
	 */
	private UpdateCallback 					callback = new UpdateCallback() {
		public void onEvent(Object result) {
			if("finish".equals(result)){
				NotificationUpdateActivity.this.finish();
			}else{
				// Any result other than "finish" must be an Integer, or this cast throws.
				int percent = (Integer) result;
				progressHandler.sendEmptyMessage(percent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.update); 
		cancelIcon = (ImageView) findViewById(R.id.cancel);
		rlRoot = (RelativeLayout) findViewById(R.id.rl);
		rlContent = (RelativeLayout) findViewById(R.id.relativeLayout);
		rlStart = (RelativeLayout) findViewById(R.id.rl_start);
		rlProgress = (RelativeLayout) findViewById(R.id.rl_progressbar);
		okButton = (TextView) findViewById(R.id.ok);
		progressText = (TextView) findViewById(R.id.tv_process);
		progressBar = (RoundCornerProgressBar) findViewById(R.id.progress_bar);
		TextView size = (TextView) findViewById(R.id.size);
		TextView messageTv = (TextView) findViewById(R.id.message);
		TextView version = (TextView) findViewById(R.id.version);
		Intent intent = getIntent();

		// These extras are put by UpdateChecker when it finds a newer version.
		downloadUrl = intent.getStringExtra("url");
		String message = intent.getStringExtra("message");
		updateKey = intent.getStringExtra("key");
		String versionTxt = intent.getStringExtra("version");
		String sizeTxt = intent.getStringExtra("size");

		size.setText("大小：" + sizeTxt);
		version.setText(versionTxt);
		messageTv.setText(message);

		// 如果updateKey是"Y"的话，实行强制更新,取消按钮消失
		if (updateKey.equals("Y")) {
			cancelIcon.setVisibility(View.GONE);
		} else if (updateKey.equals("N")) {
			cancelIcon.setVisibility(View.VISIBLE);
			rlRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					finish();
				}
			});
			// A click listener on the content consumes taps inside it, so only taps outside reach
			// rlRoot's finish.
			rlContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Click content does nothing
				}
			});
		}

		cancelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// When permission is missing, this tap only asks for it; the download starts on a
				// later tap made once it is granted.
				if(ContextCompat.checkSelfPermission(NotificationUpdateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){           	 
               	 ActivityCompat.requestPermissions(NotificationUpdateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, NewContants.REQUEST_CODE_STORAGE);
                }else{
                	Intent intent = new Intent(NotificationUpdateActivity.this, DownloadService.class);
    				intent.putExtra("key", updateKey);
    				intent.putExtra("url", downloadUrl);
    				// Starting the service keeps it running past this activity; the binding
    				// delivers the binder to serviceConnection.
    				startService(intent);// 启动服务
    				bindService(intent, serviceConnection, BIND_AUTO_CREATE);// 绑定服务
    				finish();
    				CommonUtils.showMessage(NotificationUpdateActivity.this, "后台为您升级中");
                }
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false without calling super keeps the default back action from closing the
		// screen.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBackPress();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 退出的时候提示操作
	 */
	public void handleBackPress() {
		// Example: a second press within 2000 ms exits the app; after that the flag clears and the
		// next press only shows the hint again.
		if (!exitPending) {
			exitPending = true;
			CommonUtils.showMessage(this, "再按一次退出程序");
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			GalsafenApplication.getInstance();
			GalsafenApplication.exit();
		}
	}
	

	/**
	 * onServiceConnected sets the listener before startUpdate so that the first progress value
	 * reaches the callback.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			updateBinder = (DownloadService.DownloadBinder) service;
			updateBinder.setListener(callback);
			updateBinder.startUpdate();
		}
	};

	/**
	 * result is either an Integer percent from 0 to 100 or the string "finish".
	 */
	public interface UpdateCallback {
		void onEvent(Object result);
	}
}
