/*
 * Windowless helper activity that shares a title, a link and an image to Weibo, and finishes once
 * the share flow ends or is abandoned. The image named in the extras is loaded first; when it
 * arrives, when loading fails, or when there is no URL, the share helper is built and shareContent
 * runs. If the stored token is not valid, Weibo SSO is started, and its result comes back in
 * onActivityResult to set authorized, which onResume checks before finishing. Weibo share
 * responses arrive through onNewIntent, or through the launch intent when the activity is
 * recreated, and are passed on to the share helper.
 */
package com.cn.galsafen.acitvity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cn.galsafen.dialog.ShareDialog;
import com.cn.caldedor.R;
import com.cn.ixvetec.AccessTokenStore;
import com.cn.ixvetec.WeiboShare;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class ShareActivity extends Activity implements IWeiboHandler.Response {

    private IWeiboShareAPI weiboApi ;
    private WeiboShare shareHelper = null;
    private Oauth2AccessToken accessToken;
    private SsoHandler ssoHandler;
    private AuthInfo authInfo;
    private ShareDialog shareDialog = null;
    private ImageView imageView;
    private String imageUrl;
    private String shareTitle;
    private String shareUrl;
    private boolean firstResume = true;
    private boolean authorized = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        shareDialog = new ShareDialog(ShareActivity.this);
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("img");
        shareTitle = intent.getStringExtra("title");
        shareUrl = intent.getStringExtra("url");
        imageView.setTag(imageUrl);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        // A non-null saved state means the activity was recreated, so a Weibo response carried in
        // the launch intent is handled now.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
        }
        loadImage(imageView, imageUrl);
        // Closing the share dialog ends the activity.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });


    }

    private void loadImage(final ImageView imageView, String url) {
        // With no image URL, the fallback icon is set and sharing starts at once. Otherwise sharing
        // is started from the two network callbacks below.
        if (url == null){
            imageView.setImageResource(R.drawable.ic_launcher);
            initShareHelper();
            shareContent();
        }else {
            ImageLoader imageLoader = GalsafenApplication.getInstance().getImageLoader();
            imageLoader.get(url, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ERROR", "Image Load Error: " + error.getMessage());
                    imageView.setImageResource(R.drawable.ic_launcher);
                    initShareHelper();
                    shareContent();
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    // Volley's ImageLoader can call back first with a null bitmap while the image
                    // is still loading; sharing waits for the call that carries one.
                    if (response.getBitmap() != null) {
                        imageView.setImageBitmap(response.getBitmap());
                        initShareHelper();
                        shareContent();
                    }
                }
            });
        }


    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is the launch itself. Any later resume, such as on return from the
        // Weibo app, finishes the activity unless SSO authorization succeeded.
        if (firstResume) {
            firstResume = false;
        } else if (!authorized) {
            finish();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // A response can arrive before the image has loaded, so the helper is created on demand
        // first.
        initShareHelper();
        getShareHelper().onResponse(response);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set after the result reaches the SSO handler, so the following onResume
        // does not finish the activity.
        if (getSsoHandler() != null) {
            getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        if (isSsoAuthorized()) {
            authorized = true;
        }
    }

    /**
     * Both image callbacks and onResponse call this; the null check keeps a single helper, auth
     * info and SSO handler.
     */
    private void initShareHelper(){
        if (shareHelper == null) {
            shareHelper = new WeiboShare();
            authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            ssoHandler = new SsoHandler(this, authInfo);
            shareHelper.init(this);
        }
    }

    private void shareContent() {
        // Title and URL are joined without a separator.
        shareHelper.setContent(shareTitle + shareUrl, imageView);
        accessToken = AccessTokenStore.load(this);
        if (accessToken.isSessionValid()) {
            shareHelper.shareAll();
        } else {
            // A fresh SsoHandler replaces the one from initShareHelper, and getSsoHandler returns
            // this one, which onActivityResult needs to deliver the login result. shareAll runs
            // right after authorize starts, without waiting for the listener.
            ssoHandler = new SsoHandler(this, authInfo);
            ssoHandler.authorize(shareHelper.new AuthListener(accessToken));
            shareHelper.shareAll();
        }
    }
    public boolean isSsoAuthorized() {
        return shareHelper.isAuthorized();
    }
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }
    public WeiboShare getShareHelper() {
        return shareHelper;
    }

}
