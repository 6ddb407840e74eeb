/*
 * Builds and sends Weibo share requests and handles their results. init must run first, since it
 * stores the context and creates and registers the share API that later calls use. setContent
 * supplies the text and an ImageView whose drawable becomes the image, and shareAll sends both
 * through shareMessage, which attaches any stored access token and saves a token the request
 * returns. AuthListener, created by ShareHelper when no valid token is stored, parses the
 * authorization result, marks the object authorized, shares and saves the token. onResponse turns
 * Weibo's result code into a toast and broadcasts action "share" with a result number.
 */
package com.cn.ixvetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShare {

	/**
	 * Set by init, and cast to Activity when sending, on cancel and on result code 1, so it must
	 * be an Activity.
	 */
	Context context;
	private IWeiboShareAPI weiboApi = null;
	private boolean authorized = false;// 是否已经授权

	public boolean isAuthorized() {
		return authorized;
	}

	private ImageView imageView;
	private String text;
    
	/**
	 * The ImageView must hold a BitmapDrawable when shareAll runs, since createImageObject casts
	 * its drawable.
	 */
	public void setContent(String text,ImageView imageView)
    {
    	this.imageView = imageView;
    	this.text = text;
    }
	/**
	 * An inner class, so onComplete sets this WeiboShare's authorized flag and shares its current
	 * content.
	 */
	public class AuthListener implements WeiboAuthListener {

		Oauth2AccessToken token;
		public AuthListener(Oauth2AccessToken token) {
			this.token = token;
		}

		@Override
		public void onComplete(Bundle bundle) {
			// authorized becomes true only after the token is checked and the session is valid.
			// 从 Bundle 中解析 Token

			token = Oauth2AccessToken.parseAccessToken(bundle);
			if (token.isSessionValid()) {
				authorized = true;

				shareAll();
				AccessTokenStore.writeAccessToken(
						context, token);

			} else {
				// When the session is invalid the bundle may carry a code, which is appended to
				// the failure toast.
				String code = bundle.getString("code");
				String message = context.getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				CommonUtils.showToastWithDuration(context, message, 1);
			} 
		}

		@Override
		public void onCancel() {
			// The toast goes through the application context and the activity is then finished, so
			// cancelling authorization also closes the activity.
			CommonUtils.showToastWithDuration(GalsafenApplication.getContext(),
					R.string.weibosdk_demo_toast_auth_canceled, 1);
			((Activity) context).finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			CommonUtils.showToastWithDuration(context,
					"Auth exception : " + e.getMessage(), 1);
		}

	}

	/**
	 * Must run before shareMessage or onResponse, which both use the stored context and API.
	 */
	public IWeiboShareAPI init(Context context) {
		this.context = context;
		// 创建微博实例
		weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		// 注册第三方应用到微博客户端中
		weiboApi.registerApp();
		return weiboApi;
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject createTextObject() {
		TextObject textObject = new TextObject();
		textObject.text = this.text;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject createImageObject() {
		ImageObject imageObject = new ImageObject();
		BitmapDrawable bmpDrawable =  (BitmapDrawable) imageView.getDrawable();
		Bitmap bmp = bmpDrawable.getBitmap();
		imageObject.setImageObject(bmp);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject createWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID on each call identifies the web page object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.actionUrl = "http://www.baidu.com/baidu?tn=monline_6_dg&ie=utf-8&wd=%E8%B0%B7%E6%AD%8C";
		return mediaObject;
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 * @param hasWebpage
	 *            分享的内容是否有网页
	 */
	public void shareMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
			weiboMessage.textObject = createTextObject();
		}

		if (hasImage) {
			weiboMessage.imageObject = createImageObject();
		}

		if (hasWebpage) {
			weiboMessage.mediaObject = createWebpageObject();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		Oauth2AccessToken accessToken = null;
		AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		Oauth2AccessToken accessToken2 = AccessTokenStore
				.readAccessToken(context.getApplicationContext());
		// The token comes from AccessTokenStore; with none stored, the token passed below stays an
		// empty string.
		if (null != accessToken2) {
			accessToken = accessToken2;
		}
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		weiboApi.sendRequest((Activity) context, request, authInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException e) {

					}

					@Override
					public void onComplete(Bundle bundle) {
						// A token returned by this request replaces the stored one, so the next
						// share reads it.
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenStore.writeAccessToken(
								context.getApplicationContext(), newToken);
					}

					@Override
					public void onCancel() {

					}
				});
	}

	/**
	 * 接收微客户端博请求的数据。 当微博客户端唤起当前应用并进行分享时，该方法被调用。
	 * 
	 * @param baseResponse
	 *            微博请求数据对象
	 */
	public void onResponse(BaseResponse baseResponse) {
		// what stays 0 for codes other than 0, 1 and 2; code 0 maps to 11, 1 to 12 and 2 to 13,
		// and the broadcast goes out in every case.
		int what = 0;
		switch (baseResponse.errCode) {
		case 0:
			what = 11;
			CommonUtils.showMessage(context, "分享成功");
			break;
		// Code 1 shows its toast through the application context and then finishes the activity.
		case 1:
			CommonUtils.showMessage(GalsafenApplication.getContext(), "分享失败");
			((Activity) context).finish();
			what = 12;
			break;
		case 2:
			CommonUtils.showMessage(context, "分享失败");
			what = 13;

			break;
		}

		Intent intent = new Intent();
		intent.setAction("share");
		intent.putExtra("result", what);
		context.sendBroadcast(intent);

	}

	/**
	 * Sends text and image only; the web page and the other parts are left out.
	 */
	public void shareAll() {
		shareMessage(true, true, false, false, false, false);
	}

}
