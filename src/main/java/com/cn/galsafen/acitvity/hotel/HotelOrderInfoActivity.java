/*
 * Shows one hotel order's details and its state. onCreate sets the layout and product type, binds
 * the views, reads the order id from the intent and the user id from the application, and then
 * requests the order. A successful response fills the text fields, records the coupon rule id and
 * calls updateStatus. updateStatus sets which panels are visible from the numeric order status
 * and, for status 4, the supplier status. retryLoading and a return for request code 225 both
 * reload the same order.
 */
package com.cn.galsafen.acitvity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.HotelPayEntity;
import com.cn.galsafen.acitvity.BaseOrderInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

public class HotelOrderInfoActivity extends BaseOrderInfoActivity {
    /**
     * Passed to updateStatus as the text whose visibility follows the order status.
     */
    private TextView couponText;
    private TextView orderHotelName, ticketQuantity, hotelPrice, orderNoView;
    private TextView orderDateView, destHotelName, hotelLocation;
    private String userId;
    private TextView contactName, contactPhone, orderStateView;
    /**
     * Taken from the intent's "order_id". It is sent with every request and passed on to
     * updateStatus.
     */
    private String orderId2;
    /**
     * Holds the latest response. updateStatus reads its supplier status, so it must be assigned
     * before updateStatus runs.
     */
    private HotelPayEntity payEntity;
    private LinearLayout travelerLayout;
    private TextView inDateView,outDateView;
    private LinearLayout payStatusLayout;
    private RelativeLayout orderNoLayout;
    private TextView orderStateDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_hotel_order_details, "酒店订单详情");
        setProductType("hotel");
        showCallIcon();
        // Binds the views and reads orderId2 and userId. It must run before loadOrderInfo, which
        // puts both into the request parameters.
        initRequestQueue();
        loadOrderInfo();
    }

    @Override
    protected void retryLoading() {
        // The base class's retry path reloads the order with the same ids.
        loadOrderInfo();
    }

    private void initRequestQueue() {
        orderStateView = (TextView) findViewById(R.id.order_state);
        orderStateDescView = (TextView) findViewById(R.id.order_state_des);
        orderHotelName = (TextView) findViewById(R.id.dest_order_hotelname);
        ticketQuantity = (TextView) findViewById(R.id.tikect_quanity);
        hotelPrice = (TextView) findViewById(R.id.hotel_price);
        orderNoView = (TextView) findViewById(R.id.dest_order_no);
        inDateView = (TextView) findViewById(R.id.indate);
        orderDateView = (TextView) findViewById(R.id.order_date);
        destHotelName = (TextView) findViewById(R.id.dest_hotel_sience_name);
        hotelLocation = (TextView) findViewById(R.id.hotel_order_science_location);
        couponText = (TextView) findViewById(R.id.coupon_text);
        contactName = (TextView) findViewById(R.id.hotel_order_hotel_people_name);
        contactPhone = (TextView) findViewById(R.id.hotel_order_hotel_phoneno);
        orderId2 = getIntent().getStringExtra("order_id");
        outDateView = (TextView) findViewById(R.id.out_date);
        travelerLayout = (LinearLayout) findViewById(R.id.lo_hotel_pay_traveler);
        payStatusLayout = (LinearLayout) findViewById(R.id.lo_hotel_is_paylayout);
        orderNoLayout = (RelativeLayout) findViewById(R.id.lo_hotel_order_no);

        getSharedPreferences("mData", Context.MODE_PRIVATE);
        userId = GalsafenApplication.getInstance().getUserId_2();
    }

    private void loadOrderInfo() {
        // Shows the progress page first. A response then replaces it with the content or a load
        // error, and a failure replaces it with the error page.
        showProgressPage();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId2);
        params.put("user_id", userId);
        ApiRequest<HotelPayEntity> request = new ApiRequest<HotelPayEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_PAY_HOTEL, params, HotelPayEntity.class,
                new Response.Listener<HotelPayEntity>() {
                    @Override
                    public void onResponse(HotelPayEntity result) {
                        applyEntity(result);
                    }

                    private void applyEntity(HotelPayEntity result) {
                        showOrderInfo(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyErrorPage(volleyError);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);

    }

    protected void showOrderInfo(HotelPayEntity result) {
        if(result == null){
            showLoadError();
        } else {
            showPage();
            this.payEntity = result;

            // Despite its name, this is the number of nights between check-in and check-out. For
            // example, quantity 2 and a two-day gap display as "2间2晚".
            long totalPersons = CommonUtils.daysBetweenStandardDates(this.payEntity.getIn_date(),this.payEntity.getOut_date());
            ticketQuantity.setText(this.payEntity.getQuantity()+"间"+totalPersons+"晚");

            orderHotelName.setText(this.payEntity.getOrder_name());
            hotelPrice.setText("￥"+CommonUtils.formatNumberString(this.payEntity.getReal_amount()));
            orderNoView.setText(this.payEntity.getOrder_id());
            inDateView.setText(this.payEntity.getIn_date());
            outDateView.setText(this.payEntity.getOut_date());
            orderDateView.setText(this.payEntity.getCreate_time());
            destHotelName.setText(this.payEntity.getProduct_name());
            hotelLocation.setText(this.payEntity.getAddress());
            contactName.setText(this.payEntity.getName());
            contactPhone.setText(this.payEntity.getMobile());

            LayoutInflater inflater = LayoutInflater.from(this);

            // Empties the traveler area on every successful load.
            this.travelerLayout.removeAllViews();
            // The coupon rule id is handed to the base class before updateStatus runs.
            setCouponRuleId(this.payEntity.getCoupon_rule_id());
            refreshExtras();
            updateStatus(couponText, this.payEntity.getOrder_status(), this.payEntity.getRefund_kind(), this.payEntity.getRefund_price(), orderId2);
        }
    }

    private void refreshExtras() {
    }


    @Override
    public void updateStatus(TextView useText, String status, String refundKind,
                             String refundPrice, String orderId) {
        super.updateStatus(useText, status, refundKind, refundPrice, orderId);
        // A null or empty status stays 0 and falls to the default case. A non-numeric status makes
        // Integer.parseInt throw NumberFormatException.
        int orderStatus = 0;
        if (!StringUtils.isEmpty(status)) {
            orderStatus = Integer.parseInt(status);
        }
        // Every panel is reset to its default visibility first, so a reload that changes the
        // status does not keep panels hidden by an earlier state.
        payStatusLayout.setVisibility(View.VISIBLE);
        orderNoLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_order_state).setVisibility(View.GONE);
        useText.setVisibility(View.VISIBLE);

        switch (orderStatus) {
            // Status 2 hides the pay-status and order-number panels.
            case 2:
                payStatusLayout.setVisibility(View.GONE);
                orderNoLayout.setVisibility(View.GONE);
                break;
            case 4:
                // Status 4 shows the state panel in place of the coupon text. The wording comes
                // from the supplier status: empty or "success" shows confirmed, "noconfirmed"
                // shows confirming, and "fail" shows failure. Both "noconfirmed" and "fail" also
                // hide the pay-status panel. Any other supplier value leaves the state texts
                // unchanged.
                findViewById(R.id.ll_order_state).setVisibility(View.VISIBLE);
                useText.setVisibility(View.GONE);
                if(StringUtils.isEmpty(payEntity.getStatus_supplier())){
                    orderStateView.setText("确认成功");
                    orderStateDescView.setText("您的订单已支付成功");
                }else if(payEntity.getStatus_supplier().equals("noconfirmed")){
                    payStatusLayout.setVisibility(View.GONE);
                    orderStateView.setText("确认中");
                    orderStateDescView.setText("已支付成功，正在为您确认房间");
                }else if(payEntity.getStatus_supplier().equals("success")){
                    orderStateView.setText("确认成功");
                    orderStateDescView.setText("您的订单已支付成功，我们已为您确认好房间，祝您旅途愉快");
                }else if(payEntity.getStatus_supplier().equals("fail")){
                    payStatusLayout.setVisibility(View.GONE);
                    orderStateView.setText("确认失败");
                    orderStateDescView.setText("非常抱歉，房间确认失败，您可以申请退款，我们将尽快处理");
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 225 triggers a reload, whatever the result code. Other codes get just
        // the superclass handling.
        switch (requestCode) {
            case 225:
                loadOrderInfo();
                break;
            default:

                break;
        }
    }
}
