/*
 * Regular hotel booking form driven by HotelBookPresenter through the BookingView callbacks. The
 * presenter reads the Intent and pushes back data, dates, prices, the coupon text, the
 * special-request text and the room-count range. Those callbacks fill the labels, the detail popup
 * and the room-count list. Clicks are routed by view id through onClick to the presenter, a popup
 * or a sub-page. Coupon and special-request pages return through onActivityResult to the
 * presenter. A change of logged-in user noticed in onRestart triggers a refresh and a fresh coupon
 * choice.
 */
package com.cn.galsafen.acitvity.hotel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.HotelOrderInfoEntity;
import com.cn.jalnenex.fresh.RoomShow;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.MyCouponActivity;
import com.cn.galsafen.adapter.DatePriceAdapter;
import com.cn.galsafen.base.BookingView;
import com.cn.galsafen.dialog.RoomInfoDialog;
import com.cn.galsafen.order.HotelBookPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

public class HotelWriteOrderActivity extends BaseWriteOrderActivity implements BookingView {

    private HotelBookPresenter presenter;
    private TextView specialText, payCountTwo, submitButton, infoText;
    private TextView roomType, bedType, breakfast, roomTotal, hotelName, checkinTime, leaveTime, dateCount, payCountOne;
    private TextView couponSelect;
    /**
     * User id captured in onCreate and compared in onRestart to detect a login switch.
     */
    private String userId;
    /**
     * Last special-request text reported by the presenter, sent back to HotelSpecialActivity as
     * its prefill.
     */
    private String specialRequest;

    private ListView roomNumList;
    /**
     * Set by showRange: the first selectable count and the number of rows. RoomAdapter and the
     * item-click handler both read them.
     */
    private int firstRoomNum;
    private int roomCount;
    /**
     * Count whose row shows the check mark. It starts at 1 and is replaced by list taps.
     */
    private int selectedRoom = 1;
    /**
     * Becomes true once the user picks a count from the list, and nothing in this file resets it.
     */
    public Boolean roomChanged = false;

    private View popBackground;

    private PopupWindow roomNumPopup;
    private PopupWindow fullPopup;

