package com.cn.caldedor;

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

import com.cn.net.HttpUtil;
import com.cn.jalnenex.JsonCoupon;
import com.cn.jalnenex.NewJsonCouponList;

import java.util.HashMap;

public class Activity_Coupon extends Activity {
  NewJsonCouponList couponData;
  LinearLayout itemContainer;
  private int usageType = -1;
  LayoutInflater inflater;
  private String selectedCode = "";
  RelativeLayout topBar;
  LinearLayout bottomBar;
  ProgressBar progressBar;
  private ImageView backButton;
  private LinearLayout doneButton;
  CouponAdapter couponAdapter;

  final View getCouponView(JsonCoupon coupon, int position) {
    View couponItem = this.inflater.inflate(R.layout.coupon_item, null);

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
    }
    return couponList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupon);

    this.topBar = ((RelativeLayout)findViewById(R.id.bar2));
    this.bottomBar = ((LinearLayout)findViewById(R.id.bar3));
    this.topBar.setOnClickListener(new CouponTopBarClickListener(this));
    this.progressBar = ((ProgressBar)findViewById(R.id.bar4));

    this.backButton = ((ImageView)findViewById(R.id.titleleft));
    this.backButton.setOnClickListener(new CouponBackClickListener(this));

    this.doneButton = ((LinearLayout)findViewById(R.id.done));
    this.doneButton.setOnClickListener(new CouponDoneClickListener(this));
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

    timeoutHandler.sendMessageDelayed(msg, 10000L);

    this.couponAdapter = new CouponAdapter(this);
    CouponLoader couponLoader = new CouponLoader(this);
    new Thread(couponLoader).start();
  }
}
