/*
 * Hosts the app's three main tabs as fragments in one container and shows one at a time by hiding
 * the rest in a single transaction. Each tab switch first saves a stay-time record for the page
 * being left. On creation it asks for runtime permissions one at a time, starts push, and may run
 * an update check. A shared 2-second handler arms double taps for exiting on back and for
 * scrolling a tab to the top. Intents that arrive while the activity runs are stored in
 * onNewIntent and acted on in onRestart.
 */
package com.cn.galsafen.acitvity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.support.tracker.ActivityTracker;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CountInfo;
import com.cn.galsafen.acitvity.myGalsafen.MyGalsafenFragment;
import com.cn.galsafen.acitvity.myGalsafen.MyOrderListActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.update.UpdateChecker;
import com.sina.weibo.sdk.utils.LogUtil;

public class MainFragmentActivity extends BaseAllActivity implements View.OnClickListener {
    private TextView mainText;
    private TextView orderText;
    private TextView individualText;

    private ImageView mainImage;
    private ImageView orderImage;
    private ImageView individualImage;

    /**
     * Index of the visible tab: 0 home, 1 weekend, 2 personal center. It is written to the saved
     * state and reapplied on restore.
     */
    private int position = 0;
    /**
     * Last intent delivered to onNewIntent; onRestart reads it once and then clears it.
     */
    private Intent newIntent;

    /**
     * Fragments are created on the first switch to their tab and then kept; null means that tab
     * has never been shown.
     */
    private MainFragment mainFragment;
    private WeekendFragment weekendFragment;
    private MyGalsafenFragment myGalsafenFragment;
    private View tabLayout;

    /**
     * True for up to 2 seconds after a first back press; a second press in that window exits.
     */
    private boolean backPending = false;

    /**
     * True for up to 2 seconds after tapping the tab that is already visible; a second tap in that
     * window scrolls that tab.
     */
    private boolean tabTapPending;