    /**
     * Detail-popup views, re-bound on each showFullPopup. showBookingPrice writes into them, so
     * they must be bound before it runs.
     */
    private ListView orderList;
    private LinearLayout minusAmountLayout;
    private LinearLayout couponLayout;
    private TextView minusAmountText;
    private TextView couponAmountText;
    private TextView totalCountText;
    private TextView reduceCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_order_hotel_info, "酒店订单填写");
        initContactViews();
        findViews();
        presenter = new HotelBookPresenter();
        // The view is attached before loadIntent, so any callbacks it triggers can reach this
        // activity.
        presenter.attach(this);
        presenter.loadIntent(getIntent());
        userId = GalsafenApplication.getInstance().getUserId_2();
    }

    /**
     * 找到各控件
     */
    private void findViews() {
        //遮罩层
        popBackground = (View) findViewById(R.id.pop_bac);

        hotelName = (TextView) findViewById(R.id.hotel_name);
        //日期
        checkinTime = (TextView) findViewById(R.id.checkin_time);
        leaveTime = (TextView) findViewById(R.id.leave_time);
        dateCount = (TextView) findViewById(R.id.tv_date_count);
        payCountOne = (TextView) findViewById(R.id.tv_pay_count1);
        //联系人
        onContactClick(findViewById(R.id.tv_contacts));

        // 房间信息
        roomType = (TextView) findViewById(R.id.tv_roomType);
        bedType = (TextView) findViewById(R.id.tv_bed_type);
        breakfast = (TextView) findViewById(R.id.tv_breakfast);
        roomTotal = (TextView) findViewById(R.id.room_total);

        //入住人
        nameEdit = (EditText) findViewById(R.id.key_info);
        phoneEdit = (EditText) findViewById(R.id.tel_num);

        //优惠券
        couponSelect = (TextView) findViewById(R.id.tv_coupon_select);

        //特殊要求
        specialText = (TextView) findViewById(R.id.tv_special);

        payCountTwo = (TextView) findViewById(R.id.tv_pay_count2);

        //提交按钮
        submitButton = (TextView) findViewById(R.id.submit_order);

        // 房间信息
        infoText = (TextView) findViewById(R.id.tv_info);
        // Underlines the room-info link text.
        infoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a change of user id triggers work. The id is updated between refresh and
        // chooseCoupon, so later restarts compare against the new user.
        if (!userId.equals(GalsafenApplication.getInstance().getUserId_2())) {
            presenter.refresh();
            userId = GalsafenApplication.getInstance().getUserId_2();
            presenter.chooseCoupon();
        }
    }

    @Override
    public void showData(Object object) {
        // The cast assumes the presenter delivers a HotelOrderInfoEntity. The hotel name is set
        // without a null check, unlike the three room fields.
        HotelOrderInfoEntity data = (HotelOrderInfoEntity) object;
        OrderManager.getInstance().restoreContacts(this,nameEdit,phoneEdit);

        hotelName.setText(data.getHotel_name());
        roomType.setText(data.getRoom_category() != null ? data.getRoom_category() : "暂无数据");
        bedType.setText(data.getBed_type() != null ? data.getBed_type() : "暂无数据");
        breakfast.setText(data.getBreakfast() != null ? data.getBreakfast() : "暂无数据");
        roomTotal.setText(data.getLeast_buy_quantity() + "间");

        // The discount banner appears only when the minus amount is non-empty and, once trimmed,
        // not "0". Nothing here hides it again.
        if (!StringUtils.isEmpty(data.getMinus_amount()) && !data.getMinus_amount().trim().equals("0")) {
            TextView string_orders = (TextView) findViewById(R.id.orders_string);
            string_orders.setVisibility(View.VISIBLE);
            string_orders.setText("活动正在进行，下单立减" + data.getMinus_amount() + "元");
        }
    }

    @Override
    public void showStayDates(String checkinStr, String checkoutStr) {
        checkinTime.setText(checkinStr);
        leaveTime.setText(checkoutStr);

        // The night count comes from the two date strings. For example, a check-in one day before
        // check-out gives "共1晚".
        int days = (int) CommonUtils.daysBetweenStandardDates(checkinStr, checkoutStr);
        dateCount.setText("共" + days + "晚");
    }

    @Override
    public void showPrice(double price) {
        payCountOne.setText("￥" + CommonUtils.formatNumberString("" + price));
        payCountTwo.setText("￥" + CommonUtils.formatNumberString("" + price));
    }


    /**
     * 点击事件集合
     *
     * @param view
     */
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Single handler dispatched on view id. Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.rl_set_rooms_num:
                showRoomNumPopup(view);
                break;
            //点击日期层
            case R.id.date_bar:
                // Opens the special-request page, prefilled with the last request text. The result
                // returns under request code SPECIAL.
                Intent intentTime = new Intent(this, HotelSpecialActivity.class);
                intentTime.putExtra("text", specialRequest);
                startActivityForResult(intentTime, NewContants.SPECIAL);
                break;
            //点击入住人图标
            case R.id.iv_contact:
                // 弹框提示
                new NoticeDialog(this).show();
                break;
            //点击入住人层
            case R.id.key_bar:
                nameEdit.requestFocus();
                break;
            //点击联系方式层
            case R.id.star_bar:
                phoneEdit.requestFocus();
                break;
            case R.id.rl_coupon:
                // The presenter prepares the coupon Intent and hands it back through onIntent.
                presenter.openCouponPage();
                break;
            case R.id.submit_order:
                presenter.submitBooking(nameEdit.getText().toString(), phoneEdit.getText().toString());
                break;
            case R.id.order_layout:
                showFullPopup();
                break;
            case R.id.tv_info:
                // Prefers a RoomShow passed in the launching Intent. Otherwise it falls back to
                // the presenter's RoomShow, and if both are absent no dialog opens.
                if (getIntent().hasExtra("room_show")) {
                    //不为空取出对象
                    RoomShow show = getIntent().getParcelableExtra("room_show");
                    // The buy callback is empty, so the dialog is only for viewing.
                    RoomInfoDialog dialog = new RoomInfoDialog(this, show, false, false, new RoomInfoDialog.BuyListener() {
                        @Override
                        public void onBuyClick() {

                        }
                    });
                    dialog.show();
                } else {
                    //get数据
                    if (presenter.getRoomShow()!=null) {
                        RoomInfoDialog dialog1 = new RoomInfoDialog(this, presenter.getRoomShow(), false, false, new RoomInfoDialog.BuyListener() {
                            @Override
                            public void onBuyClick() {

                            }
                        });
                        dialog1.show();
                    }
                }
                break;
        }
    }

    @Override
    public void showCouponText(String select) {
        couponSelect.setText(select);
    }


    @Override
    public void showBookingMessage(String text) {
        specialRequest = text;
        // Requests of up to 5 characters are shown trimmed. Longer ones are cut to the first 5
        // characters plus "...", so "abcdefg" shows "abcde...". The full text is kept in
        // specialRequest.
        if (text.length() < 6) {
            specialText.setText(text.trim());
        } else {
            specialText.setText(text.substring(0, 5) + "...");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NewContants.GETCOUPON:
                // The coupon result is used only when the coupon page set result code GETCOUPON.
                if (resultCode == NewContants.GETCOUPON) {
                    presenter.onCouponResult(data);
                }
                break;
            case NewContants.SPECIAL:
                // Unlike the coupon case, the result code is not checked here, so data is passed
                // to the presenter as received.
                presenter.onSpecialResult(data);
                break;
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key presses are sent to onBackPressed. That shows the tip dialog instead of
        // finishing, and the key-up is handled by super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        OrderManager.getInstance().showTipDialog(this);
    }

    private void showFullPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The detail views are bound before goToConfirmPage, because that call can lead to
        // showBookingPrice writing into them.
        View contentView = inflater.inflate(R.layout.pub_payinfo_pop, null);

        orderList = (ListView) contentView.findViewById(R.id.lv_hoter_order_list);
        minusAmountLayout = (LinearLayout) contentView.findViewById(R.id.lo_hoter_order_minte_amount);
        couponLayout = (LinearLayout) contentView.findViewById(R.id.lo_hoter_order_coupon);
        minusAmountText = (TextView) contentView.findViewById(R.id.tv_hoter_order_minte_amount);
        couponAmountText = (TextView) contentView.findViewById(R.id.tv_hoter_order_coupon);
        totalCountText = (TextView) contentView.findViewById(R.id.tv_total_count);
        reduceCountText = (TextView) contentView.findViewById(R.id.tv_reduce_count);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_back);

        //计算界面
        presenter.goToConfirmPage();

        fullPopup = new PopupWindow();
        fullPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        fullPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        fullPopup.setContentView(contentView);
        fullPopup.setFocusable(true);
        fullPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bkg_2));
        fullPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullPopup is read when the click happens, after it has been assigned above.
                fullPopup.dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBookingPrice(Double totalPrice, Double reducePrice, CouponEntity coupon, ArrayList<DatePriceBean> dates, String minus_amount, int selectedQuantity) {
        // Runs against the views bound in showFullPopup. The discount and coupon rows are only
        // made visible here, never hidden.
        totalCountText.setText("￥" + CommonUtils.formatDecimal(totalPrice));
        reduceCountText.setText("￥" + CommonUtils.formatDecimal(reducePrice));
        if (!minus_amount.equals("0") && !StringUtils.isEmpty(minus_amount)) {
            minusAmountLayout.setVisibility(View.VISIBLE);
            // The row shows the per-night discount, the nights and the rooms. Minus amount "20", 3
            // dates and 2 rooms give "￥-20x3晚x2间".
            minusAmountText.setText("￥-" + minus_amount + "x" + dates.size() + "晚x" + selectedQuantity + "间");
        }
        // Unlike minus_amount, the coupon amount is compared with "0" without a trim.
        if (coupon != null && !coupon.getAmount().equals("0")) {
            couponLayout.setVisibility(View.VISIBLE);
            couponAmountText.setText("￥-" + coupon.getAmount());
        }
        //设置适配器(显示每晚价格)
        DatePriceAdapter adapter = new DatePriceAdapter(dates, HotelWriteOrderActivity.this, selectedQuantity);
        orderList.setAdapter(adapter);
        //设置明细listviews高度
        ViewGroup.LayoutParams params = orderList.getLayoutParams();
        // The list is sized to fit every date at 30dp per row, so 4 nights give 120dp and the list
        // needs no scrolling.
        params.height = CommonUtils.dpToPx(HotelWriteOrderActivity.this, 30) * dates.size();
        orderList.setLayoutParams(params);
    }

    private void showRoomNumPopup(View v) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pub_payinfo_roomnum, null);
        roomNumList = (ListView) linearLayout.findViewById(R.id.lv_roomnum);
        RoomAdapter adapter = new RoomAdapter();
        roomNumList.setAdapter(adapter);

        // Called after the adapter is set. showRange, if it runs, resizes roomNumList and sets its
        // click handler, so the list must exist first.
        presenter.showQuantityDialog();

        // The popup is configured once. Later opens only swap in the new list and show the mask
        // again, and the dismiss listener set here keeps hiding it.
        if (roomNumPopup == null) {
            roomNumPopup = new PopupWindow(linearLayout,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );

            roomNumPopup.setFocusable(true);
            roomNumPopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0);
            roomNumPopup.setBackgroundDrawable(dw);
            popBackground.setVisibility(View.VISIBLE);

            roomNumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popBackground.setVisibility(View.GONE);
                }
            });
            roomNumPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
            roomNumPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            roomNumPopup.setContentView(linearLayout);
            popBackground.setVisibility(View.VISIBLE);
            roomNumPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showRange(int first, int last) {
        // Uses roomNumList, so it must run after showRoomNumPopup has inflated the list.
        this.firstRoomNum = first;
        // The range is inclusive: first 1 and last 10 give 10 rows. A single row is given 64dp,
        // more than 8 rows are capped at 324dp, and 2 to 8 rows keep the layout's height.
        this.roomCount = last - first + 1;
        if (roomCount == 1) {
            ViewGroup.LayoutParams params = roomNumList.getLayoutParams();
            params.height = CommonUtils.dpToPx(this, 64);
            roomNumList.setLayoutParams(params);
        }
        if (roomCount > 8) {
            ViewGroup.LayoutParams params = roomNumList.getLayoutParams();
            params.height = CommonUtils.dpToPx(this, 324);
            roomNumList.setLayoutParams(params);
        }

        roomNumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                roomChanged = true;
                // The position is an offset from first. With first 1, tapping position 2 selects 3
                // rooms before the presenter is told and the popup closes.
                selectedRoom = (first + position);
                presenter.setQuantity(selectedRoom);
                roomNumPopup.dismiss();
            }
        });
    }

    /**
     * Lists roomCount rows labelled firstRoomNum + position, with a check on the row equal to
     * selectedRoom. getItem returns the position, and every item id is 0.
     */
    class RoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call.
            View view = View.inflate(getApplicationContext(), R.layout.list_item_single, null);
            TextView roomText = (TextView) view.findViewById(R.id.tv_content);
            ImageView checkImage = (ImageView) view.findViewById(R.id.iv_check);
            roomText.setText((firstRoomNum + position) + "间");
            if (selectedRoom == firstRoomNum + position) {
                checkImage.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    @Override
    public void showCount(int count) {
        // Updates only the room-count label, without touching selectedRoom.
        roomTotal.setText(count + "间");
    }

    @Override
    public void showVolleyError(VolleyError error) {
        // Any network error shows a toast and closes the page.
        toastAndFinish("订单信息有误");
    }

    @Override
    public void showCardInfo() {
    }

    @Override
    public void onIntent(Intent intent) {
        // Keeps the extras the presenter put in the Intent and only sets the target to the coupon
        // page.
        intent.setClass(this, MyCouponActivity.class);
        startActivityForResult(intent, NewContants.GETCOUPON);
    }

    //点击联系人对话框
    private class NoticeDialog extends Dialog {

        /**
         * Uses the dialogStyle theme. Its close icon dismisses the dialog.
         */
        NoticeDialog(Context context) {
            super(context, R.style.dialogStyle);
            setContentView(R.layout.notice_dialog);
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


}
