/*
 * Base screen for the app's activities: onCreate inflates a shared frame with a title bar, a
 * content frame and a state page, and subclasses put their own layout into the content frame
 * through setContentViewItem. The show* page methods swap between the content and the state page
 * (loading animation, warning image and text, retry button) and record the choice in pageState;
 * the PageLoadView callbacks and showVolleyErrorPage route into them. Title-bar icons start their
 * own overridable hooks, and scroll-driven methods fade the title background and swap icon sets.
 * Every view field is null until onCreate has run, so no other method may be called before it.
 */
package com.cn.galsafen.acitvity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.SignToken;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.BounceLoadingView;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.HashMap;

public abstract class BaseActivity extends BaseAllActivity implements PageLoadView {

    /**
     * Inflated from common_title with no parent and then set as the whole window content; every
     * other view here is looked up inside it.
     */
    protected FrameLayout rootView;

    /**
     * Subclass layouts are added here; it is visible only after showPage, and every other page
     * state hides it.
     */
    public FrameLayout contentView;
    /**
     * Holds the loading animation, the warning image and text and the retry button, and is shown
     * for every state except the normal one.
     */
    protected FrameLayout statePage;

    public TextView tvTitle;
    protected ImageView ivBack, ivCall, ivShare, ivRefresh, ivMore, ivLocate, ivFavorite;
    protected TextView tvTitleRight;
    protected ImageView go_top;

    private ListView listview;

    /**
     * Codes written to pageState: showProgressPage writes 1, showLoadError 2, showPage 3,
     * showNoData 4 and showNoConnect 5.
     */
    public final int STATE_PROGRESS = 1; // 加载中
    public final int STATE_ERROR = 2;    // 加载失败
    public final int STATE_NORMAL = 3;   // 加载后正常
    public final int STATE_NO_DATA = 4;  // 没有数据
    public final int STATE_NO_CONNECT = 5; // 网络连接错误
    public final int STATE_NO_CAMERA = 6;

    /**
     * Each warning string is paired with an image in the show methods; the error and no-connect
     * pages use the same image and differ only in text.
     */
    private final int WARN_LOADING = R.string.page_loading;
    private final int WARN_ERROR = R.string.page_error;
    private final int WARN_NO_DATA = R.string.page_empty;
    private final int WARN_NO_CONNECT = R.string.page_noConnect;

    private final int IMAGE_LOADING = R.drawable.galsafen_progress;
    private final int IMAGE_ERROR = R.drawable.no_net;
    private final int IMAGE_NO_DATA = R.drawable.no_search;
    private final int IMAGE_NO_CONNECT = R.drawable.no_net;

    /**
     * Created on the first showProgressDialog call and reused afterwards, so at most one dialog
     * exists per activity.
     */
    private ProgressDialogHelper progressDialog;  // 进度条对话框

    /**
     * The last state set by a show* method; it stays 0 until one of them runs.
     */
    public int pageState;

    private LinearLayout llTitle;

    private BounceLoadingView rlLoading;
    private ImageView ivWarn;
    private TextView tvWarn;

    private RelativeLayout rlButton;