    /**
     * Every message clears both flags, whichever one set them. Example: a tab tap at 0 s schedules
     * a reset at 2 s, so a back press at 1.5 s is disarmed at 2 s instead of 3.5 s.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backPending = false;
            tabTapPending = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_activity_main);
        ActivityTracker.attach(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions();
        }
        JPushInterface.init(MainFragmentActivity.this);
        JPushInterface.setDebugMode(NewContants.isDebug); //true为开发环境，false为生产环境时必须关闭

        initViews();
        switchTab(0);

        // Seeds the page label that saveCountInfo reads as the page being left on the next switch,
        // so the first record has a label even if countInfo was null during the earlier switches.
        getIntent().putExtra("page_type", "MainPage");
    }

    private void initViews() {
        View orderTabLayout = findViewById(R.id.order_lo);
        View myOrderLayout = findViewById(R.id.individual_lo);
        View feedbackLayout = findViewById(R.id.call_lo);
        tabLayout = findViewById(R.id.lo_tab);

        View homeTabLayout = findViewById(R.id.main_lo);

        mainText = (TextView) findViewById(R.id.main_tv);
        orderText = (TextView) findViewById(R.id.order_tv);
        individualText = (TextView) findViewById(R.id.individual_tv);

        mainImage = (ImageView) findViewById(R.id.main_img);
        orderImage = (ImageView) findViewById(R.id.order_img);
        individualImage = (ImageView) findViewById(R.id.individual_img);

        homeTabLayout.setOnClickListener(this);

        orderTabLayout.setOnClickListener(this);

        myOrderLayout.setOnClickListener(this);

        feedbackLayout.setOnClickListener(this);

        // The check needs both the stored flag (default true) and the application flag. The
        // application flag is cleared even when there is no network, so each time it is set there
        // is at most one attempt.
        SharedPreferences mySharePreferences = getSharedPreferences(
                "update_flag", Activity.MODE_PRIVATE);
        boolean flag = mySharePreferences.getBoolean("update_flag", true);
        if (flag && GalsafenApplication.getInstance().isUpdateBoolean()) {
            if (CommonUtils.isNetworkConnected(MainFragmentActivity.this))
                new UpdateChecker(MainFragmentActivity.this, false).check();
            GalsafenApplication.getInstance().setUpdateBoolean(false);
        }
        switchTab(0);
        initLocation();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_lo:  //这里点击了首页
                // Only a tap on the home tab while it is already visible arms the double tap.
                // Tapping it while hidden just switches to it.
                if (mainFragment != null && !mainFragment.isHidden()) {
                    if (!tabTapPending) {
                        tabTapPending = true;
                        resetHandler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        // A second tap within 2 seconds scrolls home to the top. The flag stays
                        // set until the handler clears it.
                        mainFragment.scrollToTop();
                    }
                }
                resetTabColors();
                switchTab(0);

                break;

            case R.id.order_lo:  //这里点击了周末玩
                if (weekendFragment != null && !weekendFragment.isHidden()) {
                    if (!tabTapPending) {
                        tabTapPending = true;
                        resetHandler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        // Unlike home, the weekend tab also refreshes on the second tap.
                        weekendFragment.scrollToTopAndRefresh();
                    }
                }
                resetTabColors();
                switchTab(1);
                break;
            case R.id.individual_lo: //这里点击了个人中心
                resetTabColors();
                switchTab(2);
                break;

            case R.id.call_lo: //这里点击了拨打电话
                // The call entry opens a dialog and leaves the current tab and highlight
                // unchanged.
                showCallDialog();
                break;
        }
    }

    /**
     * Hides every fragment that exists, then adds or shows the chosen one, and highlights only
     * that tab. Callers reset the other tabs' colors first. A position outside 0–2 leaves every
     * fragment hidden but still saves a stats record.
     */
    public void switchTab(final int position) {
        this.position = position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideFragments(fragmentTransaction);

        // Runs before the switch so the intent's page_type still names the page being left.
        saveCountInfo(position);

        switch (position) {

            case 0:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    fragmentTransaction.add(R.id.main_fragment_lo, mainFragment);
                } else {
                    fragmentTransaction.show(mainFragment);
                }

                mainText.setTextColor(this.getResources().getColor(R.color.blue_word));
                mainImage.setImageResource(R.drawable.home_pressed);
                break;

            case 1:
                if (weekendFragment == null) {
                    weekendFragment = new WeekendFragment();
                    fragmentTransaction.add(R.id.main_fragment_lo,
                            weekendFragment);
                } else {
                    fragmentTransaction.show(weekendFragment);
                }
                StatService.onEvent(this, "zhoumowan", "pass");
                orderText.setTextColor(this.getResources().getColor(R.color.blue_word));
                orderImage.setImageResource(R.drawable.weekend_pressed);
                break;
            case 2:
                if (myGalsafenFragment == null) {
                    myGalsafenFragment = new MyGalsafenFragment();
                    fragmentTransaction.add(R.id.main_fragment_lo,
                            myGalsafenFragment);
                } else {
                    fragmentTransaction.show(myGalsafenFragment);
                }

                individualText.setTextColor(this.getResources().getColor(R.color.blue_word));
                individualImage.setImageResource(R.drawable.user_pressed);
                break;
        }

