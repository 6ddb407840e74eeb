/*
 * Runs the launch screen. After the phone-state permission is settled, it records version and
 * channel data. It then sends the user to the guide screen when the stored version code differs
 * from the running one, or otherwise fetches a splash advertisement. Automatic navigation goes
 * through a main-thread Handler keyed by the codes 1000, 1001 and 1002, posted from the network
 * callbacks, the Glide listener and the countdown timer. The jumped flag and countDownTimer are
 * shared by the skip link, the ad click and the countdown, so leaving by a tap cancels the timer
 * and the 1002 message does not open the main screen again. Key events are swallowed for the whole
 * screen.
 */
package com.cn.galsafen.acitvity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.channel.reader.util.ChannelUtil;
import com.tracker.core.ActivityTracker;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.JsonAdvertise;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {
    private TextView skipText;
    private ProgressBar progressBar;
    /**
     * Set from the splash ad response; null means no ad, and the Glide failure path resets it to
     * null so that message 1000 leads to the main screen.
     */
    private JsonAdvertise advertisement;
    private CountDownTimer countDownTimer;
    /**
     * Set when the user leaves by the skip link or an ad tap, so a late 1002 message does not open
     * the main screen a second time.
     */
    private boolean jumped = false;

    /**
     * Created without a Looper argument on the thread building the activity, so messages are
     * handled on the main thread and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            // 先检查是否已销毁，防止空指针
            if (!isFinishing()) {
                switch (message.what) {
                    case 1000://广告数据获取成功，或获取失败超时

                        // With no ad, go straight to the main screen; otherwise showSplashOrMain
                        // checks again and shows the ad.
                        if (advertisement == null) {
                            goToMain();
                        } else {
                            showSplashOrMain();
                        }
                        break;
                    case 1001://首次进入，显示导航页
                        goToGuide();
                        break;
                    case 1002://倒计时结束，跳转到首页。防多次跳转
                        if (!jumped) {
                            goToMain();
                        }
                        break;
                }
                super.handleMessage(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        ActivityTracker.init(this);
        // Runtime permission requests exist only from API 23; older versions grant at install
        // time, so initApp runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionAndInit();
        } else {
            try {
                initApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkPermissionAndInit() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    NewContants.REQUEST_CODE_READ_PHONE_STATE);
        } else {
            initApp();
        }
    }

    private void initApp() {
        TextView version = (TextView) findViewById(R.id.home_edition_textView1);
        progressBar = (ProgressBar) findViewById(R.id.pb_home_progress);

        version.setText("v" + GalsafenApplication.getInstance().getVersionName());

        CommonUtils.saveDeviceId(this);

        // 存储渠道来源
        SharedPreferences pref = getSharedPreferences("mData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // An empty stored client_version marks the first launch, so first_in is set to true; later
        // launches leave first_in as it was.
        if (StringUtils.isEmpty(pref.getString("client_version", ""))) {
            editor.putBoolean("first_in", true);
        }
        editor.putString("traffic_source", ChannelUtil.getChannel(this));
        editor.putString("client_version", GalsafenApplication.getInstance().getVersionName());
        // commit writes synchronously here, while the version code below uses apply, which writes
        // in the background.
        editor.commit();
        // 判断版本更新引导
        SharedPreferences prefer = this.getSharedPreferences("first_pref",
                Context.MODE_PRIVATE);
        // The default 0 makes a fresh install differ from any nonzero version id, so both the
        // first run and each upgrade lead to the guide and skip the splash ad.
        if (prefer.getInt("VersionCode", 0) != GalsafenApplication.getInstance().getVersionId()) {
            // A coupon is requested only when a non-null, non-empty user id is stored.
            if (GalsafenApplication.getInstance().getUserId_2() != null && !GalsafenApplication.getInstance().getUserId_2().equals("")) {
                requestCoupon();
            }
            SharedPreferences.Editor preferedit = prefer.edit();
            preferedit.putInt("VersionCode", GalsafenApplication.getInstance().getVersionId());
            preferedit.apply();
            // The guide opens 1000 ms later through message 1001.
            handler.sendEmptyMessageDelayed(1001, 1000);
        } else {
            // 发送请求，开始广告数据获取
            loadSplashAd();
        }
        StatService.setAppChannel(this, "", false);
        initLocation();
    }

    public void requestCoupon() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        params.put("version", GalsafenApplication.getInstance().getVersionId() + "");

        // Both listeners are empty, so the outcome of the coupon request is never read.
        ApiRequest<BaseEntity> newsRequest = new ApiRequest<>(null, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_REQUEST_COUPON,
                params, BaseEntity.class, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(newsRequest);
    }

    // 广告获取成功或失败后，根据数据状态判断跳转到首页、或显示广告页
    private void showSplashOrMain() {
        if (advertisement == null) {
            Intent intent = new Intent(WelcomeActivity.this, MainFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        showSplashAd();
    }

    //进入首页
    private void goToMain() {
        Intent intent = new Intent(this, MainFragmentActivity.class);
        // CLEAR_TOP removes any activities above an existing MainFragmentActivity in the task, and
        // finish removes this screen so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //显示广告页
    private void showSplashAd() {
        ImageView advImgView = (ImageView) findViewById(R.id.iv_home_splash_ad);

        skipText = (TextView) findViewById(R.id.close);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumped = true;
                // Cancelling the timer keeps onFinish from posting 1002, and jumped covers a 1002
                // message already posted.
                countDownTimer.cancel();
                goToMain();
            }
        });
        skipText.requestFocus();
        getRequestManager().load(advertisement.getImage_url()).centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On load failure the ad is dropped, so message 1000 then routes to the
                        // main screen; returning false keeps Glide's default failure handling.
                        advertisement = null;
                        handler.sendEmptyMessage(1000);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The skip link and the countdown start only once the image has arrived,
                        // so no timer runs while the image is still loading.
                        if (resource != null) {
                            skipText.setVisibility(View.VISIBLE);
                            int displayTime = 3000;
                            try {
                                // The ad time is given in seconds, so "5" yields 5000 ms; a
                                // missing or non-numeric value throws, is caught, and the 3000 ms
                                // default stays.
                                displayTime = Integer.valueOf(advertisement.getTime()) * 1000;
                            } catch (Exception e) {
                            }
                            progressBar.setProgress(0);
                            progressBar.setMax(100);
                            startCountdown(displayTime);
                        }
                        // Returning false lets Glide put the image on the view as usual.
                        return false;
                    }
                }).into(advImgView);
        advImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advertisement != null) {
                    // The main screen is started before the link page, so the link page opens
                    // above it.
                    Intent intent = new Intent(WelcomeActivity.this, MainFragmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    intent = new Intent(WelcomeActivity.this, NewShoplimintedActivity.class);
                    intent.putExtra("linkurl", advertisement.getLink_url());
                    if (!StringUtils.isEmpty(advertisement.getTitle())) {
                        intent.putExtra("name", advertisement.getTitle());
                    } else {
                        intent.putExtra("name", "");
                    }
                    startActivity(intent);
                    jumped = true;
                    // The timer is null when the image has not loaded yet, hence this check.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                }
            }
        });
    }

    private void startCountdown(final int duration) {
        // The 1 ms tick interval updates the label and the bar as often as the timer delivers
        // ticks.
        countDownTimer = new CountDownTimer(duration, 1) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds label rounds up: with 2400 ms left it shows 2400 / 1000 + 1 = 3.
                skipText.setText("跳过\n" + (millisUntilFinished / 1000 + 1) + "s");
                // Integer math gives the percent elapsed: for a duration of 3000 with 1500 ms
                // left, 1500 * 100 / 3000 = 50.
                progressBar.setProgress((int) (duration - millisUntilFinished) * 100 / duration);
            }

            @Override
            public void onFinish() {
                // Posts 1002 instead of navigating here, so the jumped check in the handler
                // decides whether to leave.
                handler.sendEmptyMessage(1002);
            }
        };
        countDownTimer.start();

    }

    //进入导航页
    private void goToGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true without calling super consumes every key event, including Back, so keys
        // can neither leave nor operate the launch screen.
        return true;
    }

    // 加载广告
    private void loadSplashAd() {
        if (!CommonUtils.isNetworkConnected(this)) {
            // With no network no request is sent; message 1000 arrives after one second with
            // advertisement still null, which leads to the main screen.
            handler.sendEmptyMessageDelayed(1000, 1000);
        } else {
            ApiRequest<JsonAdvertise> request = new ApiRequest<JsonAdvertise>(this, NewContants.SPLASH_ADV, null,
                    JsonAdvertise.class,
                    new Response.Listener<JsonAdvertise>() {
                        @Override
                        public void onResponse(JsonAdvertise response) {
                            // The response is stored before 1000 is posted so the handler sees it.
                            advertisement = response;
                            handler.sendEmptyMessage(1000);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request posts 1000 at once, leaving advertisement unchanged.
                    handler.sendEmptyMessageDelayed(1000, 0);
                }
            });
            // 3000 ms timeout, one retry and a backoff multiplier of 1, so the retry also waits
            // 3000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // initApp runs for this request code whether or not the permission was granted.
        if (requestCode == NewContants.REQUEST_CODE_READ_PHONE_STATE) {
            initApp();
        }
    }
}