    /**
     * Created on demand by getRequestManager; defaultFinish calls its onDestroy so image loads
     * stop when the screen closes.
     */
    private RequestManager requestManager;
    /**
     * Only the two-argument showTransparentTitle writes this flag.
     */
    public boolean isTransparent = true;

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Server and auth failures are grouped so that showVolleyErrorPage treats both the same way.
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is fixed to portrait whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootView = (FrameLayout) getLayoutInflater().inflate(R.layout.common_title, null);
        // On API 21 and up, setStatusBarColor has an effect only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.line_color));
        }
        setContentView(rootView);
        com.app.common.ActivityTracker.register(this);
        // These lookups work only because setContentView has already attached rootView.
        statePage = (FrameLayout) findViewById(R.id.page_progress);
        contentView = (FrameLayout) findViewById(R.id.page_content);
        llTitle = (LinearLayout) findViewById(R.id.layout_title);
        // The top margin equals the status-bar height, which keeps the title bar below the status
        // bar. The content frame, laid out below the row, starts that much lower too.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        llTitle.setLayoutParams(params);
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).topMargin += params.topMargin;
        ivBack = (ImageView) findViewById(R.id.title_back);
        ivCall = (ImageView) findViewById(R.id.title_call);

        ivLocate = (ImageView) findViewById(R.id.title_locate);
        ivShare = (ImageView) findViewById(R.id.title_share);
        tvTitle = (TextView) findViewById(R.id.title_text);

        ivWarn = (ImageView) findViewById(R.id.iv_warn);
        rlLoading = (BounceLoadingView) findViewById(R.id.rl_loading);
        // The loading view is given eight frames in this order, then a shadow color, before any
        // showProgressPage can start it.
        rlLoading.addBitmap(R.drawable.j1);
        rlLoading.addBitmap(R.drawable.j2);
        rlLoading.addBitmap(R.drawable.j3);
        rlLoading.addBitmap(R.drawable.j4);
        rlLoading.addBitmap(R.drawable.j5);
        rlLoading.addBitmap(R.drawable.j6);
        rlLoading.addBitmap(R.drawable.j7);
        rlLoading.addBitmap(R.drawable.j8);
        rlLoading.setShadowColor(0xff31d9eb);
        tvWarn = (TextView) findViewById(R.id.tv_warn);

        rlButton = (RelativeLayout) findViewById(R.id.iv_search_refresh);
        tvTitleRight = (TextView) findViewById(R.id.title_btn);

        go_top = (ImageView) findViewById(R.id.iv_go_top);
        ivFavorite = (ImageView) findViewById(R.id.title_favorite);
        ivMore = (ImageView) findViewById(R.id.title_more);
        ivRefresh = (ImageView) findViewById(R.id.title_refresh);

        // Listeners are attached last, after every view has been found; a missing id in the layout
        // would throw a NullPointerException here.
        setListener();

    }

    /**
     * Each title icon calls a protected hook that does nothing here; the share hook declares a
     * checked exception, so its call is wrapped and the failure only printed.
     */
    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ShareClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivLocate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocateClick();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshClick();
            }
        });

        ivFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FavoriteClick();
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMore();
            }
        });

        rlButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retryLoading();
            }
        });

        tvTitleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                titleRightClick();
            }
        });

        // Jumps at once when the list has been scrolled far (longList), otherwise scrolls
        // smoothly; listview is set only by listGoTop, which is also the only code that makes this
        // button visible.
        go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longList) {
                    listview.setSelection(0);
                } else {
                    listview.smoothScrollToPosition(0);
                }
            }
        });
    }

    protected void hideTitle() {
        llTitle.setVisibility(View.GONE);
    }

    /**
     * The system back key and the back icon both end up in defaultFinish.
     */
    @Override
    public void onBackPressed() {
        defaultFinish();
    }

    /**
     * With the "backToMain" extra it starts MainFragmentActivity with CLEAR_TOP and NEW_TASK
     * instead of calling finish; when that activity is already in the task, CLEAR_TOP closes the
     * activities above it, this one included.
     */
    protected void defaultFinish() {
        if (requestManager != null) {
            requestManager.onDestroy();
        }
        if (getIntent().hasExtra("backToMain")) {
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * The application context is used so the toast is still shown after this activity finishes.
     */
    public void toastAndFinish(String message) {
        CommonUtils.showMessage(GalsafenApplication.getContext(), message);
        defaultFinish();
    }

    /**
     * The layout is inflated with no parent, so its root's own layout params are ignored when it
     * is added to contentView.
     */
    protected void setContentViewItem(int resID, String title) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resID, null);
        setContentViewItem(view, title);
    }

    protected void setContentViewItem(int resID, int resTitle) {
        setContentViewItem(resID, this.getString(resTitle));
    }

    protected void setContentViewItem(View view, int resTitle) {
        setContentViewItem(view, this.getString(resTitle));
    }

    /**
     * Views are appended, so calling this twice stacks both layouts; a blank or whitespace-only
     * title keeps the current title, and a null title throws at trim.
     */
    protected void setContentViewItem(View view, String title) {
        contentView.addView(view);
        if (!title.trim().equals("")) {
            setTitle(title);
        }
    }

    /**
     * Closes any progress dialog, stops the animation and shows the content, leaving the state
     * page's children as they were.
     */
    public void showPage() {
        dismissProgressDialog();
        pageState = STATE_NORMAL;
        contentView.setVisibility(View.VISIBLE);
        statePage.setVisibility(View.GONE);
        rlLoading.stop();
    }

    /**
     * The error page shows the retry button and hides the share icon; the icon stays hidden until
     * showShareIcon is called again.
     */
    public void showLoadError() {
        dismissProgressDialog();
        pageState = STATE_ERROR;
        contentView.setVisibility(View.GONE);
        statePage.setVisibility(View.VISIBLE);
        ivWarn.setVisibility(View.VISIBLE);
        ivWarn.setBackgroundResource(IMAGE_ERROR);
        tvWarn.setVisibility(View.VISIBLE);
        tvWarn.setText(WARN_ERROR);
        rlLoading.setVisibility(View.GONE);
        rlLoading.stop();
        rlButton.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.GONE);
    }

    /**
     * Same layout as the error page, but without the retry button.
     */
    protected void showNoData() {
        dismissProgressDialog();
        pageState = STATE_NO_DATA;
        contentView.setVisibility(View.GONE);
        statePage.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        rlLoading.stop();
        rlButton.setVisibility(View.GONE);
        ivWarn.setVisibility(View.VISIBLE);
        ivWarn.setBackgroundResource(IMAGE_NO_DATA);
        tvWarn.setVisibility(View.VISIBLE);
        tvWarn.setText(WARN_NO_DATA);
        ivShare.setVisibility(View.GONE);
    }

    /**
     * Like the error page, with the retry button, but with the no-connection text.
     */
    public void showNoConnect() {
        dismissProgressDialog();
        pageState = STATE_NO_CONNECT;
        contentView.setVisibility(View.GONE);
        statePage.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        rlLoading.stop();
        rlButton.setVisibility(View.VISIBLE);
        ivWarn.setVisibility(View.VISIBLE);
        ivWarn.setBackgroundResource(IMAGE_NO_CONNECT);
        tvWarn.setVisibility(View.VISIBLE);
        tvWarn.setText(WARN_NO_CONNECT);
        ivShare.setVisibility(View.GONE);
    }

    /**
     * The progress dialog is closed first so only one loading indicator shows; unlike the warning
     * pages it leaves the share icon alone.
     */
    protected void showProgressPage() {
        dismissProgressDialog();
        pageState = STATE_PROGRESS;
        contentView.setVisibility(View.GONE);
        statePage.setVisibility(View.VISIBLE);
        ivWarn.setVisibility(View.GONE);
        tvWarn.setVisibility(View.GONE);
        rlButton.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
        rlLoading.start();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Nothing is shown while the activity is finishing, and a dialog that is already showing is
     * not shown twice.
     */
    public void showProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(this);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Glide.with(this) ties image requests to this activity's lifecycle; the instance is kept so
     * defaultFinish can destroy it.
     */
    public RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = Glide.with(this);
        }
        return requestManager;
    }

    /**
     * Empty hook for the share icon; it may throw, and setListener catches the exception.
     */
    protected void ShareClick() throws Exception {

    }

    protected void LocateClick() {
    }

    protected void refreshClick() {
    }

    protected void FavoriteClick() {
    }

    protected void showMore() {

    }

    protected void titleRightClick() {

    }

    /**
     * The title icons stay as the layout sets them until one of these methods makes them visible.
     */
    protected void showLocateIcon() {
        ivLocate.setVisibility(View.VISIBLE);
    }

    protected void showCallIcon() {
        ivCall.setVisibility(View.VISIBLE);
    }

    protected void showRefreshIcon() {
        ivRefresh.setVisibility(View.VISIBLE);
    }

    protected void showShareIcon() {
        ivShare.setVisibility(View.VISIBLE);
    }

    protected void showFavoriteIcon() {
        ivFavorite.setVisibility(View.VISIBLE);
    }

    protected void showMoreIcon() {
        ivMore.setVisibility(View.VISIBLE);
    }

    public void showRightText(String title) {
        tvTitleRight.setText(title);
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    /**
     * Context.getColor exists only from API 23; older versions fall back to Resources.getColor.
     */
    public void setRightTextColor(int colorId) {
        if (Build.VERSION.SDK_INT >= 23) {
            tvTitleRight.setTextColor(getColor(colorId));
        } else {
            tvTitleRight.setTextColor(getResources().getColor(colorId));
        }
    }

    /**
     * Here it only shows a toast when there is no network; it is protected so a subclass can
     * override it to reload its data.
     */
    protected void retryLoading() {
        if (!CommonUtils.isNetworkConnected(this)) {
            toast("请连接网络");
        }
    }

    /**
     * A TimeoutError leads to the error page with retry; ServerError or AuthFailureError to the
     * no-data page; NetworkError or NoConnectionError to the no-connect page; any other object,
     * such as a plain exception passed to loaderror, to the no-data page.
     */
    protected void showVolleyErrorPage(Object error) {
        if (error instanceof TimeoutError) {
            showLoadError();
        } else if (isServerProblem(error)) {
            showNoData();
        } else if (isNetworkProblem(error)) {
            showNoConnect();
        } else {
            showNoData();
        }
    }

    /**
     * This runs after the one-argument version so it can override the black favorite icon set
     * there. isTransparent stays true while y is 30 or below.
     */
    protected void showTransparentTitle(int y, boolean isFavorite) {
        // Called first so this method's favorite icon choice replaces the one set by the
        // one-argument version.
        showTransparentTitle(y);
        isTransparent = y <= 30;
        if (!isTransparent) {
            if (isFavorite) {
                ivFavorite.setImageResource(R.drawable.favorite_white);
            } else {
                ivFavorite.setImageResource(R.drawable.nofavorite_white);
            }
        } else {
            if (isFavorite) {
                ivFavorite.setImageResource(R.drawable.favorite_black);
            } else {
                ivFavorite.setImageResource(R.drawable.nofavorite_black);
            }
        }
    }

    /**
     * y is a scroll offset in pixels. Above 30 the light icon set and the title text are shown,
     * and at 30 or below the dark set. Alpha grows over 100dp: if 100dp is 300px, y = 150 gives
     * alpha 0.5 on a transparent bar, and y >= 300 gives alpha 1 with the framed background.
     */
    protected void showTransparentTitle(int y) {

        View view = findViewById(R.id.title_background);
        int max = CommonUtils.dpToPx(this, 100);
        if (y > 30) {
            ivBack.setImageResource(R.drawable.title_back);
            ivShare.setImageResource(R.drawable.detail_share);
            ivCall.setImageResource(R.drawable.selector_call);
            ivMore.setImageResource(R.drawable.more_white);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            ivBack.setImageResource(R.drawable.selector_back_detail);
            ivShare.setImageResource(R.drawable.selector_share_detail);
            ivCall.setImageResource(R.drawable.detail_tel);
            ivFavorite.setImageResource(R.drawable.nofavorite_black);
            ivMore.setImageResource(R.drawable.more_black);
            tvTitle.setVisibility(View.INVISIBLE);

        }
        if (y < max) {
            view.setAlpha((y) / (float) max);
            llTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            view.setAlpha(1f);
            llTitle.setBackgroundResource(R.drawable.layout_frame_title);
        }
    }

    /**
     * Restores the same back, share and call icons and title text as the scrolled branch above,
     * without touching the background alpha or the favorite and more icons.
     */
    protected void showTitle() {
        ivBack.setImageResource(R.drawable.title_back);
        ivShare.setImageResource(R.drawable.detail_share);
        ivCall.setImageResource(R.drawable.selector_call);
        tvTitle.setVisibility(View.VISIBLE);
    }


    /**
     * 设置分享参数
     */
    protected void setShareTag(String sb) {
        // The string is stored as the share icon's view tag, where code holding the view can read
        // it back with getTag.
        ivShare.setTag(sb);
    }

    /**
     * The value is in dp and converted to pixels (48 becomes 144px at density 3). New MATCH_PARENT
     * params replace the old ones, so the status-bar offset added in onCreate is dropped.
     */
    protected void setContentMarginTop(int margin) {
        int margin_dp = CommonUtils.dpToPx(this, margin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, margin_dp, 0, 0);
        contentView.setLayoutParams(params);
    }

    /**
     * This String overload is the one that setContentViewItem calls; the null check covers calls
     * made before onCreate has found the title view.
     */
    protected void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * The PageLoadView callbacks below only forward to the matching page or dialog methods of this
     * class.
     */
    @Override
    public void loaderror(Exception e) {
        showVolleyErrorPage(e);
    }

    @Override
    public void loadnodata() {
        showNoData();
    }

    @Override
    public void loadingPage() {
        LogUtil.d("aaa", "showLoading");
        showProgressPage();
    }

    @Override
    public void progressDialog() {
        showProgressDialog();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    public void loadPage() {
        showPage();
    }

    /**
     * True once the first visible row passes 15, which makes go_top jump instead of scrolling
     * smoothly.
     */
    private boolean longList = false;

    /**
     * Keeps the list for go_top and sets its only scroll listener, replacing any earlier one. With
     * a first visible row of 5 the button is hidden; with 12 it shows and longList is false; with
     * 20 longList is true.
     */
    public void listGoTop(ListView listview) {
        this.listview = listview;
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem > 10) {
                    go_top.setVisibility(View.VISIBLE);
                    longList = false;
                    if (firstVisibleItem > 15) {
                        longList = true;
                    }
                } else {
                    go_top.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the stored user value as the "token" parameter to the unsign-token URL with no loading
     * UI, and adds the request to the application's shared queue; the reply is parsed into
     * SignToken.
     */
    protected void tokenRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", GalsafenApplication.getInstance().getUserId_2());
        ApiRequest tokenRequest = new ApiRequest<SignToken>(this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_UNSIGN_TOKEN, params, SignToken.class,
                new Response.Listener<SignToken>() {
                    @Override
                    public void onResponse(SignToken response) {
                        handleToken(response);
                    }

                    private void handleToken(SignToken signToken) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(tokenRequest);
    }

    /**
     * For each known request code, only the first grant result is checked, and an empty result
     * array counts as a denial. Granted call, camera, storage and SMS requests start their hooks,
     * and denials show a toast. A granted phone-state request saves the device id, and its denial
     * shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NewContants.REQUEST_CODE_CALL_PHONE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 申请成功
                requestCallPhoneSuccess();
            } else {
                // 申请失败
                toast("电话权限已被拒绝");
            }
        }
        if (requestCode == NewContants.REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 申请成功
                requestCameraSuccess();
            } else {
                // 申请失败
                toast("摄像头权限已被拒绝");
            }
        }

        if (requestCode == NewContants.REQUEST_CODE_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 申请成功
                requestSdCardSuccess();
            } else {
                // 申请失败
                toast("读取SD卡权限已被拒绝");
            }
        }
        if (requestCode == NewContants.REQUEST_CODE_SMS) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestSMSSuccess();
            } else {
                toast("读取短信权限已被拒绝");
            }
        }
        if (requestCode == NewContants.REQUEST_CODE_READ_PHONE_STATE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtils.saveDeviceId(this);
            }
        }
    }

    /**
     * Empty success hooks, started from onRequestPermissionsResult once the matching permission
     * has been granted.
     */
    public void requestCallPhoneSuccess() {
    }

    public void requestCameraSuccess() {
    }

    public void requestSdCardSuccess() {}

    public void requestSMSSuccess() {
    }
}