        // commitAllowingStateLoss lets this run from onRestoreInstanceState or onRestart without
        // throwing after state has been saved. The transaction may then be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 跳转页面后，保存其上个页面的统计信息
     *
     * @param position 新选中的标签位置
     */
    private void saveCountInfo(final int position) {

        // With no countInfo, no record is saved and page_type is not updated.
        if (countInfo != null) {
            try {
                CountInfo info = (CountInfo) countInfo.clone();
                info.setPage_info(getIntent().getStringExtra("page_type"));
                info.setTime(GalsafenApplication.sdf.format(start_time));
                // Stay time is whole seconds since start_time, with a floor of 1. Example: 500 ms
                // gives 0, so it records 1; 4700 ms gives 4.
                long time = (System.currentTimeMillis() - start_time) / 1000 > 1 ? (System.currentTimeMillis() - start_time) / 1000
                        : 1;
                info.setStay_time(time + "");
                // Restarts the timer so the next record measures the stay on the page being
                // entered.
                start_time = System.currentTimeMillis();
                boolean flag = info.save();
                if (flag) {
                    // The record id is added to the application's list only when save reports
                    // success.
                    GalsafenApplication.getInstance().CountId.add(info.getId());
                }

            } catch (Exception e) {
            }
            switch (position) {
                case 0:
                    getIntent().putExtra("page_type", "MainPage");
                    break;
                case 1:
                    getIntent().putExtra("page_type", "WeekendPage");
                    break;
                case 2:
                    getIntent().putExtra("page_type", "PersonalCenter");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fragments that were never created are skipped because they are null.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mainFragment != null) {
            fragmentTransaction.hide(mainFragment);
        }
        if (weekendFragment != null) {
            fragmentTransaction.hide(weekendFragment);
        }
        if (myGalsafenFragment != null) {
            fragmentTransaction.hide(myGalsafenFragment);
        }

    }

    /**
     * Sets all three tabs to the normal color and icon; switchTab then highlights only the chosen
     * one.
     */
    private void resetTabColors() {
        mainText.setTextColor(this.getResources().getColor(R.color.gred));
        orderText.setTextColor(this.getResources().getColor(R.color.gred));
        individualText.setTextColor(this.getResources().getColor(R.color.gred));

        mainImage.setImageResource(R.drawable.home_normal);
        orderImage.setImageResource(R.drawable.weekend_normal);
        individualImage.setImageResource(R.drawable.user_normal);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        LogUtil.d("aaa", "onRestart");
        // A "statue" extra opens the personal tab, then starts the order list with the same value.
        // If go_main is also set, the home tab is shown after that.
        if (newIntent != null && newIntent.hasExtra("statue")) {
            resetTabColors();
            switchTab(2);
            Intent intent = new Intent(MainFragmentActivity.this, MyOrderListActivity.class);
            intent.putExtra("statue", newIntent.getStringExtra("statue"));
            startActivity(intent);
        }
        if (newIntent != null && newIntent.getBooleanExtra("go_main", false)) { //返回首页标签
            resetTabColors();
            switchTab(0);
        }
        // Cleared so that a later restart does not replay the same intent.
        newIntent = null;
    }

    /**
     * The first press shows a toast and arms a 2-second window. A second press within it calls the
     * application's exit and finishes this activity.
     */
    public void handleBackPress() {
        if (!backPending) {
            backPending = true;
            toast("再按一次退出程序");
            resetHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            GalsafenApplication.getInstance().exit();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the saved tab by resetting the colors and switching, which also saves a stats
        // record for the restored page.
        position = savedInstanceState.getInt("position");
        resetTabColors();
        switchTab(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stored here; it is handled when the activity restarts.
        this.newIntent = intent;
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /** Index of the next permission to check in requestPermissions. */
    private int permissionStep = 0;

    /**
     * Each missing permission is requested on its own with its own request code, one at a time;
     * the next is asked for after the previous result arrives. Granted ones are skipped. This is
     * only called on API 23 and up.
     */
    private void requestPermissions() {
        // Each block advances permissionStep before checking, so no permission is asked for twice.
        // Example: location is granted and storage is missing, so step becomes 2, storage is
        // requested, and the method returns. The result callback then enters at step 3 and checks
        // phone state.
        if (permissionStep < 1) {
            permissionStep = 1;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        NewContants.REQUEST_CODE_LOCATION);
                return;
            }
        }
        if (permissionStep < 2) {
            permissionStep = 2;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        NewContants.REQUEST_CODE_STORAGE);
                return;
            }
        }
        if (permissionStep < 3) {
            permissionStep = 3;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        NewContants.REQUEST_CODE_READ_PHONE_STATE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs on every result, whatever its request code or outcome, to advance to the next
        // permission. Once the step reaches 3, further calls do nothing.
        requestPermissions();
    }

    /** 旧页面按距离排序时的当前位置，未定位时为 null */
    public static GeoPoint centerPoint;

    /** 存储卡根目录，旧页面的缓存放在其下的 cache 中 */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
