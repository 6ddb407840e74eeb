/*
 * Lets an Activity share to Weibo. The constructor sets up a WeiboShare and keeps the share API it
 * registers. showShareMenu offers one menu entry that loads the page's title and image into that
 * WeiboShare, then shares at once when a stored token is valid, or else starts SSO authorization
 * whose listener shares after it succeeds. The hosting activity reaches the API, the response
 * handler and the SSO handler through the getters, while open starts ShareActivity with the
 * current title and shareLink hands a link to ShareDialog instead.
 */
package com.cn.ixvetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.cn.galsafen.dialog.ShareDialog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 分享管理器
 */
public class ShareHelper {

	public interface ShareCallback {
		/** 分享结果（分享是否成功） */
		public void onResult(boolean result);
	}

	private Activity activity;
	private WeiboShare weiboShare = new WeiboShare();
	private IWeiboShareAPI shareApi;
	private SsoHandler ssoHandler;

	/** 分享页面用：微博分享经由 WeiboShare，授权与分享结果回到该页面 */
	public ShareHelper(Activity activity) {
		this.activity = activity;
		shareApi = weiboShare.init(activity);
	}

	/** 打开分享页，分享当前页面的标题 */
	public void open() {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("title", String.valueOf(activity.getTitle()));
		activity.startActivity(intent);
	}

	public IWeiboShareAPI getShareApi() {
		return shareApi;
	}

	public WeiboShare getResponseHandler() {
		return weiboShare;
	}

	/** 授权开始前为 null */
	public SsoHandler getResultHandler() {
		return ssoHandler;
	}

	/**
	 * True only after AuthListener accepted a fresh authorization; a share sent straight from a
	 * valid stored token leaves it false.
	 */
	public boolean isShareStarted() {
		return weiboShare.isAuthorized();
	}

	/** 在 viewId 所指的视图上弹出分享菜单，选微博时分享 ShareActivity 的标题和图片 */
	public void showShareMenu(int viewId) {
		// The helper must have been built with a ShareActivity, or this cast throws
		// ClassCastException when the menu is shown.
		final ShareActivity page = (ShareActivity) activity;
		PopupMenu menu = new PopupMenu(activity, activity.findViewById(viewId));
		menu.getMenu().add("新浪微博");
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Set before either branch, because shareAll reads the text and the ImageView from
				// WeiboShare's fields.
				weiboShare.setContent(page.shareTitle, page.shareImage);
				Oauth2AccessToken token = AccessTokenStore.load(activity);
				if (token.isSessionValid()) {
					weiboShare.shareAll();
				} else {
					ssoHandler = new SsoHandler(activity, new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
							"https://api.weibo.com/oauth2/default.html", "email"));
					ssoHandler.authorize(weiboShare.new AuthListener(token));
				}
				return true;
			}
		});
		menu.show();
	}

	/**
	 * Callers pass the image, the text, the title and the link; the dialog takes title, content,
	 * url and image, so the arguments are reordered here.
	 */
	public static void shareLink(final Context context,String imgUrl,String content,String title,String url) {

		final ShareDialog sharedialog = new ShareDialog(context);
		sharedialog.setShareContent(title, content, url, imgUrl);
		sharedialog.show();

	}

}
