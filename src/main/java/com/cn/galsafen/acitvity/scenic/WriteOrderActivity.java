/*
 * Runs the ticket order form. User actions are handed to a TicketOrderPresenter, and the results
 * the presenter sends back through the PaymentView callbacks are drawn here. Views are looked up
 * in initViews before initListeners attaches click handlers, and the presenter is built and fed
 * the launch intent between those two steps. showData lays out the travel-date section according
 * to the product's show_travel_date mode, while the price, coupon, countdown and user callbacks
 * each refresh a few views. The calendar and coupon pickers are started with request codes 0 and
 * 211, and onActivityResult routes their results back to the presenter.
 */
package com.cn.galsafen.acitvity.scenic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.TicketOrderInfoEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.MyCouponActivity;
import com.cn.galsafen.base.PaymentView;
import com.cn.galsafen.order.TicketOrderPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;

import java.util.Set;

public class WriteOrderActivity extends BaseWriteOrderActivity implements PaymentView {

	private TextView useDateLabel; // 标签改变
	private TextView nextButton;// 提交and登陆
	private TextView totalDateText; // 修改数量

	private View ticketLayout;

	private LinearLayout gradeLayout;



	private ImageView minusButton, arrowImage, questionImage, helpImage, addButton;


	private TextView originButton, singleDayCheck, fiveDayCheck, useDateText, sumPriceText, productNameText;

	private Button todayButton, tomorrowButton, moreDatesButton;

	private View couponLayout;

	private TextView couponSelectText; // 优惠价格
	private LinearLayout loginLayout, verifyLayout;

	private TextView loginText, noticeClickText, getVerifyCodeButton;



	/**
	 * Created in onCreate with this activity as its view; most click listeners below call into it.
	 */
	private TicketOrderPresenter orderPresenter;

