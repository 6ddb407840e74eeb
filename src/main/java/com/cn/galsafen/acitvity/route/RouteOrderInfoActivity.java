/*
 * Shows the detail page of one route order, keyed by the "order_id" intent extra and the current
 * user id. Creation sends two separate Volley requests on the shared queue: one for payment data,
 * one for contract data. Payment data fills the text views and then goes through updateStatus,
 * which decides which rows are visible; only status 4 attaches the click handlers for the
 * traveller, contract and itinerary rows. Contract data is stored in contractInfo, and its type
 * decides whether the sign and itinerary rows appear. The click handlers read the stored payEntity
 * and contractInfo.
 */
package com.cn.galsafen.acitvity.route;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ContractInfo;
import com.cn.jalnenex.fresh.TokenEntity;
import com.cn.jalnenex.fresh.TravelPayEntity;
import com.cn.galsafen.acitvity.BaseOrderInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.dialog.TravellerDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.yunhetong.sdk.YhtSdk;
import com.yunhetong.sdk.base.Token;
import com.yunhetong.sdk.fast.ContractDetailActivity;

import java.util.HashMap;

public class RouteOrderInfoActivity extends BaseOrderInfoActivity {

	/**
	 * Order id from the launching intent; it is sent with each of the three requests and passed to
	 * updateStatus and the itinerary screen.
	 */
	private String orderId4;
	private TextView titleView;
	private TextView buyDateView;
	private TextView goDateView;
	private TextView childView;
	private TextView adultView;
	private TextView bookOneView, phoneView;
	private TextView totalPriceView;
	private TextView couponView;
	private TextView orderCodeView;
	private TextView orderStatusView;
	private View payedLayout;
	private RelativeLayout lineOrderNoLayout;
	private View seeTravellerLayout, signContractLayout, itineraryLayout;
	private TextView signContractText;
	/**
	 * Latest payment response; the traveller dialog reads its traveler list.
	 */
	private TravelPayEntity payEntity;
	/**
	 * Set only in showContract, so it stays null unless a contract response had both a non-empty
	 * id and a non-empty type.
	 */
	private ContractInfo contractInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_travel_order_detail, "线路订单详情");
		setProductType("route");
		orderId4 = getIntent().getStringExtra("order_id");
		showCallIcon();
		initViews();
		// Payment and contract requests are queued together, so their responses may arrive in
		// either order; each one updates its own set of views.
		initRequestQueue();
		loadContractInfo();
	}

	@Override
	protected void retryLoading() {
		// Reruns the same pair of loads that onCreate starts.
		initRequestQueue();
		loadContractInfo();
	}

	private void initViews() {
		orderCodeView = (TextView) findViewById(R.id.ord_code);
		buyDateView = (TextView) findViewById(R.id.buy_date);
		goDateView = (TextView) findViewById(R.id.go_date);
		childView = (TextView) findViewById(R.id.child);
		adultView = (TextView) findViewById(R.id.adult);
		// This id comes from the contract SDK's R class rather than the app's own R.
		titleView = (TextView) findViewById(com.yunhetong.sdk.R.id.title);
		bookOneView = (TextView) findViewById(R.id.book_one);
		phoneView = (TextView) findViewById(R.id.ord_phone);
		couponView = (TextView) findViewById(R.id.coupon_text);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		orderStatusView = (TextView) findViewById(R.id.order_statu);
		lineOrderNoLayout = (RelativeLayout) findViewById(R.id.lo_line_order_no);
        payedLayout = findViewById(R.id.lo_order_payed);
        seeTravellerLayout = findViewById(R.id.lo_order_see_traveller_info);
        signContractLayout = findViewById(R.id.lo_order_sign_contract);
        signContractText = (TextView) findViewById(R.id.tv_order_sign_contract);
        itineraryLayout = findViewById(R.id.lo_order_see_itinerary);
	}

	protected void initRequestQueue() {
		// Only the payment load shows the progress page; showPage in showPayInfo or an error page
		// replaces it.
		showProgressPage();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId4);
		params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		ApiRequest<TravelPayEntity> request = new ApiRequest<TravelPayEntity>(this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_PAY_ROUTE,
				params, TravelPayEntity.class,
				new Response.Listener<TravelPayEntity>() {
					@Override
					public void onResponse(TravelPayEntity simpleEntity) {
						showPayInfo(simpleEntity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showVolleyErrorPage(error);
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	protected void openContract() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId4);
		params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		ApiRequest<TokenEntity> request = new ApiRequest<TokenEntity>(this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_PAY_TOKEN,
				params, TokenEntity.class,
				new Response.Listener<TokenEntity>() {
					@Override
					public void onResponse(final TokenEntity token) {
						// A null or empty token does nothing, so the contract screen stays closed.
						if (token != null && !StringUtils.isEmpty(token.getToken())) {
							// The listener hands the same token back whenever the SDK asks for
							// one; the token is also set directly on the next line before the
							// contract screen opens.
							YhtSdk.getInstance().initYhtSdk(getApplication(),new Token.TokenListener () {
								@Override
								public void onToken() {
									String newest_accessToken = token.getToken();

									YhtSdk.getInstance().setToken(newest_accessToken);

								}
							});
							YhtSdk.getInstance().setToken(token.getToken());
							// The contract id comes from contractInfo, stored earlier by
							// showContract.
							ContractDetailActivity.gotoContractDetailActForResult(RouteOrderInfoActivity.this, String.valueOf(contractInfo.getContract_id()));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showVolleyErrorPage(error);
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	protected void loadContractInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId4);
		params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		ApiRequest<ContractInfo> request = new ApiRequest<ContractInfo>(this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_PAY_CONTRACT,
				params, ContractInfo.class,
				new Response.Listener<ContractInfo>() {
					@Override
					public void onResponse(ContractInfo contract) {
						handleContractInfo(contract);
					}

					private void handleContractInfo(ContractInfo contract) {
						// If the id or the type is empty, the response is dropped, and the sign
						// and itinerary rows keep whatever visibility the layout gives them.
						if (contract != null && !StringUtils.isEmpty(contract.getContract_id()) && !StringUtils.isEmpty(contract.getType())) {
							showContract(contract);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showVolleyErrorPage(error);
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	private void showContract(ContractInfo contract) {
		TextView pdfView = (TextView) findViewById(R.id.tv_pdf);
		contractInfo = contract;
		// Types 1 and 2 both show the sign and itinerary rows with the underlined schedule name.
		// Type 1 labels the row for signing and type 2 for viewing. Any other number hides both
		// rows. A type that is not a number throws NumberFormatException here.
		switch (Integer.parseInt(contract.getType())) {
		case 1:
			signContractLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line_sign).setVisibility(View.VISIBLE);
			itineraryLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line_itinerary).setVisibility(View.VISIBLE);
			pdfView.setText(contract.getSchedule_name());
			pdfView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			signContractText.setText(getResources().getString(R.string.sign_electronic_contract));
			break;
		case 2:
			signContractText.setText(getResources().getString(R.string.see_electronic_contract));
			signContractLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line_sign).setVisibility(View.VISIBLE);
			itineraryLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line_itinerary).setVisibility(View.VISIBLE);
			pdfView.setText(contract.getSchedule_name());
			pdfView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			break;
		default:
			signContractLayout.setVisibility(View.GONE);
            findViewById(R.id.line_sign).setVisibility(View.GONE);
			itineraryLayout.setVisibility(View.GONE);
            findViewById(R.id.line_itinerary).setVisibility(View.GONE);
			break;
		}
	}

	protected void showPayInfo(TravelPayEntity payEntity) {
		// A null response shows the load-error page, and none of the views are touched.
		if (payEntity == null) {
			showLoadError();
		} else {
			this.payEntity = payEntity;
			titleView.setText(this.payEntity.getPrice_name());
			totalPriceView.setText("￥"
					+ CommonUtils.formatNumberString(this.payEntity
							.getReal_amount()));
			orderCodeView.setText(this.payEntity.getOrder_id());
			String createTime = this.payEntity.getCreate_time();
			buyDateView.setText(createTime);
			setCouponRuleId(this.payEntity.getCoupon_rule_id());
			// Package sales ("Y") show one quantity row instead of the child and adult counts; for
			// example, quantity 3 shows "3份".
			if (payEntity.getIs_sales_by_package() != null && payEntity.getIs_sales_by_package().equals("Y")) {
				findViewById(R.id.lo_order_package_quantity).setVisibility(View.VISIBLE);
				findViewById(R.id.lo_order_quantity).setVisibility(View.GONE);
				TextView packageQuantityView = (TextView) findViewById(R.id.tv_order_package_quantity);
				packageQuantityView.setText(payEntity.getQuantity() + "份");
			} else {
				childView.setText(this.payEntity.getBaby_number() + "人");
				adultView.setText(this.payEntity.getPerson_number() + "人");
			}
			// The traveller row and its divider are hidden when the list is null or empty.
			// Otherwise they keep the layout's visibility.
			if (payEntity.getTraveler() == null || payEntity.getTraveler().size() == 0) {
				seeTravellerLayout.setVisibility(View.GONE);
                findViewById(R.id.line_traveller).setVisibility(View.GONE);
            }
			goDateView.setText(this.payEntity.getIn_date());
			bookOneView.setText(this.payEntity.getName());
			phoneView.setText(this.payEntity.getMobile());
			updateStatus(couponView, this.payEntity.getOrder_status(),
					this.payEntity.getRefund_kind(),
					this.payEntity.getRefund_price(), orderId4);
			// Read after updateStatus has run with this response's status.
			orderStatusView.setText(getStatusText());
			showPage();
		}
	}

	/**
	 * Called only from the status-4 branch of updateStatus, so rows shown for other statuses get
	 * no handlers.
	 */
	private void bindClickListeners() {
		seeTravellerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new TravellerDialog(RouteOrderInfoActivity.this, payEntity.getTraveler()).show();
			}
		});
		signContractLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "1" opens the in-app itinerary screen with the contract and order id. Any
				// other type fetches a token and opens the SDK contract screen through
				// openContract.
				if (contractInfo.getType().equals("1")) {
					Intent intent = new Intent(RouteOrderInfoActivity.this, ItineraryActivity.class);
					intent.putExtra("contract", contractInfo);
					intent.putExtra("order_id", orderId4);
					startActivity(intent);
				} else {
					openContract();
				}
			}
		});
		itineraryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If starting the viewer fails, for example because no app handles the URL, a
				// message is shown and the page does not crash.
				try {
					Intent startBrower = new Intent();
					startBrower.setAction(Intent.ACTION_VIEW);
					startBrower.setData(Uri.parse(contractInfo
							.getSchedule_url()));
					startActivity(startBrower);
				} catch (Exception e) {
					CommonUtils.showMessage(RouteOrderInfoActivity.this,
							"跳转错误");
				}
			}
		});
	}

	@Override
	public void updateStatus(TextView couponView, String orderStatus,
			String refundKind, String refundPrice, String orderId) {
		super.updateStatus(couponView, orderStatus, refundKind, refundPrice, orderId);
		// Visibility is reset on every call, so a status from an earlier load leaves nothing
		// behind before the switch applies.
		lineOrderNoLayout.setVisibility(View.VISIBLE);
        payedLayout.setVisibility(View.GONE);
        int statusCode = 0;
        // An empty status falls to 0 and takes the default branch. A non-numeric status throws
        // NumberFormatException.
        if (!StringUtils.isEmpty(orderStatus)) statusCode = Integer.parseInt(orderStatus);
		switch (statusCode) {
        // Status 2 hides the order-number row. Status 4 shows the paid rows and binds their
        // clicks. Status 8 shows the paid rows without binding clicks here.
        case 2:
            lineOrderNoLayout.setVisibility(View.GONE);
            break;

        case 4:
            payedLayout.setVisibility(View.VISIBLE);
            bindClickListeners();
            break;

        case 8:
            payedLayout.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request codes 3 and 225 reload only the payment data, not the contract data.
		switch (requestCode) {
		case 3:
		case 225:
			initRequestQueue();
			break;
		default:
			break;
		}
	}
}
