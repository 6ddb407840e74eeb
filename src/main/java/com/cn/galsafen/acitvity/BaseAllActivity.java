/*
 * Base activity that registers each instance with the application, records one page-visit
 * statistics record per visible period, refreshes the login token, and offers one-shot device
 * positioning. Outside debug mode, onStart builds a fresh CountInfo through setCountInfo, which
 * stamps start_time and copies intent extras. onStop then adds the remaining fields and the stay
 * time, saves the record and adds its id to GalsafenApplication.CountId. For location, a caller
 * stores a callback with getLocation and calls initLocation, which asks for permission if needed,
 * creates the LocationClient once and starts it. MyLocationListener then publishes the first
 * result to the application, answers the callback once, clears it and stops the client.
 */
package com.cn.galsafen.acitvity;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CountInfo;
import com.cn.jalnenex.fresh.SignToken;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.acitvity.myGalsafen.LoginActivity;
import com.cn.galsafen.acitvity.myGalsafen.MyOrderListActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.route.RouteListActivity;
import com.cn.galsafen.acitvity.scenic.WriteOrderActivity;
import com.cn.galsafen.base.BaseView;
import com.cn.galsafen.base.TextCallback;
import com.cn.galsafen.dialog.CallDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.beldelix.update.UpdateChecker;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BaseAllActivity extends AppCompatActivity implements BaseView {
    /**
     * Set in setCountInfo and read in onStop to work out how long the page was visible.
     */
    public long start_time;//访问开始时间
    public CountInfo countInfo;
    /**
     * Battery-saving positioning mode, applied to the client options in InitLocation.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;

    public LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    public Vibrator mVibrator;
    /**
     * Answered at most once: onReceiveLocation and a denied permission both clear it after use.
     */
    private TextCallback locationListener;//定位监听回调


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with removeActivity in onDestroy, so the application's list holds only activities
        // that are not yet destroyed.
        GalsafenApplication.getInstance().addActivity(this);

        // Gives countInfo a value from creation on; outside debug mode onStart replaces it with a
        // new record each time the activity becomes visible.
        countInfo = new CountInfo();

        // Runs on every creation; signTokenRequest decides for itself whether a server call is
        // needed.
        signTokenRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NewContants.isDebug) {
            // A new record per start, so each start/stop cycle saves its own row instead of
            // overwriting the previous one.
            countInfo = new CountInfo();
            setCountInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GalsafenApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!NewContants.isDebug) {
            if (getIntent().hasExtra("product_name")) {
                countInfo.setProduct_name(getIntent().getStringExtra("product_name"));
            }
            // Only RouteInfoActivity maps page_type "inland" and "foreign" to fixed page names;
            // any other value keeps the raw page_type set in setCountInfo.
            if (getClass().equals(RouteInfoActivity.class) && getIntent().hasExtra("page_type")) {
                if (getIntent().getStringExtra("page_type").equals("inland")) {
                    countInfo.setPage_info("InlandInfo");
                } else if (getIntent().getStringExtra("page_type").equals("foreign")) {
                    countInfo.setPage_info("AbroadInfo");
                }
            }

            if (getIntent().hasExtra("keyword")) {
                countInfo.setKeyword(getIntent().getStringExtra("keyword"));
            }

            // Stay time in whole seconds with a floor of 1: 2500 ms gives 2, while 1800 ms gives
            // 1, which is not greater than 1, so the default 1 stays, and 500 ms also records 1.
            long time_diff = 1;
            if ((System.currentTimeMillis() - start_time) / 1000 > 1) {
                time_diff = (System.currentTimeMillis() - start_time) / 1000;
            }
            countInfo.setStay_time(time_diff + "");

            // Only records that saved successfully have their id added to the application's
            // CountId list.
            if (countInfo.save()) {
                GalsafenApplication.CountId.add(countInfo.getId());
            }

        }
    }

    /**
     * Fills the visit record at the start of the visible period: the user token as PHPSESSID,
     * local IP, traffic source, device model and OS release, client version, IMID and start time.
     * It also copies the page and product identifiers from the intent.
     */
    public void setCountInfo() {
        SharedPreferences data = this.getSharedPreferences("mData", Context.MODE_PRIVATE);
        start_time = System.currentTimeMillis();
        countInfo.setPHPSESSID(GalsafenApplication.getInstance().getUserId_2());
        countInfo.setIp(CommonUtils.getLocalIpAddress(this));

        // Only a stored "galsafen" counts as natural traffic. A missing key reads as "" and is
        // recorded as referral.
        if (!data.getString("traffic_source", "").equals("galsafen")) {
            countInfo.setTraffic_source("referral");
        } else {
            countInfo.setTraffic_source("natural");
        }

        countInfo.setUser_agent(Build.MODEL + "," + Build.VERSION.RELEASE);
        countInfo.setPlatform("Android");
        countInfo.setClient_version(data.getString("client_version", ""));

        // The IMID key is read as unique id; a missing key is stored as "".
        countInfo.setUnique_id(this.getSharedPreferences("mData", Context.MODE_PRIVATE).getString("IMID", ""));

        // The start time is formatted with the application's shared date format.
        countInfo.setTime(GalsafenApplication.sdf.format(start_time));

        // The listed activities report their page_type extra as page info (null if the extra is
        // absent); every other activity reports its simple class name.
        ArrayList<Class> list = new ArrayList<>();
        list.add(RouteListActivity.class);
        list.add(MainFragmentActivity.class);
        list.add(MyOrderListActivity.class);
        list.add(ProductFilterActivity.class);
        list.add(WriteOrderActivity.class);
        list.add(RouteInfoActivity.class);
        list.add(ChannelSearchActivity.class);
        if (list.contains(this.getClass())) {
            countInfo.setPage_info(getIntent().getStringExtra("page_type"));
        } else {
            countInfo.setPage_info(getClass().getSimpleName());
        }
        if (getIntent().hasExtra("id")) {
            countInfo.setProduct_id(getIntent().getStringExtra("id"));
        }

        // Runs after the "id" check, so when both extras exist, product_id wins.
        if (getIntent().hasExtra("product_id")) {
            countInfo.setProduct_id(getIntent().getStringExtra("product_id"));
        }

        if (getIntent().hasExtra("price_id")) {
            countInfo.setPrice_id(getIntent().getStringExtra("price_id"));
        }

        if (getIntent().hasExtra("mobi_theme_id")) {
            countInfo.setMobi_theme_id(getIntent().getStringExtra("mobi_theme_id"));
        }
    }


    @Override
    public void toast(String msg) {
        CommonUtils.showMessage(this, msg);
    }

    @Override
    public void dialog(String msg) {
        if (!isFinishing()) {
            CommonUtils.showAlertDialog(this, msg);
        }
    }

    @Override
    public void logOff() {
        // Removes the stored login fields; commit writes synchronously, so the keys are gone
        // before the next line runs.
        SharedPreferences data = getSharedPreferences("mData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.remove("username");//标识用户登录账号
        editor.remove("userid");//用户登录后id
        editor.remove("email");//用户登录邮箱
        editor.remove("mobile");//用户登录手机
        editor.remove("nickname");//用户登录后昵称
        editor.remove("expire");
        editor.remove("tokenTime");
        editor.commit();

        // Resets the push alias to an empty string; the callback ignores the outcome.
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }

    protected void signTokenRequest() {
        // The token is the user id from the application; an empty one means no login, and no
        // request is made.
        final String token = GalsafenApplication.getInstance().getUserId_2();
        // The validity is added to a millisecond timestamp. With tokenTime = T, a check at
        // T+600000 still sees T+604800 as later and skips the request, while a check at T+700000
        // sends it.
        long tokenValidTime = 604800L;
        long tokenTime = GalsafenApplication.getInstance().getTokenTime();
        // Empty branch: there is no token, or the stored tokenTime is still inside the window, so
        // nothing is sent.
        if (StringUtils.isEmpty(token) || tokenValidTime != 0 && (tokenTime != 0 && tokenTime + tokenValidTime > System.currentTimeMillis())) {

        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);

            ApiRequest<SignToken> request = new ApiRequest(this, NewContants.URL_SIGN_TOKEN, params,SignToken.class,
                    new Response.Listener<SignToken>() {
                        public void onResponse(SignToken signToken) {
                            handleSignToken(signToken);
                        }

                        private void handleSignToken(SignToken signToken) {
                            // A positive answer restarts the window by storing the current time; a
                            // null or negative answer logs the user off.
                            if (signToken != null && signToken.isRes()) {
                                SharedPreferences data = getSharedPreferences("mData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = data.edit();
                                editor.putLong("tokenTime", System.currentTimeMillis());
                                editor.commit();
                            } else {
                                logOff();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network errors are ignored: the stored tokenTime stays and the user stays logged
                // in.
                public void onErrorResponse(VolleyError volleyError) {


                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }


    @Override
    public void updateVersion() {
        // The update check is skipped entirely without a network connection.
        if(CommonUtils.isNetworkConnected(this)){
            new UpdateChecker(this, true).check();
        }
    }

    /***
     * 得到拨号电话对话框
     */
    protected void showCallDialog(String productCode) {
        // The product code is passed to CallDialog; the no-argument overload passes "".
        CallDialog callDialog = new CallDialog(this, productCode);
        callDialog.show();
    }

    /***
     * 得到拨号对话框
     */
    protected void showCallDialog() {
        CallDialog callDialog = new CallDialog(this, "");
        callDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume, so the statistics SDK sees each foreground period.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void toLogin(boolean nonmember) {
        toast(getString(R.string.not_login));
        Intent toLogin = new Intent(this, LoginActivity.class);
        // Non-member login is started for a result under LOGIN_NONMEMBER so the subclass can react
        // in onActivityResult; an ordinary login is just started.
        if (nonmember) {
            toLogin.putExtra("nonmember", true);
            startActivityForResult(toLogin, NewContants.LOGIN_NONMEMBER);
        } else {
            startActivity(toLogin);
        }
    }

    //===============================定位回调========================================
    /***
     * 定位监听事件
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Handles one positioning result: it publishes the coordinates to the application, answers
         * any pending callback once, and stops the client, so each initLocation start yields a
         * single fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Built only for the debug log written before the client stops.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\ncity: ");
            sb.append(location.getCity() + "____" + location.getCityCode());
            sb.append("\nradius : ");
            sb.append(location.getRadius());

            // GPS, network and offline results count as a fix; any other type stores zero
            // coordinates and null address fields in the application.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {
                GalsafenApplication.getInstance().setLocation(location.getLatitude(), location.getLongitude(),
                        location.getCity(), location.getDistrict(), location.getStreet(), location.getCityCode());
            } else {
                GalsafenApplication.getInstance().setLocation(0.0, 0.0, null, null, null, null);
            }
            if (locationListener != null) {
                // A known city gives the callback city + district + street. Without a city it gets
                // "1" when the network is up and "2" otherwise, the same "2" a permission denial
                // produces.
                if (!StringUtils.isEmpty(location.getCity())) {
                    locationListener.onText(location.getCity() + location.getDistrict() + location.getStreet());
                    locationListener = null;
                    LogUtil.d("BaiduLocationApiDem", sb.toString());
                    mLocationClient.stop();
                    return;
                } else if (CommonUtils.isNetworkConnected(getApplicationContext())) {
                    locationListener.onText("1");
                } else {
                    locationListener.onText("2");
                }
            }
            locationListener = null;

            LogUtil.d("BaiduLocationApiDem", sb.toString());
            mLocationClient.stop();
        }
    }

    /***
     * 定位参数
     */
    protected void initLocation() {
        // Without coarse location permission it only requests it; onRequestPermissionsResult calls
        // this method again on grant. With permission, the client is built and configured once and
        // then started on every call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    NewContants.REQUEST_CODE_LOCATION);
        } else {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(this);     //声明LocationClient类
                mMyLocationListener = new MyLocationListener();
                mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
                mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);

                InitLocation();
            }
            mLocationClient.start();
        }
    }


    /**
     * Must run before the first start, because the client takes its mode, coordinate type,
     * interval and address option from these settings.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(tempMode);//设置定位模式

        option.setCoorType("bd09ll");//设置返回经纬度坐标类型，bd09ll：百度经纬度坐标

        // A 5000 ms interval would repeat requests, but the listener stops the client after the
        // first result.
        option.setScanSpan(5000);//设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);//设置需要地址信息

        mLocationClient.setLocOption(option);
    }


    /***
     * 获取用户当前位置
     */
    public void getLocation(TextCallback locationApp) {
        // Only stores the callback; positioning begins when initLocation starts the client.
        this.locationListener = locationApp;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NewContants.REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else if (locationListener != null) {
                locationListener.onText("2");//停用了定位
                locationListener = null;
            }
        }
    }


}
