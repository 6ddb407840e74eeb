/*
 * Lists the user's coupons fetched from the server and, when the screen is opened with extras,
 * lets the user pick one and return it. onCreate reads the optional usetype and code extras,
 * starts a 10-second timeout and runs CouponLoader on a new thread. The loader stores couponData
 * and posts CouponAdapter to the UI thread, which builds one row per coupon through getCouponView.
 * Without extras, usageType stays -1: the tick icons are hidden and row taps do nothing.
 * CouponDoneClickListener returns the chosen coupon, if there is one.
 */
package com.cn.caldedor;

import android.content.Intent;
import android.os.Handler;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnenex.NewContants;
import com.cn.jalvovia.HttpUtil;
import com.cn.jalnenex.JsonCoupon;
import com.cn.jalnenex.NewJsonCouponList;

import java.util.HashMap;

public class Activity_Coupon extends Activity {
  NewJsonCouponList couponData;
  LinearLayout itemContainer;
  /**
   * -1 means view-only mode. With any extras it becomes the usetype int, which Bundle returns as 0
   * when that key is absent.
   */
  private int usageType = -1;
  LayoutInflater inflater;
  /**
   * Code passed in by the caller; the coupon with this code starts out ticked.
   */
  private String selectedCode = "";
  RelativeLayout topBar;
  LinearLayout bottomBar;
  ProgressBar progressBar;
  private ImageView backButton;
  private LinearLayout doneButton;
  CouponAdapter couponAdapter;

  /**
   * Inflates one row showing the amount, the yuan character and the title. In selection mode, the
   * row whose code equals selectedCode is marked chosen on the model and shown ticked, so a
   * reopened screen restores the earlier pick.
   */
  final View getCouponView(JsonCoupon coupon, int position) {
    View couponItem = this.inflater.inflate(R.layout.coupon_item_old, null);

    TextView couponName = (TextView)couponItem.findViewById(R.id.item_name);
    ImageView couponIcon = (ImageView)couponItem.findViewById(R.id.item_choose);

    RelativeLayout couponRow = (RelativeLayout)couponItem.findViewById(R.id.coupon_dar);
    couponRow.setOnClickListener(new CouponItemClickListener(this, couponIcon));

    couponName.setText(new StringBuilder(String.valueOf(coupon.getAmount())).append("元").append(coupon.getTitle()).toString());

    if (this.usageType == -1)
    {
      couponIcon.setVisibility(8);
    } else {
      String tag = ((JsonCoupon)this.couponData.getCouponList().get(position)).getCode();
      if (this.selectedCode.equals(tag)) {
        ((JsonCoupon)this.couponData.getCouponList().get(position)).setChoose(true);
        couponIcon.setImageResource(R.drawable.addtick_lefttrue);
      }
    }
    return couponItem;
  }

  /**
   * Runs on the loader thread. Sends the stored user id (an empty string when none is saved), plus
   * usetype only in selection mode. Any failure is logged and returns null, which the adapter and
   * the timeout read as a failed load.
   */
  final NewJsonCouponList fetchCoupons()
  {
    HashMap<String, String> requestParams = new HashMap<String, String>();
    NewJsonCouponList couponList = new NewJsonCouponList();
    try
    {
      String userId = getSharedPreferences("mData", 0).getString("userid", "");
      requestParams.put("userid", userId);
      if (this.usageType != -1) {
        requestParams.put("usetype", String.valueOf(this.usageType));
      }
      String response = HttpUtil.request("http://www.travelapp.example/index.php?m=app&c=coupon&a=coupon", requestParams, "UTF-8");
      couponList = new com.google.gson.Gson().fromJson(response, NewJsonCouponList.class);
      Log.i(response, response);
    } catch (Exception localException1) {
      Log.e("Activity_Coupon", "fetch coupons failed", localException1);
      couponList = null;
    }
    return couponList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupon_old);

    this.topBar = ((RelativeLayout)findViewById(R.id.bar2));
    this.bottomBar = ((LinearLayout)findViewById(R.id.bar3));
    this.topBar.setOnClickListener(new CouponTopBarClickListener(this));
    this.progressBar = ((ProgressBar)findViewById(R.id.bar4));

    this.backButton = ((ImageView)findViewById(R.id.titleleft));
    this.backButton.setOnClickListener(new CouponBackClickListener(this));

    this.doneButton = ((LinearLayout)findViewById(R.id.done));
    this.doneButton.setOnClickListener(new CouponDoneClickListener(this));
    // Any extras turn on selection mode. Without extras, the only change here is the title text.
    if (getIntent().getExtras() != null) {
      this.usageType = getIntent().getExtras().getInt("usetype");
      if (getIntent().getStringExtra("code") != null)
        this.selectedCode = getIntent().getStringExtra("code");
    }
    else
    {
      TextView title = (TextView)findViewById(R.id.title_text);
      title.setText("优惠券");
    }
    this.inflater = LayoutInflater.from(getApplicationContext());
    this.itemContainer = ((LinearLayout)findViewById(R.id.item));

