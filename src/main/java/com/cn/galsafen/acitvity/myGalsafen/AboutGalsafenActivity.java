/*
 * Shows an about screen with the installed app's version name and turns taps on its rows into
 * navigation. onClick switches on the view id: most rows open WebviewActivity with a fixed URL and
 * title through openWebPage. The update row first checks for a network connection and then runs an
 * UpdateChecker. The remaining rows open the feedback screen or the guide screen.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GuideActivity;
import com.cn.galsafen.acitvity.WebviewActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.update.UpdateChecker;

public class AboutGalsafenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_about, "关于星旅");
		showVersion();
	}

	private void showVersion() {		
		try {
			// Looks up this app's own package with flags 0. If the lookup throws, the catch only
			// logs, so the version view keeps its layout text.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);				
			((TextView)findViewById(R.id.version)).setText("当前版本"
					+ info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true after showing a toast when there is no connection, so the caller can return
	 * early. Only the update row calls it.
	 */
	private boolean checkNetworkUnavailable() {
		if (!CommonUtils.isNetworkConnected(this)) {
			toast("请连接网络");
			return true;
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.about0:
			   openWebPage("http://s.xinglv.example/public/index/briefIntroduction", "星旅网简介");
			break;
		   case R.id.about1:
			   openWebPage("http://s.xinglv.example/index.php?m=mobile&c=common&a=AppGalsafenNotice", "星旅公告");
			break;
		   case R.id.about2:
			   openWebPage("http://s.xinglv.example/index.php?m=mobile&c=common&a=AppNewsUpdate", "新功能介绍");
			break;
		  case R.id.about3:
			  if (checkNetworkUnavailable()) return;
			  new UpdateChecker(this, true).check();
			break;	
		  case R.id.about4:
			   openWebPage("http://s.xinglv.example/index.php?m=mobile&c=common&a=AppQuestion", "常见问题");
			break;
		  case R.id.about5:
			  Intent feedback = new Intent(this, FeedbackActivity.class);
			  startActivity(feedback);
		    break;	
		  case R.id.welcome_page:
			   Intent intent = new Intent(this, GuideActivity.class);
			   // Tags the guide launch with an "about" extra whose value repeats its key.
			   intent.putExtra("about", "about");
			   startActivity(intent);
		    break;	
		}
	}
	
	/**
	 * Hands the page to WebviewActivity in a bundle under the keys "title" and "url". The type
	 * argument becomes the title.
	 */
	private void openWebPage(String url, String type) {
		Intent intent = new Intent(this, WebviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", type);
        bundle.putString("url", url);			
		intent.putExtras(bundle);	
		startActivity(intent);
	}

}
