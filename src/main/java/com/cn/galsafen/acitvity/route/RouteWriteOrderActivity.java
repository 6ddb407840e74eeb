/*
 * Runs the form for booking a route. onCreate builds the views, creates a RouteBookingPresenter,
 * attaches this activity to it as the TravelOrderView and passes it the launching intent. The
 * presenter then calls back through the TravelOrderView methods to fill the form, show the total
 * price and coupon text, or start the coupon and traveller screens. The activity sends clicks,
 * activity results and user changes back to the presenter. The "userid" value saved in the "mData"
 * preferences is given to the presenter on create and again on each resume. Separately, the
 * application's current user id is checked on restart.
 */
package com.cn.galsafen.acitvity.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.TravelOrderInfoEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.OrderContactsActivity;
import com.cn.galsafen.acitvity.myGalsafen.MyCouponActivity;
import com.cn.galsafen.base.TravelOrderView;
import com.cn.galsafen.order.RouteBookingPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

/**
 * The TravelOrderView methods are called by orderPresenter. The view fields below are bound once
 * in initViews, and the presenter later writes prices and counts into them.
 */
public class RouteWriteOrderActivity extends BaseWriteOrderActivity implements TravelOrderView {
    private ImageView adultMinus, adultAdd, childMinus, childAdd;
    private TextView travelOrderButton, priceName, priceTime, adultPrice, adultLabel, childPrice, childLabel, bookNoticeView,
            totalDate, childCount, childPriceHint, travelOrderTip, couponInfo;
    private RelativeLayout childLayout;
    private LinearLayout groupLayout;
    private ImageView arrowUp;
    private ImageView agreeCheckbox;
    private OrderManager activityHelper;
    private RouteBookingPresenter orderPresenter;
    /**
     * The application's current user id, saved in onCreate and compared in onRestart. It is
     * separate from the preference value given to the presenter.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_orders_travel, "订单填写");
        showCallIcon();
        // Contact views are set up before initViews, which ends by calling fillContactHints.
        initContactViews();
        initViews();
        userId = GalsafenApplication.getInstance().getCurrentUserId();
        activityHelper = OrderManager.getInstance();
        orderPresenter = new RouteBookingPresenter();
        SharedPreferences preferences = getSharedPreferences("mData", Context.MODE_PRIVATE);
        // An empty string is passed when no "userid" has been saved.
        orderPresenter.setUserId(preferences.getString("userid", ""));
        orderPresenter.attachView((TravelOrderView) this);
        // The presenter is attached before initData, so it can call back into this view while it
        // reads the intent.
        orderPresenter.initData(getIntent());
        // Listeners are bound last, after activityHelper and orderPresenter are assigned, because
        // both handlers use them.
        bindListeners();
    }


    //初始化控件
    private void initViews() {
        priceName = (TextView) findViewById(R.id.name);
        adultMinus = (ImageView) findViewById(R.id.minius);
        adultAdd = (ImageView) findViewById(R.id.add);
        totalDate = (TextView) findViewById(R.id.tv_totalDate);
        childLabel = (TextView) findViewById(R.id.child);
        childMinus = (ImageView) findViewById(R.id.childminius);
        childAdd = (ImageView) findViewById(R.id.childadd);
        childCount = (TextView) findViewById(R.id.childorder_countet);
        groupLayout = (LinearLayout) findViewById(R.id.gred_layout);
        childLayout = (RelativeLayout) findViewById(R.id.childlayout);
        childPriceHint = (TextView) findViewById(R.id.number_info2);
        anchorLayout = (LinearLayout) findViewById(R.id.order_layout);
        travelOrderTip = (TextView) findViewById(R.id.travel_order1);
        couponInfo = (TextView) findViewById(R.id.coupon_info);
        arrowUp = (ImageView) findViewById(R.id.image_arrowup);
        priceTime = (TextView) findViewById(R.id.price_time);
        adultPrice = (TextView) findViewById(R.id.adult_price);
        adultLabel = (TextView) findViewById(R.id.adult);
        childPrice = (TextView) findViewById(R.id.child_price);
        travelOrderButton = (TextView) findViewById(R.id.travel_order);
        agreeCheckbox = (ImageView) findViewById(R.id.iv_accept_agreement);
        bookNoticeView = (TextView) findViewById(R.id.tv_booknotice);
        fillContactHints();
    }


    private void bindListeners() {
        travelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when OrderManager reports a fast double click. Otherwise the
                // current name and phone text go to the presenter.
                if (!activityHelper.isFastDoubleClick()) {
                    orderPresenter.submitOrder(nameEdit.getText().toString(), phoneEdit.getText().toString());
                }
            }
        });
        agreeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the state before the toggle, so it shows the new state.
                // If the agreement was accepted, the unchecked image is set and the toggle then
                // clears acceptance.
                if (orderPresenter.isAgreementAccepted()) {
                    agreeCheckbox.setImageResource(R.drawable.refund_checkbox_unchoose);
                } else {
                    agreeCheckbox.setImageResource(R.drawable.refund_checkbox_choosed);
                }
                orderPresenter.toggleAgreement();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("mData", Context.MODE_PRIVATE);
        // Read again on every resume, so a value saved while another screen was in front reaches
        // the presenter.
        orderPresenter.setUserId(preferences.getString("userid", ""));
    }


    @Override
    public void onBackPressed() {
        // super is not called, so pressing back shows OrderManager's tip dialog instead of closing
        // the activity.
        activityHelper.showTipDialog(this);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries the calendar result and GETCOUPON carries the coupon result. Both
        // pass the result intent to the presenter as received.
        switch (requestCode) {
            case 0:
                orderPresenter.onCalendarResult(data);
                break;
            case NewContants.GETCOUPON:
                orderPresenter.onCouponResult(data);
            default:
                break;
        }
    }

    /**
     * Chooses the action by view id. Ids not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gettime://获取时间
                orderPresenter.selectDate((Activity) this);
                break;
            case R.id.coupon_bar:
                orderPresenter.selectCoupon();
                break;
            case R.id.order_layout:
                // Opening the price popup turns the arrow to the down image and shows groupLayout.
                // The popup's dismiss listener undoes both.
                showPopupWindow(anchorLayout);
                arrowUp.setBackgroundResource(R.drawable.down);
                groupLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }


    /**
     * 显示弹出窗口
     */
    private void showPopupWindow(View anchorLayout) {
        // A new popup is built on every call, with its content filled by the presenter from
        // current order data.
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.travelpopwindows_item, null);
        orderPresenter.fillPopupContent(linearLayout);
        popup = new PopupWindow(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable is set together with the outside-touchable flag, so a touch
        // outside the popup closes it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowUp.setBackgroundResource(R.drawable.on);
                groupLayout.setVisibility(View.GONE);
            }
        });
        // The inherited showPopup reads the popup field, so that field must be assigned first.
        showPopup();
    }


    /**
     * 订单填写数据
     */
    @Override
    public void showTravelOrder(final TravelOrderInfoEntity info, DatePriceBean bean) {
        // Saved contact name and phone are put back into the edit fields before the rest of the
        // form is filled.
        OrderManager.getInstance().restoreContacts(this, nameEdit, phoneEdit);
        // When there is a booking-note id, the agreement row and a notice link are shown. The link
        // opens the route protocol URL, with the link's text used as the page title.
        if (!StringUtils.isEmpty(info.getBook_note_id())) {
            findViewById(R.id.ll_agreement).setVisibility(View.VISIBLE);
            bookNoticeView.setVisibility(View.VISIBLE);
            bookNoticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentShop = new Intent(RouteWriteOrderActivity.this, NewShoplimintedActivity.class);
                    intentShop.putExtra("url", info.getRoute_protocol_url());
                    intentShop.putExtra("title", bookNoticeView.getText().toString());
                    startActivity(intentShop);
                }
            });
        } else {
            // Without a booking note, the presenter is told the agreement is already accepted and
            // the row is hidden.
            orderPresenter.setAgreementAccepted(true);
            findViewById(R.id.ll_agreement).setVisibility(View.GONE);
        }
        priceName.setText(info.getPrice_name());
        priceTime.setText(bean.getDate());
        if (!StringUtils.isEmpty(orderPresenter.activeType)) {
            findViewById(R.id.iv2).setVisibility(View.INVISIBLE);
        }
        //当满减活动价格不为0时，显示下单立减
        if (!StringUtils.isEmpty(info.getMinus_amount()) && Double.parseDouble(info.getMinus_amount()) != 0) {
            TextView orders = (TextView) findViewById(R.id.orders_string);
            orders.setVisibility(View.VISIBLE);
            orders.setText("*活动正在进行，下单立减" + Double.parseDouble(info.getMinus_amount()) + "元");
        }
        // A baby price that is empty or parses to 0, such as "0.00", shows the
        // ask-customer-service hint. In the per-person branch below, updatePriceDisplay sets these
        // visibilities again.
        if (StringUtils.isEmpty(bean.getBaby_price()) || 0 == Double.parseDouble(bean.getBaby_price())) {
            childPriceHint.setText("儿童价格详询客服");
        } else {
            childLayout.setVisibility(View.VISIBLE);
            childPriceHint.setVisibility(View.GONE);
        }
        // "Y" marks a package sale. The child row then shows the package explanation instead of a
        // price, the child counter is hidden, and the price is shown per package ("/份") instead of
        // per person.
        if (info.getIs_sales_by_package().equals("Y")) { // 套餐类型是打包卖
            childLabel.setText("重要提示");
            adultLabel.setText("套餐价格");
            childPrice.setText(info.getPackage_explain());
            childPriceHint.setVisibility(View.GONE);
            childLayout.setVisibility(View.GONE);
            adultPrice.setText("￥" + CommonUtils.formatNumberString(bean.getPrice()) + "/份");
        } else {
            updatePriceDisplay(bean);
        }
        // The adult +/- buttons update totalDate and the child +/- buttons update childCount. The
        // counting itself is done by the presenter.
        orderPresenter.bindCounter(adultAdd, adultMinus, totalDate);
        orderPresenter.bindCounter(childAdd, childMinus, childCount);
    }

    /**
     * 显示总价
     */
    @Override
    public void showPrice(double totalPrice) {
        // The total comes from the presenter and is formatted with CommonUtils.formatDecimal.
        travelOrderTip.setText("￥" + CommonUtils.formatDecimal(totalPrice));
    }

    @Override
    public void showVolleyError(VolleyError error) {
        showLoadError();
    }

    @Override
    public void showData(Object o) {

    }

    @Override
    public void showCardInfo() {
        findViewById(R.id.lo_card_info).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_order_need_card_info)).setText("本产品需要出行人身份信息，用于签订合同、我们为您购买保险等，请提交订单写出行人信息");
    }

    @Override
    public void showCouponText(String text) {
        couponInfo.setText(text);
    }

    /**
     * Shows the date and per-person prices for one date entry. With a baby price of "0", the child
     * price and counter are hidden and the hint is shown. With "80", the child row shows "￥"
     * followed by the formatted 80 and "/人".
     */
    public void updatePriceDisplay(DatePriceBean bean) {
        priceTime.setText(bean.getDate());
        if (StringUtils.isEmpty(bean.getBaby_price()) || 0 == Double.parseDouble(bean.getBaby_price())) {
            childPrice.setVisibility(View.GONE);
            childLayout.setVisibility(View.GONE);
            childPriceHint.setVisibility(View.VISIBLE);
            childPriceHint.setText("儿童价格详询客服");
        } else {
            childPrice.setVisibility(View.VISIBLE);
            childLayout.setVisibility(View.VISIBLE);
            childPriceHint.setVisibility(View.GONE);
            childPrice.setText("￥" + CommonUtils.formatNumberString(bean.getBaby_price()) + "/人");
        }
        adultPrice.setText("￥" + CommonUtils.formatNumberString(bean.getPrice()) + "/人");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String newUserId = GalsafenApplication.getInstance().getCurrentUserId();
        // If the application user changed while this activity was stopped, the presenter is told,
        // and the new id is saved for the next check.
        if (!userId.equals(newUserId)) { //userid不相等
            orderPresenter.onUserChanged();
            userId = newUserId;
        }
    }

    @Override
    public void onIntent(Intent intent) {
        // The presenter supplies the intent and its extras. Only the target is set here, and the
        // result comes back to onActivityResult under GETCOUPON.
        intent.setClass(this, MyCouponActivity.class);
        startActivityForResult(intent, NewContants.GETCOUPON);
    }

    @Override
    public void showTravelers(HashMap<String, String> map, int needCardCount, int needChildCount) {
        // Opens the traveller-entry screen with type 5, the order parameters and the counts of
        // required ID cards and children. It is not started for a result.
        Intent mIntent = new Intent(this, OrderContactsActivity.class);
        mIntent.putExtra("type", 5);
        mIntent.putExtra("order_map", map);
        mIntent.putExtra("need_card_count", needCardCount);
        mIntent.putExtra("need_child_count", needChildCount);
        startActivity(mIntent);
    }
}
