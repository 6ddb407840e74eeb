/*
 * Shows the order form for an experience-group product and delegates the order logic to
 * PacketGroupBookingPresenter. onCreate binds the views and contact fields, then gives the
 * presenter the stored user id, this activity as its view and the launching intent. The presenter
 * calls back through the ContactView methods showData and showPrice to fill the screen. The next
 * button sends the entered name and phone to the presenter. Tapping the order layout opens a
 * price-detail popup that the presenter fills.
 */
package com.cn.galsafen.acitvity.route;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.fresh.PacketGroupOrderInfoEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.base.ContactView;
import com.cn.galsafen.order.PacketGroupBookingPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;
import com.cn.beldelix.CommonUtils;

/**
 * Deprecation warnings are suppressed because this class uses LayoutParams.FILL_PARENT and the
 * no-argument BitmapDrawable constructor.
 */
@SuppressWarnings("deprecation")
public class ExperienceGroupWriteOrderActivity extends BaseWriteOrderActivity implements ContactView{

	private TextView useDateLabel;
	private TextView productNameView;
	private TextView groupPriceView;
	private TextView prePriceView;
	private TextView useDateView;
	private TextView totalDateView;
	private TextView sumPriceView;
	private ImageView minusButton;
	private ImageView addButton;
	private ImageView arrowView;
	private LinearLayout gredLayout;
	private TextView ordersText;

	private TextView nextButton;
	
	/**
	 * Owns the order state, the quantity and the submission; this activity only passes user input
	 * to it and shows what it reports back.
	 */
	private PacketGroupBookingPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_group_order_layout, "订单填写");
		showCallIcon();
		bindViews();
		initContactViews();
		presenter=new PacketGroupBookingPresenter();
		// The user id comes from the "mData" preferences and defaults to an empty string when none
		// is stored.
		SharedPreferences prefs = getSharedPreferences("mData", 0);
		String uid = prefs.getString("userid", "");
		presenter.setUserId(uid);
		presenter.setView(this);
		// The user id and view are set before loadFromIntent, so anything the presenter reports
		// while loading has a target.
		presenter.loadFromIntent(getIntent());
		
		setListeners();
	}
	private void bindViews(){
		useDateLabel=(TextView) findViewById(R.id.order_use_date);
		nextButton=(TextView) findViewById(R.id.nextbtn);
		useDateView=(TextView) findViewById(R.id.seckill_usedate);
		sumPriceView=(TextView) findViewById(R.id.sum_price_textview);
		productNameView=(TextView) findViewById(R.id.seckill_production_name);
		totalDateView=(TextView) findViewById(R.id.tv_totalDate);
		((TextView)findViewById(R.id.tv_order_name_title)).setText("联系人");
		minusButton=(ImageView) findViewById(R.id.minius);
		addButton=(ImageView) findViewById(R.id.add);
		// anchorLayout is a field of BaseWriteOrderActivity, set here to the order layout.
		anchorLayout=(LinearLayout) findViewById(R.id.order_layout);
		gredLayout=(LinearLayout) findViewById(R.id.gred_layout);
		arrowView = (ImageView) findViewById(R.id.image_arrowup);
		ordersText = (TextView) findViewById(R.id.orders_string);
		// The group price row is hidden by default in the shared layout and is shown only for this
		// product type.
		findViewById(R.id.rl_group_price).setVisibility(View.VISIBLE);
		groupPriceView=(TextView) findViewById(R.id.tv_group_price);
		prePriceView=(TextView) findViewById(R.id.tv_pre_price); 
	}
	private void setListeners(){
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fast double-click guard stops a second tap from submitting the same order
				// twice.
				if (!OrderManager.getInstance().isFastDoubleClick()) {
					presenter.submitOrder(nameEdit.getText().toString(), phoneEdit
							.getText().toString());
    			}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("mData", 0);
		// The user id is read again on each resume, so the presenter always submits with the
		// currently stored id.
		String uid = prefs.getString("userid", "");
		presenter.setUserId(uid);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; it shows the order manager's tip dialog.
		OrderManager.getInstance().showTipDialog(this);
	}
	
	public void onClick(View view) {
	     switch (view.getId()) {
		// Only the order layout is handled: it opens the price popup, flips the arrow and shows
		// the grey overlay, which the popup's dismiss listener undoes.
		case R.id.order_layout:
			showPopup2();
			arrowView.setBackgroundResource(R.drawable.down);
			gredLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}		
	}
	private void showPopup2() {
		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.travelpopwindows_item, null);
		// The presenter fills the price-detail layout before it is wrapped in the popup.
		presenter.showPriceDetails(mLayout);
		
		popup = new PopupWindow(mLayout, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// A background drawable is set so that focus and outside touches can dismiss the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				arrowView.setBackgroundResource(R.drawable.on);
				 gredLayout.setVisibility(View.GONE);						
			}
		});
		// popup is a field of the base class, and showPopup displays it.
		showPopup();
	}
	
	@Override
	public void showData(Object entity) {
		PacketGroupOrderInfoEntity gentity=(PacketGroupOrderInfoEntity) entity;
		// Saved contacts are put back into the name and phone fields before the product data is
		// shown.
		OrderManager.getInstance().restoreContacts(this, nameEdit, phoneEdit);
		productNameView.setText(gentity.getPrice_name());
		String type=gentity.getType();
		// For type "default", an is_main of "N" relabels the row as a validity end date and shows
		// valid_end_date. Every other case shows price_date under the default label.
		if("default".equals(type)){
			if(gentity.getIs_main().equals("N")){
				useDateLabel.setText("有效期至");
				useDateView.setText(""+gentity.getValid_end_date());
			}else{
				useDateView.setText(gentity.getPrice_date());
			}
		}else{
			useDateView.setText(gentity.getPrice_date());
		}
		// When the prepay price is empty or formats to "0", the prepay row and its amount view are
		// hidden. Any discount is appended as a hint, parsed as a double, so "10" reads
		// "10.0元".
		if(StringUtils.isEmpty(gentity.getPrepay_unit_price())||CommonUtils.formatNumberString(gentity.getPrepay_unit_price()).equals("0")){
			findViewById(R.id.rl_pre_price).setVisibility(View.GONE);
			prePriceView.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(gentity.getMinus_amount())&&!gentity.getMinus_amount().equals("0")){
				ordersText.append("\n*活动正在进行，下单立减" + Double.parseDouble(gentity.getMinus_amount())+"元");
			}
		}else{
			prePriceView.setText("¥" + CommonUtils.formatNumberString(gentity.getPrepay_unit_price()) + "/份");
		}
		// The group unit price is always shown, whatever the prepay branch above chose.
		groupPriceView.setText("¥"+CommonUtils.formatNumberString(gentity.getSale_unit_price())+"/份");
		// The presenter wires the plus and minus buttons to the quantity shown in totalDateView.
		presenter.bindQuantityButtons(addButton, minusButton, totalDateView);
	}

	@Override
	public void showPrice(double price) {
		// The double is concatenated directly, so 99.5 shows "¥99.5" and 100 shows "¥100.0".
		sumPriceView.setText("¥"+price);
	}

	@Override
	public void showVolleyError(VolleyError error) {
		
	}

	@Override
	public void showCardInfo() {
		
	}
}
