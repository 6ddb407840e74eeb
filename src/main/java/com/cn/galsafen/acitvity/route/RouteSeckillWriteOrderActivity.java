/*
 * Order form for a route seckill product that acts as the ContactView of a SeckillOrderPresenter.
 * onCreate finds the views and binds the listeners, then creates the presenter from the launching
 * intent. The presenter calls back into showData, showPrice, showCardInfo and showVolleyError.
 * Clicks pass the contact text and agreement toggles to the presenter, which keeps the agreement
 * flag and binds the quantity and price views. Saved contact name and phone are restored on
 * creation and again each time data arrives.
 */
package com.cn.galsafen.acitvity.route;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.SeckillOrderEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.base.ContactView;
import com.cn.galsafen.order.SeckillOrderPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;

public class RouteSeckillWriteOrderActivity extends BaseWriteOrderActivity implements ContactView {

	private SeckillOrderPresenter presenter;
	private ImageView addButton;
	private ImageView minusButton;
	private ImageView childMinusButton;
	private ImageView childAddButton;
	private TextView nextButton;
	private TextView priceTimeView;
	private TextView sumPriceView;
	private TextView productNameView;
	private TextView totalDateView;
	private TextView childCountView;
	private TextView adultPriceView;
	private TextView childPriceView;
	private TextView numberInfoView;
	private LinearLayout gridLayout;
	private ImageView arrowImage;
	private RelativeLayout childLayout;
	private TextView bookNoticeView;
	private LinearLayout popupContentView;
	private ImageView agreementCheckImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_seckill_orders_line, "秒杀下单");
		showCallIcon();
		initContactViews();
		initViews();
		bindListeners();
		// Created after bindListeners; this works because those listeners read presenter only when
		// clicked.
		presenter = new SeckillOrderPresenter(this);
		presenter.initFromIntent(getIntent());
		OrderManager.getInstance().restoreContacts(this, nameEdit, phoneEdit);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contact fields are read at click time, so any edits up to the tap are
				// included.
				presenter.submitOrder(nameEdit.getText().toString(), phoneEdit.getText().toString());
			}
		});
		// anchorLayout is inherited. Tapping it turns the arrow down, shows the grid and opens the
		// popup; the popup's dismiss listener reverses both.
		anchorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				arrowImage.setBackgroundResource(R.drawable.down);
				gridLayout.setVisibility(View.VISIBLE);
                RouteSeckillWriteOrderActivity.this.showPopupWindow();
            }
		});
		agreementCheckImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image is chosen from the state before toggling: if it is checked now, the
				// unchecked image is shown, and then the flag flips.
				if (presenter.isAgreementChecked()) {
					agreementCheckImage.setImageResource(R.drawable.refund_checkbox_unchoose);
				} else {
					agreementCheckImage.setImageResource(R.drawable.refund_checkbox_choosed);
				}
				presenter.toggleAgreement();
			}
		});
	}

	private void initViews() {
		nextButton = (TextView) findViewById(R.id.nextbtn);
		priceTimeView = (TextView) findViewById(R.id.price_time);
		sumPriceView = (TextView) findViewById(R.id.sum_price_textview);
		productNameView = (TextView) findViewById(R.id.tv_product_name);
		totalDateView = (TextView) findViewById(R.id.tv_totalDate);
		minusButton = (ImageView) findViewById(R.id.minius);
		addButton = (ImageView) findViewById(R.id.add);
		anchorLayout = (LinearLayout) findViewById(R.id.order_layout);
		gridLayout = (LinearLayout) findViewById(R.id.gred_layout);
		arrowImage = (ImageView) findViewById(R.id.image_arrowup);
		childMinusButton = (ImageView) findViewById(R.id.childminius);
		childAddButton = (ImageView) findViewById(R.id.childadd);
		childCountView = (TextView) findViewById(R.id.childorder_countet);
		adultPriceView = (TextView) findViewById(R.id.adult_price);
		childPriceView = (TextView) findViewById(R.id.child_price);
		childLayout = (RelativeLayout) findViewById(R.id.childlayout);
		numberInfoView = (TextView) findViewById(R.id.number_info2);
		agreementCheckImage = (ImageView) findViewById(R.id.iv_accept_agreement);
		bookNoticeView = (TextView) findViewById(R.id.tv_booknotice);
		fillContactHints();
	}

	@Override
	public void showPrice(double price) {
		sumPriceView.setText("￥" + CommonUtils.formatDecimal(Double.valueOf(price)));
	}

	@Override
	public void showVolleyError(VolleyError error) {
		showLoadError();
	}

	@Override
	public void showData(Object data) {
		OrderManager.getInstance().restoreContacts(this, nameEdit, phoneEdit);
		// The presenter must pass a SeckillOrderEntity; any other type fails this cast.
		final SeckillOrderEntity entity = (SeckillOrderEntity) data;
		if (!StringUtils.isEmpty(entity.getProduct_name())) productNameView.setText(entity.getProduct_name());
		if (!StringUtils.isEmpty(entity.getTravel_date())) priceTimeView.setText(entity.getTravel_date());
		if (!StringUtils.isEmpty(entity.getPrice())) adultPriceView.setText("￥"+CommonUtils.formatNumberString(entity.getPrice())+"/人");
		// An empty child price, or one that parses to 0 (for example "0.00"), marks the product
		// adult-only and hides the child counter. A price such as "50" shows the child price and
		// counter instead.
		if (StringUtils.isEmpty(entity.getBaby_price()) || 0.0 == Double.parseDouble(entity.getBaby_price())){
			numberInfoView.setText("该产品仅限成人");
			childPriceView.setVisibility(View.GONE);
			childLayout.setVisibility(View.GONE);
			numberInfoView.setVisibility(View.VISIBLE);
		} else{
			childPriceView.setVisibility(View.VISIBLE);
			childLayout.setVisibility(View.VISIBLE);
			numberInfoView.setVisibility(View.GONE);
			childPriceView.setText("￥"+CommonUtils.formatNumberString(entity.getBaby_price())+"/人");
		}
		// With a booking-note id, the agreement row shows and the notice opens the protocol URL,
		// using the notice text as the title. Without one, the agreement is pre-checked and its
		// row hidden, so the user need not tick it.
		if (!StringUtils.isEmpty(entity.getBook_note_id())) {
			findViewById(R.id.ll_agreement).setVisibility(View.VISIBLE);
			bookNoticeView.setVisibility(View.VISIBLE);
			bookNoticeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(RouteSeckillWriteOrderActivity.this, NewShoplimintedActivity.class);
					intent.putExtra("url", entity.getRoute_protocol_url());
					intent.putExtra("title", bookNoticeView.getText().toString());
					startActivity(intent);
				}
			});
		} else {
			presenter.setAgreementChecked(true);
			findViewById(R.id.ll_agreement).setVisibility(View.GONE);
		}
		// The counters are rebound on every showData call, including after a reload.
		presenter.setupQuantityView(addButton, minusButton, totalDateView);
		presenter.bindChildCounter(childAddButton, childMinusButton, childCountView);
	}

	@Override
	public void showCardInfo() {
		findViewById(R.id.lo_card_info).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_order_need_card_info)).setText("本产品需要出行人身份信息，用于签订合同、我们为您购买保险等，请提交订单写出行人信息");
	}

	public void showPopupWindow() {
		// The popup and its dismiss listener are built only on the first call; later calls reuse
		// them but rebind the price views.
		if (popup == null) {
			popupContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.travelpopwindows_item, null);
			popup = new PopupWindow(popupContentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			// A non-null background together with outside-touchable lets a touch outside the popup
			// dismiss it, which fires the dismiss listener.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					arrowImage.setBackgroundResource(R.drawable.on);
					gridLayout.setVisibility(View.GONE);
				}
			});
		}
		presenter.bindPriceView(popupContentView);
		showPopup();
	}

	@Override
	protected void retryLoading() {
		presenter.reload();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back shows the tip dialog instead of finishing directly.
		OrderManager.getInstance().showTipDialog(this);
	}
}
