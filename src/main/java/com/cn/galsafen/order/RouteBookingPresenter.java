/*
 * Drives a route booking screen by reading the booking keys from the launching Intent, then
 * chaining requests: the price calendar first, then the order info, then a default coupon, each
 * started from the previous callback. Adult and child counts, the selected date, the per-head
 * prices and the coupon are shared state, and refreshTotal rebuilds the total from them and pushes
 * it to the view after each change. attachView must run before initData, and most later calls read
 * orderInfo, so they rely on the order info having loaded. Submitting checks login, contacts and
 * the agreement flag, then either hands the parameter map to the view for traveler entry or posts
 * the booking and starts order polling.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.TravelOrderInfoEntity;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.TravelOrderView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.PreciseMath;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RouteBookingPresenter {

	private TravelOrderView view;
	/**
	 * adultCount starts at 1 and the minus listener never lowers it below 1, while childCount
	 * starts at 0 and may reach 0.
	 */
	private int adultCount = 1;
	private int childCount;
	/**
	 * Last total computed by refreshTotal; it is overwritten on every recompute.
	 */
	private double totalAmount;
	private String productId;
	private String priceId;
	private String pcId;
	/**
	 * When non-empty, activeType is also used as a request key: loadOrderInfo and bookRoute send
	 * activeId under the key it names, and selectDate refuses to open the calendar.
	 */
	public String activeType;
	private String activeId;
	/**
	 * Only submitOrder reads this flag; toggleAgreement and setAgreementAccepted change it.
	 */
	private boolean agreed;
	private TravelOrderInfoEntity orderInfo;
	/**
	 * Starts as the bean built from the Intent extras and is replaced by setSelectedDate.
	 */
	private DatePriceBean selectedDate;
	/**
	 * Stays null if the calendar request fails or returns null, since setDatePrices ignores null.
	 */
	private ArrayList<DatePriceBean> datePrices;
	private RequestQueue requestQueue;
	private OrderManager orderJumper;
	private String userId;
	/**
	 * Set true only when a default coupon arrives; selectCoupon opens the chooser only while it is
	 * true.
	 */
	public boolean couponApplied;
	private CouponEntity coupon;
	/**
	 * Numeric code derived from route_type in onOrderInfoLoaded; selectCoupon parses it with
	 * Integer.valueOf.
	 */
	private String productType;
	/**
	 * Per-adult price after subtracting the order's minus_amount, and per-child price, both set by
	 * setSelectedDate.
	 */
	private double adultPrice;
	private double childPrice;

	/**
	 * attachView must be called before this, because loadPriceCalendar shows the loading page
	 * straight away. requestQueue is assigned before that call because the request is queued on
	 * it. The date built from the extras stays in use until order info arrives and setSelectedDate
	 * recomputes the prices.
	 */
	public void initData(Intent intent) {
		priceId = intent.getStringExtra("price_id");
		productId = intent.getStringExtra("product_id");
		String startDate = intent.getStringExtra("start_date");
		String price = intent.getStringExtra("price");
		String childrenPrice = intent.getStringExtra("children_price");
		pcId = intent.getStringExtra("pc_id");
		activeType = intent.getStringExtra("active_type");
		activeId = intent.getStringExtra("active_id");

		selectedDate = new DatePriceBean();
		selectedDate.setDate(startDate);
		selectedDate.setPrice(price);
		selectedDate.setBaby_price(childrenPrice);

		// init http
		requestQueue = GalsafenApplication.getInstance().getRequestQueue();
		// load datePrices
		loadPriceCalendar();
		// init submitter
		orderJumper = OrderManager.getInstance();
	}

	/**
	 * Both outcomes of the calendar request continue to loadOrderInfo, so a failed calendar only
	 * leaves datePrices unset rather than stopping the screen.
	 */
	private void loadPriceCalendar() {
		view.loadingPage();
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("product_type", "route");
		post.put("product_id", productId);
		post.put("price_id", priceId);
		// The anonymous TypeToken subclass keeps the generic list type at runtime so the response
		// can be parsed into ArrayList<DatePriceBean>.
		Type dateType = new TypeToken<ArrayList<DatePriceBean>>() {
		}.getType();
		ApiRequest<ArrayList<DatePriceBean>> req = new ApiRequest<ArrayList<DatePriceBean>>(
				view, NewContants.URL_PRICES_CALENDAR, post, dateType,
				new Listener<ArrayList<DatePriceBean>>() {
					@Override
					public void onResponse(ArrayList<DatePriceBean> response) {
						onPriceCalendarLoaded(response);
					}

					protected void onPriceCalendarLoaded(
							ArrayList<DatePriceBean> entity) {
						setDatePrices(entity);
						loadOrderInfo();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadOrderInfo();
					}
				});
		requestQueue.add(req);

	}

	protected void setDatePrices(ArrayList<DatePriceBean> entity) {
		if (entity == null)
			return;
		datePrices = entity;
	}

	/**
	 * Also rerun by onUserChanged, because the user id is part of the request and can change the
	 * returned order info.
	 */
	private void loadOrderInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("product_id", productId);
		map.put("price_id", priceId);
		map.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		if (!StringUtils.isEmpty(activeType)) {
			map.put(activeType, activeId);
		}
		ApiRequest<TravelOrderInfoEntity> req = new ApiRequest<TravelOrderInfoEntity>(
				view, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
				NewContants.URL_ORDER_ROUTE, map,
				TravelOrderInfoEntity.class,
				new Listener<TravelOrderInfoEntity>() {
					@Override
					public void onResponse(TravelOrderInfoEntity result) {
						onOrderInfoLoaded(result);
					}

					protected void onOrderInfoLoaded(
							TravelOrderInfoEntity result) {
						// A null body is shown as an error through the view with a TimeoutError,
						// the same path a real network error takes.
						if (result != null) {
							view.loadPage();
							orderInfo = result;
							// Maps route_type to the product type code sent with coupon requests
							// and used as "usetype" in selectCoupon. Any other route_type leaves
							// productType unchanged.
							if (orderInfo.getRoute_type().equals("around"))
								productType = "5";
							else if (orderInfo.getRoute_type()
									.equals("inland"))
								productType = "3";
							else if (orderInfo.getRoute_type()
									.equals("foreign"))
								productType = "4";
							if ("Y".equals(orderInfo.getIs_need_id_card()))
								view.showCardInfo();
							// An empty or "N" coupon status means coupons are not allowed; any
							// other value shows the choosing text and requests the default coupon.
							if (!StringUtils.isEmpty(orderInfo
									.getCoupon_status()) && !orderInfo.getCoupon_status().equals("N")) {
								view.showCouponText(((Context)view).getString(
										R.string.chooseing_coupon));
								// load default coupon
								loadDefaultCoupon();
							} else {
								view.showCouponText("该产品不可使用优惠券");
							}
							// Reapplying the current date recomputes adultPrice with the
							// minus_amount of the newly loaded order info; refreshTotal must
							// follow it because it reads adultPrice and childPrice.
							setSelectedDate(selectedDate);
							refreshTotal();
							view.showTravelOrder(orderInfo, selectedDate);

						} else
							view.loaderror(new TimeoutError());
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						view.loaderror(error);
					}
				});
		requestQueue.add(req);

	}

	/**
	 * Relies on productType having just been set from route_type; the coupon callbacks only touch
	 * the coupon text, coupon and couponApplied, and refresh the total.
	 */
	private void loadDefaultCoupon() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("product_type", productType);
		map.put("product_id", productId);
		map.put("price_id", priceId);
		map.put("activity_type", activeType);
		map.put("activity_id", activeId);
		map.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		ApiRequest<CouponEntity> couponRequest =
				new ApiRequest<CouponEntity>(
						view, NewContants.URL_DEFAULT_COUPON,
						map, CouponEntity.class, new Listener<CouponEntity>() {
							@Override
							public void onResponse(CouponEntity couponBeans) {
								onCouponLoaded(couponBeans);
							}

							// The default coupon can arrive after the first total was shown, so
							// the total is refreshed again here. couponApplied is set only here,
							// so selectCoupon does nothing until a default coupon has been
							// returned.
							protected void onCouponLoaded(CouponEntity coupons) 
							{
								if (coupons != null) {
									couponApplied = true;
									coupon = coupons;
									view.showCouponText(coupons.getTitle());
									refreshTotal();
								} else { 
									view.showCouponText(((Context)view).getString(
										R.string.no_coupon));
								}
							}
						},
						new Response.ErrorListener() {
							public void onErrorResponse(VolleyError error) {
								view.showCouponText(((Context)view).getString(
									R.string.no_coupon));
							}
						});
		GalsafenApplication.getInstance().getRequestQueue().add(couponRequest);
	}

	/**
	 * minus_amount counts only when non-empty and non-zero. Example: price "300" and minus_amount
	 * "50" give adultPrice 250. When baby_price is empty, childPrice keeps its previous value; a
	 * non-numeric price throws NumberFormatException.
	 */
	public void setSelectedDate(DatePriceBean bean) {
		selectedDate = bean;
		double couponPrice = !StringUtils
				.isEmpty(orderInfo.getMinus_amount())
				&& Double.parseDouble(orderInfo.getMinus_amount()) != 0 ? Double
				.parseDouble(orderInfo.getMinus_amount()) : 0;
		adultPrice = Double.parseDouble(bean.getPrice()) - couponPrice;
		if (!StringUtils.isEmpty(bean.getBaby_price()))
			childPrice = Double.parseDouble(bean.getBaby_price());
	}

	public void attachView(TravelOrderView view) {
		this.view = view;
	}

	public void onUserChanged() {
		loadOrderInfo();
	}

	/**
	 * Opens the calendar with request code 0, passing every loaded date price wrapped in a
	 * DatePriceList and the current date as "currenttime".
	 */
	public void selectDate(Activity parent) {
		if (!StringUtils.isEmpty(activeType)) {
			return;
		}
		Intent intent = new Intent(parent, CalendarActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "line");
		if (orderInfo.getIs_sales_by_package().equals("Y"))
			bundle.putString("explain", orderInfo.getPackage_explain());
		DatePriceList datepricelist = new DatePriceList();
		datepricelist.setDatepriceList(datePrices);
		bundle.putSerializable("NewDatePricelist", datepricelist);
		intent.putExtras(bundle);
		intent.putExtra("currenttime", selectedDate.getDate());
		parent.startActivityForResult(intent, 0);
	}

	public boolean isAgreementAccepted() {
		return agreed;
	}

	public void toggleAgreement() {
		agreed = !agreed;
	}

	public void setAgreementAccepted(boolean agreed) {
		this.agreed = agreed;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Called once per counter row; a button is treated as the child control only when its id is
	 * R.id.childadd or R.id.childminius, and any other id counts as the adult control.
	 */
	public void bindCounter(final ImageView addButton,
			final ImageView minusButton, final TextView countView) {
		// the same listeners serve the adult and the child counter, told apart by button id
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean adult = addButton.getId() == R.id.childadd ? false
						: true;
				int count = adult ? adultCount : childCount;
				// The limit comes from most_buy_quantity on each click. Example: limit 5 and count
				// 4 lets the click raise it to 5, after which the add icon switches to its
				// disabled image.
				if (count < Integer.parseInt(orderInfo
						.getMost_buy_quantity())) {
					if (!adult) {
						childCount++;
						countView.setText(childCount + "");
					} else {
						adultCount++;
						countView.setText(adultCount + "");
					}
					refreshTotal();
					minusButton.setImageResource(R.drawable.minus_can);
					if ((adult ? adultCount : childCount) == Integer
							.parseInt(orderInfo.getMost_buy_quantity())) {
						addButton.setImageResource(R.drawable.add_cannot);
					}
				} else
					view.toast("购买张数不能超过"
							+ orderInfo.getMost_buy_quantity());
			}

		});

		minusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean adult = minusButton.getId() == R.id.childminius ? false
						: true;
				// Adults cannot go below 1 and children below 0; only the adult floor shows a
				// toast.
				int mostLess = adult ? 1 : 0;
				int count = adult ? adultCount : childCount;
				if (count > mostLess) {
					if (!adult) {
						childCount--;
						countView.setText(childCount + "");
					} else {
						countView.setText(--adultCount + "");
					}
					refreshTotal();
					// After any decrement the count is below the limit again, so the add icon is
					// switched back to its enabled image.
					addButton.setImageResource(R.drawable.add_can);
					if ((adult ? adultCount : childCount) == mostLess) {
						minusButton.setImageResource(R.drawable.minus_cannot);
					}
				} else if (adult)
					view.toast("购买张数不能小于1");
			}

		});
	}

	/**
	 * Total is adults times adultPrice plus children times childPrice minus the coupon amount.
	 * Example: 2 adults at 250, 1 child at 100 and a coupon of 30 give 570.
	 */
	private void refreshTotal() {
		double coupon = this.coupon == null ? 0 : Double
				.parseDouble(this.coupon.getAmount());

		totalAmount = PreciseMath.subtract(
				PreciseMath.add(PreciseMath.multiply(adultCount, adultPrice),
						PreciseMath.multiply(childCount, childPrice)), coupon);
		view.showPrice(totalAmount);
	}

	/**
	 * A result counts as a chosen coupon only when it carries a "code" extra; otherwise the coupon
	 * is cleared and the total recomputed without it.
	 */
	public void onCouponResult(Intent data) {
		if (data != null && data.getSerializableExtra("code") != null) {
			coupon = new CouponEntity();
			coupon.setAmount(data.getStringExtra("money"));
			coupon.setId(data.getStringExtra("id"));
			coupon.setCode(data.getStringExtra("code"));
			refreshTotal();
			view.showCouponText(data.getStringExtra("name"));
		} else {
			coupon = null;
			refreshTotal();
			view.showCouponText("未选择优惠券");
		}
	}

	/**
	 * Compares the returned CALENDAR_VIEW string with each loaded date after reformatting it as
	 * yyyy-MM-dd; an unparseable date becomes "" and cannot match. With no match, selectedDate
	 * stays unchanged.
	 */
	public void onCalendarResult(Intent data) {
		if (data == null || data.getStringExtra("CALENDAR_VIEW") == null)
			return;
		for (int i = 0; i < datePrices.size(); i++) {
			// Both formats share one pattern, so parse then format only normalizes the date text
			// for the string comparison.
			SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = "";
			try {
				date = outFormat.format(inFormat.parse(datePrices.get(i)
						.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (data.getStringExtra("CALENDAR_VIEW").equals(date)) {
				setSelectedDate(datePrices.get(i));
				break;
			}
		}
		// With no child price, or a price of "0", the child count is reset so children add nothing
		// to the total.
		if (selectedDate.getBaby_price() == null
				|| selectedDate.getBaby_price().equals("0"))
			childCount = 0;
		view.showTravelOrder(orderInfo, selectedDate);
		refreshTotal();
	}

	/**
	 * Without a logged-in user it asks the view to log in instead; the chooser intent carries the
	 * current coupon's id and code, or "" for both when none is set.
	 */
	public void selectCoupon() {
		if (StringUtils.isEmpty(GalsafenApplication.getInstance().getCurrentUserId())) {
			view.toLogin(false);
		} else {
			if (couponApplied) {
				Intent intent = new Intent();
				intent.putExtra("usetype",
						Integer.valueOf(productType));
				intent.putExtra("id", coupon == null ? "" : coupon.getId());
				intent.putExtra("code",
						coupon == null ? "" : coupon.getCode());
				intent.putExtra("priceId", priceId);
				intent.putExtra("activity_type", activeType);
				intent.putExtra("activity_id", activeId);
				view.onIntent(intent);
			}
		}
	}

	/**
	 * Checks run in order: login, then contact validation through OrderManager, then the agreement
	 * flag; the booking is sent only when all three pass.
	 */
	public void submitOrder(String name, String mobile) {
		if (StringUtils.isEmpty(GalsafenApplication.getInstance().getCurrentUserId())) {
			view.toLogin(false);
		} else {
			if (OrderManager.getInstance().validateContacts(view, name,
					mobile)) {
				if (agreed) {
					bookRoute(name, mobile);
				} else {
					view.dialog("请阅读并勾选预订须知");
				}
			}
		}
	}

	private void bookRoute(String name, String mobile) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("product_id", productId);
		map.put("price_id", priceId);
		map.put("origin", "app-android");
		map.put("travel_date", selectedDate.getDate());
		map.put("contact_name", name);
		map.put("contact_mobile", mobile);
		// child_quantity is always sent, as "0" when there are no children.
		map.put("quantity", String.valueOf(adultCount));
		if (childCount > 0)
			map.put("child_quantity", String.valueOf(childCount));
		else
			map.put("child_quantity", "0");
		map.put("sign_mail", "contact@mail.example");
		map.put("coupon_id", coupon == null ? "" : coupon.getId());
		map.put("coupon_code", coupon == null ? "" : coupon.getCode());
		map.put("user_id", userId);
		if (!StringUtils.isEmpty(activeType)) {
			map.put(activeType, activeId);
		}
		// When ID cards are needed the request is not sent here; the view receives the map, the
		// number of ID entries (adults times id_card_info_per_num, e.g. 2 × 1 = 2) and the child
		// count.
		if ("Y".equals(orderInfo.getIs_need_id_card()))
			view.showTravelers(map,
					adultCount
							* Integer.parseInt(orderInfo
									.getId_card_info_per_num()), childCount);
		else {
			ApiRequest<BookEntity> book = new ApiRequest<BookEntity>(
					view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
					ApiRequest.ToastMode.TOAST, NewContants.URL_BOOK_ROUTE, map,
					BookEntity.class, new Listener<BookEntity>() {
						@Override
						public void onResponse(BookEntity result) {
							onBookSuccess(result);
						}

					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The loading dialog shown by this request mode is dismissed before
							// the error toast.
							view.dismissDialog();
							view.toast("网络异常请重试");
						}
					});
			requestQueue.add(book);
		}

	}

	/**
	 * A null booking result is ignored; otherwise the new order id is handed to OrderManager for
	 * polling.
	 */
	protected void onBookSuccess(BookEntity book) {
		if (book != null)
			orderJumper.startOrderPolling(book.getOrder_id(), 5, view);
	}

	/**
	 * Fills the price breakdown popup from the current state: the child row is hidden when there
	 * are no children, and the coupon row when there is no coupon or its amount is "0" or "".
	 */
	public void fillPopupContent(LinearLayout view) {
		TextView adultend = (TextView) view.findViewById(R.id.adultprice);
		TextView childend = (TextView) view.findViewById(R.id.childprice);
		TextView couponprice = (TextView) view.findViewById(R.id.couponppri);
		TextView adultprice_title = (TextView) view
				.findViewById(R.id.adultprice_title);
		View adult_line = view.findViewById(R.id.adult_line);
		View child_line = view.findViewById(R.id.child_line);
		View couponp_line = view.findViewById(R.id.couponp_line);
		TextView saleprice = (TextView) view.findViewById(R.id.saleprice);
		RelativeLayout coupon = (RelativeLayout) view.findViewById(R.id.coupon);
		RelativeLayout childlayout = (RelativeLayout) view
				.findViewById(R.id.childlayout);
		RelativeLayout activity_sale = (RelativeLayout) view
				.findViewById(R.id.activity_sale);
		if (orderInfo.getIs_sales_by_package().equals("Y")) {
			adultprice_title.setText("套餐价格");
		}
		adultend.setText("￥" + selectedDate.getPrice() + "×" + adultCount);
		if (childCount == 0) {
			childlayout.setVisibility(View.GONE);
			adult_line.setVisibility(View.GONE);
		} else {
			childend.setText("￥" + selectedDate.getBaby_price() + "×"
					+ childCount);
		}
		if (this.coupon == null || this.coupon.getAmount().equals("0")
				|| this.coupon.getAmount().equals("")) {
			coupon.setVisibility(View.GONE);
			child_line.setVisibility(View.GONE);
		} else
			couponprice.setText("￥-" + this.coupon.getAmount());
		if (StringUtils.isEmpty(orderInfo.getMinus_amount())
				|| Double.parseDouble(orderInfo.getMinus_amount()) == 0) {
			activity_sale.setVisibility(View.GONE);
			couponp_line.setVisibility(View.GONE);
		} else {
			// The activity discount is minus_amount times the adult count as a double, e.g. 50 × 2
			// shows "￥-100.0".
			saleprice.setText("￥-"
					+ Double.parseDouble(orderInfo.getMinus_amount())
					* adultCount);
		}

	}

}
