/*
 * Shows an HTML string passed in the intent's "data" extra under an optional "title" extra; the
 * back icon closes the screen and the home icon opens MainFragmentActivity.
 */
package com.cn.caldedor;

import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/***
 * 
 * HTML窗口
 * 
*/
public class Activity_Webview extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		Intent intent = getIntent();

		ImageView leftIcon = (ImageView) findViewById(R.id.titleleft);
		leftIcon.setOnClickListener(new WebviewBackClickListener(this));

		ImageView homeIcon = (ImageView) findViewById(R.id.titlehorse);
		homeIcon.setOnClickListener(new WebviewHomeClickListener(this));

		TextView titleText = (TextView) findViewById(R.id.title_text);
		// Without a title extra, the layout's own title text stays.
		if (intent.getStringExtra("title") != null)
			titleText.setText(intent.getStringExtra("title"));

		WebView webView = (WebView) findViewById(R.id.webview);
		// Loaded with a base URL so that '#' and '%' in the markup stay text. Without a "data"
		// extra the page stays blank.
		if (intent.getStringExtra("data") != null)
			webView.loadDataWithBaseURL(null, intent.getStringExtra("data"), "text/html", "UTF-8", null);
	}

	static class WebviewBackClickListener implements View.OnClickListener {
		private final Activity_Webview activity;

		WebviewBackClickListener(Activity_Webview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class WebviewHomeClickListener implements View.OnClickListener {
		private final Activity_Webview activity;

		WebviewHomeClickListener(Activity_Webview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the main screen without closing this one.
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}
}
