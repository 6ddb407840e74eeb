/*
 * Shows one scenic-plus-hotel order. onCreate tags the base screen with the product type
 * "scenic_hotel" and binds the views. It also reads order_id from the intent and userid from the
 * "mData" preferences, then loadOrder posts both to the pay endpoint. showOrder fills the order
 * summary and the first hotel entry, and inflates one row per ticket. It calls the overridden
 * updateStatus, which sets section visibility from the numeric order status and the supplier
 * status. Retrying, and a result for request code 225, both reload the whole screen from a fresh
 * entity.
 */
package com.cn.galsafen.acitvity.scenicHotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ScenicHotelPayEntity;
import com.cn.jalnenex.fresh.ScenicHotelPayHotelItem;
import com.cn.jalnenex.fresh.ScenicHotelPayTicketItem;
import com.cn.galsafen.acitvity.BaseOrderInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ScenicHotelOrderInfoActivity extends BaseOrderInfoActivity {

    private TextView tv_ticketandhotel_pay_title;
    private TextView tv_ticketandhotel_pay_num;
    private TextView tv_ticketandhotel_pay_price;
    private TextView tv_ticketandhotel_pay_code;
    private TextView tv_ticketandhotel_pay_date;
    private TextView tv_ticketandhotel_pay_hname;
    private TextView tv_ticketandhotel_pay_inDate;
    private TextView tv_ticketandhotel_pay_outDate;
    private TextView tv_ticketandhotel_pay_hNum;
    private TextView tv_ticketandhotel_pay_htype;
    private TextView tv_ticketandhotel_pay_name;
    private TextView tv_ticketandhotel_pay_mobile;
    private LinearLayout lo_ticketandhotel_pay_ticketInfo;
    private LinearLayout lo_ticketandhotel_pay_traveler;



    /**
     * Comes from the "order_id" extra; it is sent on every load and passed on to updateStatus.
     */
    private String orderId7;
    /**
     * Falls back to an empty string when no "userid" is stored, and is then sent empty.
     */
    private String userId;
    private RelativeLayout lo_TAH_travellerInfo;
    /**
     * The latest loaded order. showOrder assigns it before calling updateStatus, which reads the
     * supplier status from it.
     */
    private ScenicHotelPayEntity scenicHotelPayEntity;
    private TextView coupon_text;

  /**
   * Hidden for order status 2 and for the supplier states noconfirmed and fail; updateStatus makes
   * it visible again at the start of every call.
   */
  private LinearLayout lo_ticketandhotel_pay_layout;
    private TextView order_state;
    private TextView order_state_des;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the base order screen which kind of product this order belongs to.
        setProductType("scenic_hotel");
        setContentViewItem(R.layout.activity_ticketandhotel_pay, "景加酒订单详情");
        showCallIcon();

        // Binds all views and reads both ids. It must run before loadOrder, which sends orderId7
        // and userId.
        initRequestQueue();
        loadOrder();
    }


    @Override
    protected void retryLoading() {
        loadOrder();
    }

    private void initRequestQueue() {

        order_state = (TextView) findViewById(R.id.order_state);
        order_state_des = (TextView) findViewById(R.id.order_state_des);
        tv_ticketandhotel_pay_title = (TextView) findViewById(R.id.tv_ticketandhotel_pay_title);
        tv_ticketandhotel_pay_num = (TextView) findViewById(R.id.tv_ticketandhotel_pay_num);
        tv_ticketandhotel_pay_price = (TextView) findViewById(R.id.tv_ticketandhotel_pay_price);
        tv_ticketandhotel_pay_code = (TextView) findViewById(R.id.tv_ticketandhotel_pay_code);
        tv_ticketandhotel_pay_date = (TextView) findViewById(R.id.tv_ticketandhotel_pay_date);

        tv_ticketandhotel_pay_hname = (TextView) findViewById(R.id.tv_ticketandhotel_pay_hname);
        tv_ticketandhotel_pay_inDate = (TextView) findViewById(R.id.tv_ticketandhotel_pay_inDate);
        tv_ticketandhotel_pay_outDate = (TextView) findViewById(R.id.tv_ticketandhotel_pay_outDate);
        tv_ticketandhotel_pay_hNum = (TextView) findViewById(R.id.tv_ticketandhotel_pay_hNum);

        tv_ticketandhotel_pay_htype = (TextView) findViewById(R.id.tv_ticketandhotel_pay_htype);
        tv_ticketandhotel_pay_name = (TextView) findViewById(R.id.tv_ticketandhotel_pay_name);
        tv_ticketandhotel_pay_mobile = (TextView) findViewById(R.id.tv_ticketandhotel_pay_mobile);
        coupon_text=(TextView)findViewById(R.id.coupon_text);

        lo_ticketandhotel_pay_ticketInfo = (LinearLayout) findViewById(R.id.lo_ticketandhotel_pay_ticketInfo);
        lo_ticketandhotel_pay_traveler = (LinearLayout) findViewById(R.id.lo_ticketandhotel_pay_traveler);
        lo_TAH_travellerInfo = (RelativeLayout) findViewById(R.id.lo_TAH_travellerInfo);
        lo_ticketandhotel_pay_layout = (LinearLayout) findViewById(R.id.lo_ticketandhotel_pay_layout);

        orderId7 = getIntent().getStringExtra("order_id");
        SharedPreferences stesp = getSharedPreferences("mData", Context.MODE_PRIVATE);
        userId = stesp.getString("userid", "");
    }


    private void loadOrder() {
        // The progress page is shown by hand here; showOrder calls showPage to leave it, and the
        // error listener shows the Volley error page instead.
        showProgressPage();
        Map<String, String> param = new HashMap<>();
        param.put("order_id", orderId7);
        param.put("user_id", userId);

        ApiRequest<ScenicHotelPayEntity> request = new ApiRequest<>(this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_PAY_SCENIC_HOTEL, param,
                ScenicHotelPayEntity.class, new Response.Listener<ScenicHotelPayEntity>() {
            @Override
            public void onResponse(ScenicHotelPayEntity response) {
                onEntityLoaded(response);
            }

            public void onEntityLoaded(ScenicHotelPayEntity response) {
                showOrder(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorPage(error);
            }
        }
        );
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }



    protected void showOrder(ScenicHotelPayEntity order) {
        showPage();
        // With a null body, only the load-error page is shown and the fields keep their earlier
        // contents.
        if (order == null) {
            showLoadError();
            return;
        }

        scenicHotelPayEntity = order;
        onPayLoaded();
        // The coupon rule id is given to the base class before the status and coupon text are
        // updated.
        setCouponRuleId(scenicHotelPayEntity.getCoupon_rule_id());
        tv_ticketandhotel_pay_title.setText(scenicHotelPayEntity.getOrder_name());

        tv_ticketandhotel_pay_num.setText(scenicHotelPayEntity.getQuantity() + "份");
        // real_amount is formatted by formatNumberString and prefixed with the yen sign.
        tv_ticketandhotel_pay_price.setText("￥" + CommonUtils.formatNumberString(scenicHotelPayEntity.getReal_amount()));
        tv_ticketandhotel_pay_code.setText(scenicHotelPayEntity.getOrder_id());
        tv_ticketandhotel_pay_date.setText(scenicHotelPayEntity.getCreate_time());

        // coupon_text is the view that updateStatus shows, or hides for status 4.
        updateStatus(coupon_text,scenicHotelPayEntity.getOrder_status(), scenicHotelPayEntity.getRefund_kind(), scenicHotelPayEntity.getRefund_price(),orderId7);

        tv_ticketandhotel_pay_name.setText(scenicHotelPayEntity.getName());
        tv_ticketandhotel_pay_mobile.setText(scenicHotelPayEntity.getMobile());

        // Only the first hotel entry is displayed. Its room count gets the suffix "间", so 2
        // becomes "2间".
        tv_ticketandhotel_pay_hname.setText(this.scenicHotelPayEntity.getHotel_info().get(0).getHotel_name());
        tv_ticketandhotel_pay_htype.setText(this.scenicHotelPayEntity.getHotel_info().get(0).getRoom_name());
        tv_ticketandhotel_pay_inDate.setText(this.scenicHotelPayEntity.getHotel_info().get(0).getIn_date());
        tv_ticketandhotel_pay_outDate.setText(this.scenicHotelPayEntity.getHotel_info().get(0).getOut_date());
        tv_ticketandhotel_pay_hNum.setText(this.scenicHotelPayEntity.getHotel_info().get(0).getHotel_quantity() + "间");

        LayoutInflater inflater = LayoutInflater.from(this);


        // With no tickets, lo_TAH_travellerInfo is hidden; the loop below then adds no rows.
        if (scenicHotelPayEntity.getTicket_info().size()==0){
            lo_TAH_travellerInfo.setVisibility(View.GONE);
        }


        // Clearing first keeps a reload from stacking duplicate ticket rows.
        lo_ticketandhotel_pay_ticketInfo.removeAllViews();
        for (int i = 0; i < scenicHotelPayEntity.getTicket_info().size(); i++) {
            // Inflating with a null parent ignores the row root's XML layout params, so addView
            // applies default ones.
            View ticketandhotelView = inflater.inflate(R.layout.ticketandhotel_pay_ticket_item, null);
            TextView ticketTitle = (TextView) ticketandhotelView.findViewById(R.id.tv_ticketandhotel_pay_ticlet_title);
            TextView ticketTime = (TextView) ticketandhotelView.findViewById(R.id.tv_ticketandhotel_pay_ticlet_time);
            TextView ticketKind = (TextView) ticketandhotelView.findViewById(R.id.tv_ticketandhotel_pay_ticlet_kind);
            TextView ticketNum = (TextView) ticketandhotelView.findViewById(R.id.tv_ticketandhotel_pay_ticlet_num);
            TextView ticketCode = (TextView) ticketandhotelView.findViewById(R.id.tv_ticketandhotel_pay_ticlet_code1);
            TextView tv_ticketandhotel_pay_ticlet_time_title = (TextView) ticketandhotelView.findViewById(R.id.tv_ticketandhotel_pay_ticlet_time_title);


            // Only an exact "Y" labels the date as the travel date ("出游日期"). An empty value or any
            // other value labels it as a validity end date ("有效期至"), and the same date field fills
            // it either way.
            if (!StringUtils.isEmpty(scenicHotelPayEntity.getTicket_info().get(i).getIs_need_date())&&this.scenicHotelPayEntity.getTicket_info().get(i).getIs_need_date().equals("Y")){
                tv_ticketandhotel_pay_ticlet_time_title.setText("出游日期");
            }else {
                tv_ticketandhotel_pay_ticlet_time_title.setText("有效期至");
            }

            ticketTime.setText(this.scenicHotelPayEntity.getTicket_info().get(i).getTravel_date());

            View ticketandhotel_pay_code = ticketandhotelView.findViewById(R.id.lo_ticketandhotel_pay_code);

            ticketKind.setText(this.scenicHotelPayEntity.getTicket_info().get(i).getTicket_name());
            ticketTitle.setText(this.scenicHotelPayEntity.getTicket_info().get(i).getScenic_name());
            // The ticket count gets the suffix "张", so 3 becomes "3张".
            ticketNum.setText(this.scenicHotelPayEntity.getTicket_info().get(i).getTicket_quantity() + "张");

            // A ticket code is shown grouped by formatCardNumber. Rows without a code hide the
            // whole code block.
            if (!StringUtils.isEmpty(this.scenicHotelPayEntity.getTicket_info().get(i).getCode())) {
                ticketCode.setText(CommonUtils.formatCardNumber(scenicHotelPayEntity.getTicket_info().get(i).getCode()));
            } else {
                ticketandhotel_pay_code.setVisibility(View.GONE);
            }

            lo_ticketandhotel_pay_ticketInfo.addView(ticketandhotelView);
        }

    }

    private void onPayLoaded() {
    }

    @Override
    public void updateStatus(TextView textView, String orderStatus, String refundKind, String refundPrice,String orderID) {

        super.updateStatus(textView, orderStatus, refundKind, refundPrice,orderID);
        int orderStatus2 = 0;
        if (!StringUtils.isEmpty(orderStatus)) {
            orderStatus2 = Integer.parseInt(orderStatus);
        }

        lo_ticketandhotel_pay_layout.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_order_state).setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        // Status 2 only hides the pay layout. Status 4 replaces the text view with the order-state
        // block and picks its wording from the supplier status. Any other number keeps the
        // defaults.
        switch (orderStatus2) {
            case 2:
                lo_ticketandhotel_pay_layout.setVisibility(View.GONE);
                break;

            case 4:
                findViewById(R.id.ll_order_state).setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                // An empty supplier status reads as confirmed ("确认成功") with a shorter message. Of
                // the named values, noconfirmed and fail also hide the pay layout, and success
                // keeps it. Any other non-empty value leaves both state texts as they were.
                if (StringUtils.isEmpty(scenicHotelPayEntity.getStatus_supplier())) {
                    order_state.setText("确认成功");
                    order_state_des.setText("您的订单已支付成功");
                } else {
                    if (scenicHotelPayEntity.getStatus_supplier().equals("noconfirmed")) {
                        lo_ticketandhotel_pay_layout.setVisibility(View.GONE);
                        order_state.setText("确认中");
                        order_state_des.setText("已支付成功，正在为您确认房间");
                    } else if (scenicHotelPayEntity.getStatus_supplier().equals("success")) {
                        order_state.setText("确认成功");
                        order_state_des.setText("您的订单已支付成功，我们已为您确认好房间，祝您旅途愉快");
                    } else if (scenicHotelPayEntity.getStatus_supplier().equals("fail")) {
                        lo_ticketandhotel_pay_layout.setVisibility(View.GONE);
                        order_state.setText("确认失败");
                        order_state_des.setText("非常抱歉，房间确认失败，您可以申请退款，我们将尽快处理");
                    }
                }

                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request code 225 reloads the order, whatever the resultCode is.
            case 225:
            loadOrder();
                break;
        }
    }
}
