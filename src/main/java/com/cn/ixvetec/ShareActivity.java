/*
 * Shows the image whose URL arrives in the "img" extra and creates a ShareHelper. It starts
 * LoadShareDataThread and opens the share menu once the window first gains focus. Weibo responses
 * (through onNewIntent and onResponse) and activity results are forwarded to the helper. When the
 * activity is resumed a second time, it closes itself unless a result came back while a share was
 * running.
 */
package com.cn.ixvetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.cn.caldedor.ImageLoadTask;
import com.cn.caldedor.R;

public class ShareActivity extends Activity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
	ImageView shareImage;
	String imageUrl;
	String shareTitle;
	String shareId;
	int shareType;
	ShareHelper shareHelper = null;
	private boolean windowFocusHandled = false;
	private boolean firstResume = true;
	Handler handler = new ShareHandler(this);
	/**
	 * Set in onActivityResult when a share had started, and never cleared here. Once true, later
	 * resumes no longer close the page.
	 */
	private boolean returnedFromShare = false;

	final void loadImage(ImageView view, String url) {
		new ImageLoadTask(view).execute(url);
	}

	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
		// shareHelper is created in onCreate, so callbacks rely on that having run first.
		shareHelper.getResponseHandler().onResponse(baseResponse);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper.isShareStarted()) {
			returnedFromShare = true;
		}
		if (shareHelper.getResultHandler() != null) {
			shareHelper.getResultHandler().authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("img");
		shareTitle = intent.getStringExtra("title");
		shareId = intent.getStringExtra("id");
		shareType = intent.getIntExtra("type", 0);
		shareImage = (ImageView)findViewById(R.id.bmp_share);
		shareImage.setTag(imageUrl);
		shareHelper = new ShareHelper(this);
		
		new LoadShareDataThread(this).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo reply arrives as a new intent; passing this as the handler routes it back into
		// onResponse.
		shareHelper.getShareApi().handleWeiboResponse(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首次显示时保留,之后若未经过分享回调则关闭页面
		if (firstResume) {
			firstResume = false;
		} else {
			// A resume that is not the first, with no share result received, closes the activity.
			if (!returnedFromShare) finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The menu opens on the first focus gain only; the flag blocks repeats on later focus
		// changes.
		if (hasFocus && !windowFocusHandled) {
			shareHelper.showShareMenu(R.id.av);
			windowFocusHandled = true;
		}
	}
}