    CouponTimeoutHandler timeoutHandler = new CouponTimeoutHandler(this);

    Message msg = new Message();

    // If couponData is still null after 10 seconds, the retry prompt replaces the spinner.
    timeoutHandler.sendMessageDelayed(msg, 10000L);

    this.couponAdapter = new CouponAdapter(this);
    CouponLoader couponLoader = new CouponLoader(this);
    new Thread(couponLoader).start();
  }

	static class CouponBackClickListener implements View.OnClickListener {
		private final Activity_Coupon activity;

		CouponBackClickListener(Activity_Coupon activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

  /** 后台取优惠券，取到后交给 couponAdapter 在界面线程显示 */
  static class CouponLoader implements Runnable {
    private final Activity_Coupon activity;

    CouponLoader(Activity_Coupon activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.couponData = activity.fetchCoupons();
      // couponAdapter is a Runnable, not a list adapter; runOnUiThread runs it so that views are
      // changed only on the UI thread.
      activity.runOnUiThread(activity.couponAdapter);
    }
  }

  /** 把取到的优惠券逐条加到列表里 */
  static class CouponAdapter implements Runnable {
    private final Activity_Coupon activity;

    CouponAdapter(Activity_Coupon activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // null means fetchCoupons failed, so the retry prompt is shown instead of rows.
      if (activity.couponData == null) {
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        return;
      }
      // Clearing first keeps child index i equal to coupon index i, which CouponItemClickListener
      // and its tick lookup depend on. The empty-state text is added only when there are no
      // coupons, so it never shifts those indexes.
      activity.itemContainer.removeAllViews();
      for (int i = 0; i < activity.couponData.getCouponList().size(); i++) {
        activity.itemContainer.addView(activity.getCouponView(activity.couponData.getCouponList().get(i), i));
      }
      if (activity.couponData.getCouponList().isEmpty()) {
        TextView empty = new TextView(activity);
        empty.setText("暂无优惠券");
        activity.itemContainer.addView(empty);
      }
      activity.topBar.setVisibility(View.GONE);
    }
  }

  /** 10 秒仍未取到时显示“点击重试” */
  static class CouponTimeoutHandler extends Handler {
    private final Activity_Coupon activity;

    CouponTimeoutHandler(Activity_Coupon activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      if (activity.couponData == null) {
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
      }
    }
  }

  static class CouponTopBarClickListener implements View.OnClickListener {
    private final Activity_Coupon activity;

    CouponTopBarClickListener(Activity_Coupon activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Acts only while the retry prompt is showing. Each retry also starts a fresh 10-second
      // timeout.
      if (activity.bottomBar.getVisibility() != View.VISIBLE) {
        return;
      }
      activity.bottomBar.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.VISIBLE);
      new CouponTimeoutHandler(activity).sendMessageDelayed(new Message(), 10000L);
      new Thread(new CouponLoader(activity)).start();
    }
  }

  /** 选券时单选：选中这一张，其余取消 */
  static class CouponItemClickListener implements View.OnClickListener {
    private final Activity_Coupon activity;
    private final ImageView icon;

    CouponItemClickListener(Activity_Coupon activity, ImageView icon) {
      this.activity = activity;
      this.icon = icon;
    }

    @Override
    public void onClick(View v) {
      if (activity.usageType == -1) {
        return;
      }
      View row = v;
      // Climbs from the tapped view up to the row that is a direct child of itemContainer, so that
      // the row's index can be read.
      while (row.getParent() != activity.itemContainer) {
        row = (View) row.getParent();
      }
      int index = activity.itemContainer.indexOfChild(row);
      for (int i = 0; i < activity.couponData.getCouponList().size(); i++) {
        JsonCoupon coupon = activity.couponData.getCouponList().get(i);
        // Toggles the tapped coupon and clears all the others, so after a tap at most one stays
        // chosen. For example, with coupon 1 chosen, tapping 1 leaves none chosen and tapping 2
        // leaves only 2 chosen.
        coupon.setChoose(i == index && !coupon.isChoose());
        ImageView tick = (ImageView) activity.itemContainer.getChildAt(i).findViewById(R.id.item_choose);
        tick.setImageResource(coupon.isChoose() ? R.drawable.addtick_lefttrue : R.drawable.addtick_left);
      }
    }
  }

  /** 完成：带回选中的券（没选时不带 code） */
  static class CouponDoneClickListener implements View.OnClickListener {
    private final Activity_Coupon activity;

    CouponDoneClickListener(Activity_Coupon activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      Intent intent = new Intent();
      if (activity.couponData != null) {
        // Copies the code, amount and title of the chosen coupon. With nothing chosen the intent
        // carries no extras, but the result code is sent either way.
        for (JsonCoupon coupon : activity.couponData.getCouponList()) {
          if (coupon.isChoose()) {
            intent.putExtra("code", coupon.getCode());
            intent.putExtra("money", coupon.getAmount());
            intent.putExtra("name", coupon.getTitle());
          }
        }
      }
      activity.setResult(NewContants.GETCOUPON, intent);
      activity.finish();
    }
  }
}
