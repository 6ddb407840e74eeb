/*
 * Shows the details of one experience-group order. onCreate sets the layout and product type,
 * binds the views and reads the user id and the order id from the intent, then loadOrder posts
 * those ids in one request. The response goes to showOrder, which fills the views and calls
 * updateStatus. updateStatus adds a status-specific layout step and, for status 2, picks the
 * amount to pay. retryLoading reloads the order, and so does a result for request code 225.
 */
package com.cn.galsafen.acitvity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.PacketGroupPayEntity;
import com.cn.galsafen.acitvity.BaseOrderInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.cn.beldelix.CommonUtils;

import java.util.HashMap;

public class GroupOrderInfoActivity extends BaseOrderInfoActivity {
	private String userId;
	/**
	 * The order id from the launching intent's "order_id" extra; it is sent with every reload.
	 */
	private String orderId3;
	private PacketGroupPayEntity orderEntity;
	
	private TextView titleView;
	private TextView groupCountView;
	private TextView ordCodeView;
	private TextView buyDateView;
	private TextView travelDateView;
	private TextView goDateView;
	private TextView bookOneView;
	private TextView ordPhoneView;
	private TextView couponText;
	
	private TextView prepaidLabel;
	private TextView prepaidAmountView;
	private TextView totalPriceView;
	private TextView totalPriceLabel;
	
	private RelativeLayout orderNoLayout;
	
	/**
	 * Set only in updateStatus for status 2, to the prepaid amount or to the full real amount.
	 */
	private String payAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_group_order_detail, "体验团订单详情");
		// Tells BaseOrderInfoActivity which product type this order belongs to.
		setProductType("packetGroup");
		initRequestQueue();
		// The views and both ids must be set up before loadOrder, because the request parameters
		// use userId and orderId3.
		loadOrder();
	}
	@Override
	protected void retryLoading() {
		loadOrder();
	}
	private void initRequestQueue(){
		// The title view's id comes from the SDK's R class rather than the app's own R.
		titleView=(TextView) findViewById(com.yunhetong.sdk.R.id.title);
		groupCountView=(TextView) findViewById(R.id.group_count);
		ordCodeView = (TextView) findViewById(R.id.ord_code);
		buyDateView = (TextView) findViewById(R.id.buy_date);
		goDateView = (TextView) findViewById(R.id.go_date);
		bookOneView = (TextView) findViewById(R.id.book_one);
		ordPhoneView = (TextView) findViewById(R.id.ord_phone);
		travelDateView=(TextView) findViewById(R.id.travel_or_end_date);
		couponText=(TextView) findViewById(R.id.coupon_text);
		
		prepaidLabel=(TextView) findViewById(R.id.tv_prepaid);
		prepaidAmountView=(TextView) findViewById(R.id.tv_prepaid_amount);
		totalPriceLabel=(TextView) findViewById(R.id.total_price_text);
		totalPriceView=(TextView) findViewById(R.id.total_price);
		
		orderNoLayout = (RelativeLayout) findViewById(R.id.lo_line_order_no);
		
		userId = GalsafenApplication.getInstance().getUserId_2();
		orderId3 = getIntent().getStringExtra("order_id");
	}
	private void loadOrder(){
		// The loading mode shows nothing by itself, so the progress page is shown here before
		// sending.
		showProgressPage();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId3);
		params.put("user_id", this.userId);
	    ApiRequest<PacketGroupPayEntity> request = new ApiRequest<PacketGroupPayEntity>(this,
	    		ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,NewContants.URL_PAY_PACEKT_GROUP, params,PacketGroupPayEntity.class, new Response.Listener<PacketGroupPayEntity>() {

			@Override
			public void onResponse(PacketGroupPayEntity entity) {
				handleEntity(entity);
			}
			public void handleEntity(PacketGroupPayEntity entity){
				showOrder(entity);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showVolleyErrorPage(error);
			}
		});
	    GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	protected void showOrder(PacketGroupPayEntity entity){
		// A null entity shows the load-error page and leaves the views unfilled.
		if(entity==null){
			showLoadError();
			return;
		}
		showPage();
		// orderEntity must be assigned before updateStatus is called below, because updateStatus
		// reads the prepaid and real amounts from it.
		orderEntity=entity;
		titleView.setText(orderEntity.getOrder_name());
		groupCountView.setText(orderEntity.getQuantity()+"份");
		totalPriceView.setText("￥"+ CommonUtils.formatNumberString(orderEntity.getReal_amount()));
		// Only the exact string "0.00" counts as no prepayment; then both the prepaid label and
		// the total label are hidden.
		if (orderEntity.getPrepaid_amount().equals("0.00")) {
			prepaidLabel.setVisibility(View.GONE);
			totalPriceLabel.setVisibility(View.GONE);
		} else {
			prepaidAmountView.setText("￥"+ CommonUtils.formatNumberString(orderEntity.getPrepaid_amount()));
		}
		updateStatus(couponText,orderEntity.getOrder_status() , orderEntity.getRefund_kind(), orderEntity.getRefund_price(), orderId3);
		setupExtras();
		ordCodeView.setText(orderEntity.getOrder_id());
		String buydate=orderEntity.getCreate_time();
		buyDateView.setText(buydate);
		String date="";
		String type=orderEntity.getType();
		// For type "default", is_main "Y" shows in_date as the travel date and "N" shows out_date
		// as the validity end. Other types show out_date labelled as the travel date.
		if("default".equals(type)){
			if(orderEntity.getIs_main().equals("Y")){
				date=orderEntity.getIn_date();
				travelDateView.setText("出游日期：");
			}else{
				date=orderEntity.getOut_date();
				travelDateView.setText("有效期至：");
			}
		}else{
			date=orderEntity.getOut_date();
			travelDateView.setText("出游日期：");
		}
		setCouponRuleId(orderEntity.getCoupon_rule_id());
		goDateView.setText(date);
		bookOneView.setText(orderEntity.getName());
		ordPhoneView.setText(orderEntity.getMobile());
	}
	
	private void setupExtras() {
		
	}
	@Override
	public void updateStatus(TextView couponText, String statusStr, String refundType, String refundPrice, String orderId) {
		super.updateStatus(couponText, statusStr, refundType, refundPrice, orderId);
		// An empty status string leaves the status at 0, so no case in the switch matches; a
		// non-numeric status makes parseInt throw.
		int status=0;
		if (!StringUtils.isEmpty(statusStr)) {
			status = Integer.parseInt(statusStr);
		}
		// The order-number row is visible by default and hidden only for status 2.
		orderNoLayout.setVisibility(View.VISIBLE);
		switch (status) {
		case 2:
			orderNoLayout.setVisibility(View.GONE);

			// The amount to pay is the prepaid amount unless it is "0.00". For example, prepaid
			// "50.00" with real "200.00" gives 50.00, while prepaid "0.00" gives 200.00.
			if (orderEntity.getPrepaid_amount().equals("0.00")) {
				payAmount = orderEntity.getReal_amount();
			} else {
				payAmount = orderEntity.getPrepaid_amount();
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// A result for request code 225 reloads the order so the screen shows its new state.
		case 225:
			loadOrder();
			break;
		}
	}			
}