	/**
	 * Snapshot of the logged-in user id taken in onCreate; onRestart compares it with the current
	 * id to detect a login change, and onResume treats an empty value as logged out.
	 */
	private String userId;// 存储用户的userid用于恢复数据



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_ticket_order_layout, "");
		showCallIcon();
		// The views must be looked up here, before initListeners calls setOnClickListener on them,
		// or those calls would hit null fields.
		initContactViews();
		initViews();

		userId = GalsafenApplication.getInstance().getCurrentUserId();

		orderPresenter = new TicketOrderPresenter(this);
		// Loads the launch intent into the presenter before any listener can start an order
		// action.
		orderPresenter.initFromIntent(getIntent());

		initListeners();
	}

	private void initViews() {
		useDateLabel = (TextView) findViewById(R.id.order_use_date);// 使用日期/有效期
		nextButton = (TextView) findViewById(R.id.nextbtn);// 提交/登录
		useDateText = (TextView) findViewById(R.id.seckill_usedate);// 日期
		sumPriceText = (TextView) findViewById(R.id.sum_price_textview);// 显示价格
		productNameText = (TextView) findViewById(R.id.seckill_production_name);// 产品名称
		totalDateText = (TextView) findViewById(R.id.tv_totalDate);// 数量
		minusButton = (ImageView) findViewById(R.id.minius);// 减
		addButton = (ImageView) findViewById(R.id.add);// 加
		anchorLayout = (LinearLayout) findViewById(R.id.order_layout);// 明细价格
		nameEdit = (EditText) findViewById(R.id.et_peoplename);
		phoneEdit = (EditText) findViewById(R.id.et_telenumber);
		gradeLayout = (LinearLayout) findViewById(R.id.gred_layout);
		arrowImage = (ImageView) findViewById(R.id.image_arrowup);
		ticketLayout = findViewById(R.id.piaolayout);

		singleDayCheck = (TextView) findViewById(R.id.one);
		fiveDayCheck = (TextView) findViewById(R.id.five);

		originButton = (TextView) findViewById(R.id.orgin);
		questionImage = (ImageView) findViewById(R.id.wenhao);
		
		couponLayout = findViewById(R.id.rl_coupon);
		couponSelectText = (TextView) findViewById(R.id.tv_coupon_select);
		
		loginLayout = (LinearLayout) findViewById(R.id.ll_tologin);
		loginText = (TextView) findViewById(R.id.tv_tologin);
		
		verifyLayout = (LinearLayout) findViewById(R.id.ll_vertify);
		verifyEdit = (EditText) findViewById(R.id.et_vertifycode);
		getVerifyCodeButton = (TextView) findViewById(R.id.tv_getvertify);
		
		noticeClickText = (TextView) findViewById(R.id.tv_notice_click);
		
		todayButton = (Button) findViewById(R.id.seckill_today_btn);
		tomorrowButton = (Button) findViewById(R.id.seckill_tomorrow_btn);
		moreDatesButton = (Button) findViewById(R.id.seckill_moredate_btn);
		
		helpImage = (ImageView) findViewById(R.id.iv2);//有效期提示
	}

	/**
	 * The handlers read the edit texts at click time, so submit and send-code always use the input
	 * as it stands when tapped.
	 */
	private void initListeners() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 提交订单
				orderPresenter.submitOrder(nameEdit.getText().toString(), phoneEdit.getText().toString(), verifyEdit.getText().toString());
			}
		});

		// Expands the price breakdown: the arrow flips down and gradeLayout shows here, and the
		// popup's dismiss listener in showOrderPrice flips them back.
		anchorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 显示明细价格
				orderPresenter.showPriceDetail();
				arrowImage.setBackgroundResource(R.drawable.down);
				gradeLayout.setVisibility(View.VISIBLE);
			}
		});
		
		couponLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				orderPresenter.chooseCoupon();
			}
		});

		// The origin label and the question icon both open the same detail dialog.
		originButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDetailDialog();
			}
		});
		questionImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDetailDialog();
			}
		});

		// 条件确定，修改文字颜色，背景
		singleDayCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two options act as a radio pair: the tapped one gets the check background
				// and blue text, the other is reset to unchecked, and the presenter's remark
				// becomes Y for the one option or N for the five option.
				singleDayCheck.setBackgroundResource(R.drawable.check);
				fiveDayCheck.setBackgroundResource(R.drawable.uncheck);
				singleDayCheck.setTextColor(Color.rgb(83, 169, 208));
				fiveDayCheck.setTextColor(Color.rgb(107, 107, 96));
				
				orderPresenter.setRemark("Y");
			}
		});

		fiveDayCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fiveDayCheck.setBackgroundResource(R.drawable.check);
				singleDayCheck.setBackgroundResource(R.drawable.uncheck);
				fiveDayCheck.setTextColor(Color.rgb(83, 169, 208));
				singleDayCheck.setTextColor(Color.rgb(107, 107, 96));
				
				orderPresenter.setRemark("N");
			}
		});

		// The date text and the more-dates button both open the calendar seeded with the date
		// currently shown; for the fixed validity modes 1 to 3 showData turns clicking on the text
		// off.
		useDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderPresenter.showCalendar(useDateText.getText().toString().trim());
			}
		});
		moreDatesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderPresenter.showCalendar(useDateText.getText().toString().trim());
			}
		});
		
		loginText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toLogin(false);
			}
		});
		
		getVerifyCodeButton.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				orderPresenter.sendVerifyCode(phoneEdit.getText().toString());
				// Stays disabled until resetCodeButton re-enables it, while showCodeCountdown shows
				// the seconds countdown.
				v.setEnabled(false);
			}
		});
		noticeClickText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderPresenter.requestOrderNotice();
			}
		});
	}

	/**
	 * Each call builds a new dialog rather than reusing an earlier one.
	 */
	private void showDetailDialog() {
		new TicketDetailDialog(this).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A guest outside seckill mode sees the login and verify-code rows; a logged-in user or a
		// seckill order hides both. Since onRestart runs before onResume, a user change made on
		// another screen is already in userId here.
		if (StringUtils.isEmpty(userId) && !orderPresenter.isSeckill()) {
			loginLayout.setVisibility(View.VISIBLE);
			verifyLayout.setVisibility(View.VISIBLE);
		} else {
			loginLayout.setVisibility(View.GONE);
			verifyLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If the logged-in user changed while this screen was stopped, the chosen travel date is
		// cleared and the snapshot updated, so this branch runs once per change.
		if (!userId.equals(GalsafenApplication.getInstance().getCurrentUserId())) {
			orderPresenter.clearTravelDate(); // 当前登录的用户已经发生变化
			userId = GalsafenApplication.getInstance().getCurrentUserId();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; OrderManager's tip dialog is shown instead.
		OrderManager.getInstance().showTipDialog(this);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void showData(Object object) {
		OrderManager.getInstance().restoreContacts(this, nameEdit, phoneEdit);
		TicketOrderInfoEntity entity = (TicketOrderInfoEntity) object;
		orderPresenter.setupQuantityView(addButton, minusButton, totalDateText);
		if (!StringUtils.isEmpty(entity.getPrice_name())) {
			productNameText.setText(entity.getPrice_name());
			// 用来设置countInfo
			countInfo.setProduct_name(entity.getPrice_name());
		}
		// Defaults to mode 0, the quick-date buttons, when the field is empty; a number outside 0
		// to 3 matches no case and leaves the date views as the layout set them.
		int show_travel_date = 0;

		if (!StringUtils.isEmpty(entity.getShow_travel_date())) {
			show_travel_date = Integer.parseInt(entity.getShow_travel_date());
		}
		switch (show_travel_date) {
		case 0:
			// 此处的逻辑由游玩日期确认
			todayButton.setVisibility(View.VISIBLE);
			tomorrowButton.setVisibility(View.VISIBLE);
			moreDatesButton.setVisibility(View.VISIBLE);
			useDateText.setVisibility(View.GONE);

			// Today and tomorrow are handled the same way: a missing bean, an empty price or the
			// exact string 0 disables the button and shows 不可用, and only an enabled button gets a
			// click listener. substring(5) drops the first five characters of the date, so a
			// yyyy-MM-dd value shows as MM-dd.
			final DatePriceBean todayBean = orderPresenter.buildTodayPrice();
			if (todayBean == null || StringUtils.isEmpty(todayBean.getPrice()) || "0".equals(todayBean.getPrice())) {
				todayButton.setText("今天\n" + "不可用");
				todayButton.setEnabled(false);
				todayButton.setBackgroundResource(R.drawable.layout_biankuang_state);
				todayButton.setTextColor(getResources().getColor(com.yunhetong.sdk.R.color.gray));
			} else {
				todayButton.setText("今天\n" + todayBean.getDate().substring(5));
				todayButton.setEnabled(true);
				todayButton.setBackgroundResource(R.drawable.layout_biankuang_corner_blue);
				todayButton.setTextColor(getResources().getColor(R.color.blue_word));
				todayButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Highlights the chosen day with the filled background, returns the other
						// day to its outline, and passes the date and price to the presenter.
						todayButton.setBackgroundResource(R.drawable.layout_biankuang_corner_blue_bg);
						tomorrowButton.setBackgroundResource(R.drawable.layout_biankuang_corner_blue);
						orderPresenter.onDateSelected(todayBean.getDate(), todayBean.getPrice()+"");
					}
				});
			}

			final DatePriceBean tomorrowBean = orderPresenter.buildTomorrowPrice();
			if (tomorrowBean == null || StringUtils.isEmpty(tomorrowBean.getPrice()) || "0".equals(tomorrowBean.getPrice())) {
				tomorrowButton.setText("明天\n" + "不可用");
				tomorrowButton.setEnabled(false);
				tomorrowButton.setBackgroundResource(R.drawable.layout_biankuang_state);
				tomorrowButton.setTextColor(getResources().getColor(com.yunhetong.sdk.R.color.gray));
			} else {
				tomorrowButton.setText("明天\n" + tomorrowBean.getDate().substring(5));
				tomorrowButton.setEnabled(true);
				tomorrowButton.setBackgroundResource(R.drawable.layout_biankuang_corner_blue);
				tomorrowButton.setTextColor(getResources().getColor(R.color.blue_word));
				tomorrowButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tomorrowButton.setBackgroundResource(R.drawable.layout_biankuang_corner_blue_bg);
						todayButton.setBackgroundResource(R.drawable.layout_biankuang_corner_blue);
						orderPresenter.onDateSelected(tomorrowBean.getDate(), tomorrowBean.getPrice()+"");
					}
				});
			}
			break;
		// Mode 1 shows a fixed validity range as start至end under the label 有效期 and hands that text
		// to the presenter as the travel date; the help icon is hidden but keeps its space.
		case 1:
			todayButton.setVisibility(View.GONE);
			tomorrowButton.setVisibility(View.GONE);
			moreDatesButton.setVisibility(View.GONE);
			helpImage.setVisibility(View.INVISIBLE);
			useDateText.setVisibility(View.VISIBLE);
			useDateText.setText(entity.getTravel_start_date() + "至" + entity.getTravel_end_date());
			useDateLabel.setText("有效期");
			useDateText.setClickable(false);

			orderPresenter.setTravelDate(useDateText.getText().toString().trim());
			break;

		// Mode 2 shows only the end date, labelled 有效期至.
		case 2:
			todayButton.setVisibility(View.GONE);
			tomorrowButton.setVisibility(View.GONE);
			moreDatesButton.setVisibility(View.GONE);
			helpImage.setVisibility(View.INVISIBLE);
			useDateText.setVisibility(View.VISIBLE);
			useDateText.setText(entity.getTravel_end_date());
			useDateLabel.setText("有效期至");
			useDateText.setClickable(false);

			orderPresenter.setTravelDate(useDateText.getText().toString().trim());
			break;

		// Mode 3 also shows the end date but keeps whatever label text the layout holds.
		case 3:
			todayButton.setVisibility(View.GONE);
			tomorrowButton.setVisibility(View.GONE);
			moreDatesButton.setVisibility(View.GONE);
			helpImage.setVisibility(View.INVISIBLE);
			useDateText.setVisibility(View.VISIBLE);
			useDateText.setClickable(false);
			useDateText.setText(entity.getTravel_end_date());
			orderPresenter.setTravelDate(useDateText.getText().toString().trim());
			break;
		}
		// The reduction banner shows only outside seckill and when minus_amount parses to a
		// nonzero number; for example 5 yields 下单立减5元.
		if (!orderPresenter.isSeckill() && !StringUtils.isEmpty(entity.getMinus_amount()) && Double.parseDouble(entity.getMinus_amount()) != 0) {
			TextView orders_string = (TextView) findViewById(R.id.orders_string);
			orders_string.setVisibility(View.VISIBLE);
			orders_string.setText("*活动正在进行，下单立减" + entity.getMinus_amount() + "元");
		}
		// Gift purchases, type buy_gifts, hide the order-notice row; the launch intent must carry
		// extras with a type string for this check.
		if (getIntent().getExtras().getString("type").equals("buy_gifts")) {
			findViewById(R.id.ll_notice_click).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one onNextIntent uses for the calendar, and 211 the one onIntent
		// uses for the coupon list.
		switch (requestCode) {
		case 0:// 从日历界面返回
			// A calendar result without the CALENDAR_VIEW extra leaves the date section unchanged;
			// otherwise the quick-date buttons give way to the chosen date text and the help icon.
			if (data != null && data.getStringExtra("CALENDAR_VIEW") != null) {
				todayButton.setVisibility(View.GONE);
				tomorrowButton.setVisibility(View.GONE);
				moreDatesButton.setVisibility(View.GONE);
				useDateText.setVisibility(View.VISIBLE);
				helpImage.setVisibility(View.VISIBLE);
				orderPresenter.onCalendarResult(data);
			}
			break;
			
		case 211:
			// The coupon is applied only when the picker returns the GETCOUPON result code.
			if (resultCode == NewContants.GETCOUPON) {
				orderPresenter.onCouponResult(data);
			}
			break;

		}
	}

	@Override
	public void showCouponRow() {
		couponLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showTicketRow() {
		ticketLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onIntent(Intent data) {
		data.setClass(this, MyCouponActivity.class);
		startActivityForResult(data, 211);
	}

	@Override
	public void showCoupon(String text) {
		couponSelectText.setText(text); // 选择优惠券的价格
	}

	@Override
	public void onNextIntent(Intent data) {
		data.setClass(this, CalendarActivity.class);
		startActivityForResult(data, 0);
	}

	@Override
	public void resetCodeButton() {
		getVerifyCodeButton.setText("获取验证码");
		getVerifyCodeButton.setEnabled(true);
	}

	@Override
	public void showUseDate(String date) {
		useDateText.setText(date);
	}

	@Override
	public void showCodeCountdown(String time) {
		getVerifyCodeButton.setText(time + "秒");
	}

	@Override
	public void showUser(UserInfoEntity user) {
		if (user != null) {
			SharedPreferences mData = getSharedPreferences("mData", 0);
			SharedPreferences.Editor editor = mData.edit();
			editor.putString("userid", user.getToken());
			editor.putString("username", user.getPhone());
			editor.putString("nickname", user.getNickName());

			editor.putString("mobile", user.getPhone());
			editor.commit();
			// 注册极光推送
			JPushInterface.setAlias(this, user.getToken(), new TagAliasCallback() {
				@Override
				public void gotResult(int i, String s, Set<String> strings) {
					
				}
			});
		}
	}

	@Override
	public void showPageTitle(String result) {
		setTitle(result);
	}

	@Override
	public void showOrderPrice(TicketOrderInfoEntity entity, CouponEntity mCouponEntity, double minus_amount, int quantity, double price) {
		LinearLayout linear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ticketpopwindows_item, null);
		TextView name = (TextView) linear.findViewById(R.id.name);
		TextView pri = (TextView) linear.findViewById(R.id.price);
		TextView couponpri = (TextView) linear.findViewById(R.id.couponppri);

		TextView jiangjia = (TextView) linear.findViewById(R.id.saleprice);
		View name_line = linear.findViewById(R.id.name_line);
		View coupon_line = linear.findViewById(R.id.coupon_line);
		RelativeLayout coupon_layout = (RelativeLayout) linear.findViewById(R.id.coupon);
		RelativeLayout jiangjiaLayout = (RelativeLayout) linear.findViewById(R.id.activity_sale);
		name.setText(entity.getPrice_name());

		pri.setText("￥" + price+"×"+quantity);

		if (mCouponEntity != null && !StringUtils.isEmpty(mCouponEntity.getAmount()) && !mCouponEntity.getAmount().equals("0.00")) {
			couponpri.setText("￥-" + mCouponEntity.getAmount());
		} else {
			coupon_layout.setVisibility(View.GONE);
			coupon_line.setVisibility(View.GONE);
		}

		if (minus_amount <= 0) {
			jiangjiaLayout.setVisibility(View.GONE);
		} else {
			jiangjia.setText("￥-" + quantity * minus_amount);
		}

		// A new popup is created on every call; being focusable and outside-touchable with a
		// background drawable lets a tap outside close it, and its dismiss listener undoes the
		// arrow and gradeLayout changes made by the anchorLayout click.
		popup = new PopupWindow(linear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				arrowImage.setBackgroundResource(R.drawable.on);
				gradeLayout.setVisibility(View.GONE);
			}
		});
		showPopup();

	}

	@Override
	public void showPrice(double priceTotal) {
		// Formats the total through CommonUtils.formatDecimal and prefixes ￥.
		sumPriceText.setText("￥" + CommonUtils.formatDecimal(priceTotal));
	}

	@Override
	public void showVolleyError(VolleyError volleyError) {
		// Any network error is reported with the same product-error message through
		// toastAndFinish.
		toastAndFinish("产品信息错误");
	}

	@Override
	public void showCardInfo() {
		findViewById(R.id.lo_card_info).setVisibility(View.VISIBLE);
	}
}
