/*
 * Books one item of a free-travel tour: the intent supplies a scenic listing and an index into its
 * first show's visit list. A worker thread loads departure-date prices and coupons while a loading
 * dialog is shown. The user then picks a date in the calendar screen and adults, babies, invoice
 * and coupon in other screens, and each result comes back through onActivityResult. Those results
 * update the shared selectedPrice, adults, babies, couponMoney and totalPrice, from which the
 * totals are redrawn. Submitting builds form parameters, posts them on another thread, and
 * ActivityHandler opens the order detail on the main thread.
 */
package com.cn.caldedor;

import com.cn.jalnenex.NewContants;
import com.cn.ralrazo.ui.CalendarView;
import com.cn.jalnenex.DatePriceList;
import android.os.Message;
import android.os.Handler;
import com.cn.ixvetec.ShareHelper;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cn.beldelix.OrderManager;
import com.cn.jalvovia.HttpUtil;
import com.cn.obvovan.LoadingDialog;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.PhoneValidator;
import com.cn.jalnenex.Address;
import com.cn.jalnenex.JsonScenicList;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.NewJsonCouponList;
import com.cn.jalnenex.Peoples;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Activity_Orders_Travel_Free extends Activity {
	/**
	 * Only decides the coupon usetype, and only when bookingType is not 1, 2 or 3.
	 */
	private int tourType;
	private TextView dateText, priceText, peopleCountText, babyCountText,
			totalText, priceDetailText, couponText, activityText, payTotalText,
			invoiceText, couponInfoText;
	/**
	 * Index into the first show's visit list; every item lookup uses it, and it is forwarded to
	 * the order detail screen.
	 */
	private int itemIndex;
	private EditText contactNameEdit, contactPhoneEdit;
	/**
	 * Shown in onCreate and dismissed only when DATES_LOADED is handled.
	 */
	LoadingDialog loadingHelper;
	// 日历
	CalendarHelper calendarHelper;
	// 展示项目
	private JsonScenicList scenicList;
	// 日期价格请求参数
	HashMap<String, String> params;
	// 优惠券
	NewJsonCouponList couponList;
	/**
	 * An empty couponCode means no coupon and is still sent as coupon_id; couponMoney stays a
	 * string because every total parses it with Integer.parseInt, and "0" means no discount.
	 */
	private String couponCode = "", couponMoney = "0";
	/**
	 * Set by worker threads when their request or parsing throws; read later on the UI thread by
	 * the handler and the coupon bar.
	 */
	private boolean couponLoadFailed, dateLoadFailed;
	/**
	 * Comes from the "type" extra: 1 or 2 map to coupon usetype 3, and 3 maps to usetype 4.
	 */
	private int bookingType;
	/**
	 * Created while the activity is constructed on the main thread, so worker threads can post
	 * results that run on the main thread.
	 */
	ActivityHandler activityHandler = new ActivityHandler(this);

	/**
	 * Returned by the tourist screen under request codes 208 and 211; both stay null until the
	 * user picks people.
	 */
	private Peoples adults, babies;// 存放用户保存的信息
	/**
	 * Price before the coupon is taken off; it stays null when the item price is the non-numeric
	 * placeholder and no date has been chosen yet.
	 */
	private Double totalPrice;
	/**
	 * Five slots: title, recipient, address, zip and phone, filled by the invoice result; null
	 * means no invoice.
	 */
	private String[] invoiceInfo;
	private OrderManager inputHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_travel_free);
		loadingHelper = new LoadingDialog(this);
		Intent intent = getIntent();
		// getExtras() must return a bundle here, so the activity has to be started with extras.
		tourType = intent.getExtras().getInt("tourstype");
		itemIndex = intent.getIntExtra("item", 0);
		scenicList = (JsonScenicList) intent.getExtras().getSerializable(
				"scenic");
		bookingType = intent.getExtras().getInt("type");
		Log.i("traval_free_scenic_minteamount",
				scenicList.getToursVisitShow().get(0).getVisitlist()
						.get(itemIndex).getMinus_amount() + "");
		// 立减金额
		if (scenicList.getToursVisitShow().get(0).getVisitlist() != null) {
			// Per-person reduction: a minus amount of "20" gives 20.0, which is later multiplied
			// by the head count.
			reduction = Double.parseDouble(scenicList.getToursVisitShow()
					.get(0).getVisitlist().get(itemIndex).getMinus_amount());
		}
		((TextView) findViewById(R.id.name)).setText(scenicList
				.getToursVisitShow().get(0).getVisitlist().get(itemIndex)
				.getTitle());
		totalText = (TextView) findViewById(R.id.orders_total);
		totalText.setText("未选择价格");
		peopleCountText = (TextView) findViewById(R.id.number_info);
		babyCountText = (TextView) findViewById(R.id.number_info2);
		priceDetailText = (TextView) findViewById(R.id.orders_count);
		couponText = (TextView) findViewById(R.id.orders_coupon);
		activityText = (TextView) findViewById(R.id.orders_act);
		payTotalText = (TextView) findViewById(R.id.travel_order1);
		invoiceText = (TextView) findViewById(R.id.invoice_info);
		couponInfoText = (TextView) findViewById(R.id.coupon_info);
		contactNameEdit = (EditText) findViewById(R.id.people_info);
		contactPhoneEdit = (EditText) findViewById(R.id.phone_info);

		dateText = (TextView) findViewById(R.id.date_tv);
		priceText = (TextView) findViewById(R.id.price_tv);
		activityText.setText(getString(R.string.orders_act, 0));
		priceDetailText.setText("未选择价格");
		couponText.setText(getString(R.string.orders_coupon, couponMoney));

		// 立减金额
		if (reduction != 0.0) {
			activityText.setText("立减活动￥：" + reduction + "元");
		}
		// 判断总价格
		if (!scenicList.getToursVisitShow().get(0).getVisitlist()
				.get(itemIndex).getGalsafen_price().equals("实价电询")) {
			totalPrice = Double.parseDouble(scenicList.getToursVisitShow()
					.get(0).getVisitlist().get(itemIndex).getGalsafen_price())
					- reduction;
		}
		payTotalText.setText("未选择价格");
		RelativeLayout priceDetailHolder = (RelativeLayout) findViewById(R.id.price);
		priceDetailHolder.setOnClickListener(new PriceClickListener(this));

		loadingHelper.showLoading();
		// 后台加载日期价格
		calendarHelper = new CalendarHelper(this);
		// Must exist before the thread starts, because loadVisitDates writes visitid and toursid
		// into it.
		params = new HashMap<String, String>();
		// One thread loads the date prices first and the coupons second, then signals
		// DATES_LOADED.
		DateLoadTask dateLoadTask = new DateLoadTask(this);
		Thread h = new Thread(dateLoadTask);
		h.start();
		inputHelper = OrderManager.getInstance();
		// Refills the contact fields that onPause saved, so returning to the screen keeps the
		// typed name and phone.
		inputHelper.restoreContacts(this, contactNameEdit, contactPhoneEdit);
	}

	@Override
	protected void onPause() {
		super.onPause();
		inputHelper.saveContacts(this, contactNameEdit, contactPhoneEdit);
	}

	/**
	 * Starts empty; a null date means no departure is chosen, and the tourist pickers and order
	 * submission refuse to go on until one is.
	 */
	private DatePriceBean selectedPrice = new DatePriceBean();

	/**
	 * A baby price that is null, empty or "0" marks the product as adults only and hides the baby
	 * arrow; otherwise the label is reset to zero people and the arrow is shown.
	 */
	private void refreshBabyInput() {
		if (selectedPrice.getBaby_price() == null
				|| "".equals(selectedPrice.getBaby_price())
				|| "0".equals(selectedPrice.getBaby_price())) {
			babyCountText.setText("该产品仅限成人");
			babyCountText.setTextColor(getResources().getColor(
					R.color.dark_gray));
			((ImageView) findViewById(R.id.number_arrow2))
					.setVisibility(View.INVISIBLE);
		} else {
			babyCountText.setText("0人");
			babyCountText.setTextColor(getResources().getColor(
					R.color.light_blue));
			((ImageView) findViewById(R.id.number_arrow2))
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the worker thread. It sends the stored userid and a usetype chosen the same way as
	 * the coupon bar does. On any exception it logs, sets couponLoadFailed and returns the empty
	 * list made above.
	 */
	public NewJsonCouponList loadCoupons() {

		String userid = "";
		SharedPreferences preferences = getSharedPreferences("mData", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		NewJsonCouponList couponList = new NewJsonCouponList();
		try {
			userid = preferences.getString("userid", "");
			map.put("userid", userid);

			// bookingType wins over tourType: bookingType 0 with tourType 3 gives usetype 4, and
			// if no branch matches, no usetype is sent.
			if (bookingType == 1 || bookingType == 2) {
				map.put("usetype", "3");
			} else if (bookingType == 3) {
				map.put("usetype", "4");
			} else if (tourType == 2) {
				map.put("usetype", "3");
			} else if (tourType == 3) {
				map.put("usetype", "4");
			}

			String couponJson = HttpUtil.request(
					"http://www.tour-shop.example/index.php?m=app&c=coupon&a=coupon",
					map, "UTF-8");
			Gson jsonMapper = new Gson();
			// Gson may give null for an empty body, which the DATES_LOADED handler replaces with
			// an empty list.
			couponList = jsonMapper.fromJson(couponJson, NewJsonCouponList.class);
			Log.i(couponJson, couponJson);
		} catch (Exception e) {
			e.printStackTrace();
			couponLoadFailed = true;
		}
		return couponList;
	}

	/**
	 * Takes one fragment that follows a visit_special_price key and reads the price object for
	 * each of the next 60 days, today included, in date order.
	 */
	public ArrayList<DatePriceBean> parsePrices(String pricesJson)
			throws ParseException, JSONException {
		ArrayList<DatePriceBean> datePrices = new ArrayList<DatePriceBean>();
		JSONTokener jsonTokener = new JSONTokener(pricesJson);
		JSONObject priceObject = (JSONObject) jsonTokener.nextValue();

		String today = CommonUtils.getCurrentDate();
		for (int i = 0; i < 60; i++) {
			String priceDate = CommonUtils.addDaysToDate(today, i);
			// Keys in the response lack zero padding, so a "-0" in the month or day is removed,
			// turning "-03" into "-3", before the key is looked up.
			priceDate = priceDate.replace("-0", "-");
			// The substring test is a cheap prefilter; if getJSONObject still fails, the error is
			// logged and that day is skipped.
			if (pricesJson.contains(priceDate)) {
				JSONObject objectTmp = null;
				try {
					objectTmp = priceObject.getJSONObject(priceDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (objectTmp != null) {
					DatePriceBean newDatePrice = new DatePriceBean();
					// Each day object needs date, price, number and baby_price, or getString
					// throws a JSONException that reaches loadVisitDates and sets dateLoadFailed.
					newDatePrice.setDate(objectTmp.getString("date"));
					newDatePrice.setPrice(objectTmp.getString("price"));
					newDatePrice.setNumber(objectTmp.getString("number"));
					newDatePrice.setBaby_price(objectTmp
							.getString("baby_price"));
					datePrices.add(newDatePrice);
				}
			}
		}
		return datePrices;
	}

	/**
	 * Returns the text between each occurrence of start and the next end. start is a regular
	 * expression for split. For "K1}]K2}]" with start "K" and end "}]", split gives "", "1}]" and
	 * "2}]", and the result is "1" and "2". Text before the first start is skipped, and a piece
	 * without end makes substring throw.
	 */
	public ArrayList<String> splitBetween(String s, String start, String end) {
		ArrayList<String> strings = new ArrayList<String>();

		String[] stringTmps = s.split(start);
		for (int i = 0; i + 1 < stringTmps.length; i++) {
			int endIndexTmp = stringTmps[i + 1].indexOf(end);
			String stringTmp = stringTmps[i + 1].substring(0, endIndexTmp);
			strings.add(stringTmp);
		}
		return strings;
	}

	/**
	 * Fills params, fetches the visit dates and cuts out every visit_special_price fragment. It
	 * parses each fragment into date prices, then, for 60 days from today's midnight, appends the
	 * entries that fall on each day to matchedPrices. Any exception sets dateLoadFailed, and
	 * matchedPrices keeps whatever was added before the failure.
	 */
	public void loadVisitDates(HashMap<String, String> params) {
		ArrayList<String> priceJsons;
		ArrayList<DatePriceBean> newDatePrices = new ArrayList<DatePriceBean>();
		try {
			int visitId = scenicList.getToursVisitShow().get(0).getVisitlist()
					.get(itemIndex).getId();
			int toursId = Integer.parseInt(scenicList.getToursVisitShow().get(0).getId());
			params.put("visitid", visitId + "");
			params.put("toursid", toursId + "");
			String scenicJsonString = HttpUtil.request(
					"http://www.tour-shop.example/index.php?m=app&c=tours&a=tours_visit_date",
					params, "UTF-8");
			Log.i(scenicJsonString, scenicJsonString);
			String tagStartString = "\"visit_special_price\":";
			String tagEndString = "}]";
			priceJsons = splitBetween(scenicJsonString, tagStartString,
					tagEndString);
			for (int i = 0; i < priceJsons.size(); i++) {
				String priceString = priceJsons.get(i);
				newDatePrices.addAll(parsePrices(priceString));
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and then parsing cuts the time down to midnight, so the exact compareTo
			// in filterPricesByDate can match dates parsed without a time.
			String dateString = dateFormat.format(new Date());
			Date date = dateFormat.parse(dateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			for (int i = 0; i < 60; i++) {
				filterPricesByDate(newDatePrices, calendar);
				calendar.add(Calendar.DATE, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dateLoadFailed = true;
		}

	}

	// 立减金额
	private Double reduction = 0.0;

	/**
	 * Total is price times adults plus baby price times babies, minus the reduction for each
	 * person; the coupon is taken off only for display. Example: price 300, 2 adults, baby price
	 * 150, 1 baby, reduction 20 and coupon 50 give 600 + 150 - 60 = 690, shown as 640.00. For
	 * adults-only products, babies are left out.
	 */
	private void updatePeoplePrice(Peoples adults) {
		if (adults != null && adults.getPeople().size() != 0) {
			peopleCountText.setText(adults.getPeople().size() + "人");

			if (selectedPrice.getBaby_price() == null
					|| "".equals(selectedPrice.getBaby_price())
					|| "0".equals(selectedPrice.getBaby_price())) {
				priceDetailText.setText("￥" + selectedPrice.getPrice() + "×"
						+ adults.getPeople().size());

				totalPrice = (Double.parseDouble(selectedPrice.getPrice()) * adults
						.getPeople().size())
						- (adults.getPeople().size() * reduction);
			} else {
				int babySize = 0;
				if (babies != null) {
					babySize = babies.getPeople().size();
				}
				priceDetailText.setText("￥" + selectedPrice.getPrice() + "×"
						+ adults.getPeople().size() + "+"
						+ selectedPrice.getBaby_price() + "×" + babySize);

				totalPrice = (Double.parseDouble(selectedPrice.getPrice()) * adults
						.getPeople().size() + Double.parseDouble(selectedPrice
						.getBaby_price()) * babySize)
						- ((adults.getPeople().size() + babySize) * reduction);
			}

			// 渠道价=原价-优惠-优惠券
			totalText.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalPrice
					- Integer.parseInt(couponMoney))));
			payTotalText.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalPrice
					- Integer.parseInt(couponMoney))));
		} else {
			// With no adults chosen, or an empty list, the price is for one person.
			totalPrice = Double.parseDouble(selectedPrice.getPrice())
					- reduction;
			// 渠道价=原价-优惠-优惠券
			totalText.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalPrice
					- Integer.parseInt(couponMoney))));

			if (adults != null) {
				priceDetailText.setText("￥" + selectedPrice.getPrice() + "×"
						+ adults.getPeople().size());
				peopleCountText.setText(adults.getPeople().size() + "人");
			} else {
				priceDetailText.setText("￥" + selectedPrice.getPrice() + "×"
						+ 1);
			}

			payTotalText.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalPrice
					- Integer.parseInt(couponMoney))));
		}
	}

	// 把所有当前日期的价格筛选放入matched列表中
	ArrayList<DatePriceBean> matchedPrices = new ArrayList<DatePriceBean>();

	/**
	 * Appends to matchedPrices the entries whose parsed date equals the calendar's day, without
	 * clearing the list first. A date that cannot be parsed throws ParseException back to
	 * loadVisitDates.
	 */
	private void filterPricesByDate(ArrayList<DatePriceBean> datePriceList,
			Calendar calendar) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		for (int i = 0; i < datePriceList.size(); i++) {
			Calendar calendarTmp = Calendar.getInstance();
			Date date = dateFormat.parse(datePriceList.get(i).getDate());
			calendarTmp.setTime(date);
			if (calendarTmp.getTime().compareTo(calendar.getTime()) == 0) {
				matchedPrices.add(datePriceList.get(i));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The calendar returns the chosen date under the "CAlENDARVIEW" key. With no loaded date
		// prices, the item price is used after trimming its last two characters; otherwise the
		// matching entry becomes selectedPrice.
		case 0:
			if (data != null && data.getStringExtra("CAlENDARVIEW") != null) {
				String dateString = data.getStringExtra("CAlENDARVIEW");
				String priceString = scenicList.getToursVisitShow().get(0)
						.getVisitlist().get(itemIndex).getGalsafen_price()
						+ "";
				if (matchedPrices.size() == 0) {
					selectedPrice.setPrice(priceString.substring(0,
							priceString.length() - 2));
					selectedPrice.setDate(dateString);
				}
				for (int i = 0; i < matchedPrices.size(); i++) {
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String dateTmp = "";
					try {
						// Parsing and formatting again gives the stored date zero padding, so it
						// compares equal to the calendar's string; a parse failure leaves it
						// empty, and that entry never matches.
						dateTmp = dateFormat.format(dateFormat
								.parse(matchedPrices.get(i).getDate()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (dateString.equals(dateTmp)) {
						selectedPrice = matchedPrices.get(i);
						priceString = matchedPrices.get(i).getPrice();
						break;
					}
				}
				dateText.setText(dateString);
				priceText.setText(priceString + "元");
				// Totals are recomputed before the baby row is refreshed, and both read the new
				// selectedPrice.
				updatePeoplePrice(adults);
				refreshBabyInput();
			}
			break;
		// The order detail screen came back: this passes result 100 with isfinish set to its
		// caller and closes.
		case 100:
			Intent intent = new Intent();
			intent.putExtra("isfinish", true);
			setResult(100, intent);
			finish();
			break;
		case 208:
			if (data != null && data.getSerializableExtra("peoples") != null) {
				adults = (Peoples) data.getSerializableExtra("peoples");
				// Without a chosen price there is nothing to multiply, so only the head count is
				// shown.
				if (selectedPrice.getPrice() != null) {
					updatePeoplePrice(adults);
				} else {
					peopleCountText
							.setText(adults.getPeople().size() + "人");
				}
			}
			break;
		// The presence of the "code" extra means a coupon was picked, and its money must parse as
		// an int. Without it the coupon is cleared back to "0", and the totals are redrawn
		// whenever a total exists.
		case NewContants.GETCOUPON:
			if (data != null && data.getSerializableExtra("code") != null) {
				couponMoney = data.getStringExtra("money");
				couponText.setText(getString(R.string.orders_coupon,
						couponMoney));
				couponCode = data.getStringExtra("code");
				if (totalPrice != null) {
					totalText.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalPrice
							- Integer.parseInt(couponMoney))));
					payTotalText.setText(getString(R.string.orders_total,
							new DecimalFormat("0.00").format(totalPrice - Integer.parseInt(couponMoney))));
				}
				couponInfoText.setText(data.getStringExtra("name"));
			} else {
				couponMoney = "0";
				couponText.setText(getString(R.string.orders_coupon,
						couponMoney));
				couponCode = "";
				if (totalPrice != null) {
					totalText.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalPrice
							- Integer.parseInt(couponMoney))));
					payTotalText.setText(getString(R.string.orders_total,
							new DecimalFormat("0.00").format(totalPrice - Integer.parseInt(couponMoney))));
				}
				couponInfoText.setText("未选择优惠券");
			}
			break;
		case 210:
			// A title means an invoice is wanted; the Address extra must then be present, since
			// its fields are read directly.
			if (data != null && data.getStringExtra("title") != null) {
				invoiceInfo = new String[5];
				invoiceInfo[0] = data.getStringExtra("title");
				invoiceInfo[4] = data.getStringExtra("phone");
				Address address = (Address) data.getSerializableExtra("address");
				invoiceInfo[1] = address.getPeople();
				invoiceInfo[2] = address.getAddress();
				invoiceInfo[3] = address.getZip();

				invoiceText.setText("需要");
			} else {
				invoiceText.setText("不需要");
				invoiceInfo = null;
			}
			break;
		case 211:
			// Applies the same formula as updatePeoplePrice with the new baby list, counting zero
			// adults if none were chosen. This picker only opens when a baby price exists, so
			// parsing it is expected to succeed.
			if (data != null && data.getSerializableExtra("peoples") != null) {
				babies = (Peoples) data.getSerializableExtra("peoples");

				if (babies != null) {
					babyCountText.setText(babies.getPeople().size() + "人");
					int adultSize = 0;
					if (adults != null) {
						adultSize = adults.getPeople().size();
					}
					priceDetailText.setText("￥" + selectedPrice.getPrice() + "×"
							+ adultSize + "+" + selectedPrice.getBaby_price()
							+ "×" + babies.getPeople().size());

					totalPrice = (Double.parseDouble(selectedPrice.getPrice()) * adultSize + Double
							.parseDouble(selectedPrice.getBaby_price())
							* babies.getPeople().size())
							- ((adultSize
									+ babies.getPeople().size())
									* reduction);

					// 渠道价=原价-优惠-优惠券
					totalText.setText(getString(R.string.orders_total,
							new DecimalFormat("0.00").format(totalPrice - Integer.parseInt(couponMoney))));
					payTotalText.setText(getString(R.string.orders_total,
							new DecimalFormat("0.00").format(totalPrice - Integer.parseInt(couponMoney))));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches taps by view id: header buttons, the people, invoice and coupon bars, and the
	 * submit button.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Custom Head
		case R.id.titleleft:
			finish();
			break;
		case R.id.titlehorse:
			new ShareHelper(this).open();
			break;
		case R.id.number_bar:
			// Adults can only be picked after a departure date, because pricing needs
			// selectedPrice.
			if (selectedPrice.getDate() == null
					|| "".equals(selectedPrice.getDate())) {
				Toast.makeText(this, "请选择出发日", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, Activity_Add_Tourist.class);
				intent.putExtra("type", 1);
				intent.putExtra("data", adults);
				startActivityForResult(intent, 208);
			}

			break;
		case R.id.number_bar2:
			if (selectedPrice.getDate() == null
					|| "".equals(selectedPrice.getDate())) {
				Toast.makeText(this, "请选择出发日", Toast.LENGTH_SHORT).show();
			} else {
				// Adults-only products ignore the tap on the baby row.
				if (selectedPrice.getBaby_price() == null
						|| "".equals(selectedPrice.getBaby_price())
						|| "0".equals(selectedPrice.getBaby_price())) {
				} else {
					Intent intent2 = new Intent(this,
							Activity_Add_Tourist.class);
					intent2.putExtra("type", 2);
					intent2.putExtra("data", babies);
					startActivityForResult(intent2, 211);
				}
			}

			break;
		// 发票
		case R.id.invoice_bar:
			Intent invoiceIntent = new Intent(this, Activity_Invoice.class);
			// The current invoice choice is read back from the label text that result 210 set.
			if ("不需要".equals(invoiceText.getText().toString())) {
				invoiceIntent.putExtra("invoice", false);
			} else if ("需要".equals(invoiceText.getText().toString())) {
				invoiceIntent.putExtra("invoice", true);
			}
			startActivityForResult(invoiceIntent, 210);
			break;
		// 优惠券
		case R.id.coupon_bar:
			SharedPreferences preferences = getSharedPreferences("mData", 0);
			String userid = preferences.getString("userid", "");
			// An empty userid sends the user to login with backToOrder set instead of opening
			// coupons.
			if (userid.equals("")) {
				Intent intent3 = new Intent(this,
						ActivityMyjuntu_Login.class);
				intent3.putExtra("backToOrder", "true");
				startActivity(intent3);
			} else {
				// This relies on the loader having finished, since couponList is only set on the
				// worker thread.
				if (couponLoadFailed) {
					Toast.makeText(this, "优惠券加载失败，请检查网络", Toast.LENGTH_SHORT)
							.show();
				} else if (couponList.getCouponList().size() == 0) {
					Toast.makeText(this, "优惠券已用完或已过期", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent couponIntent = new Intent(this,
							Activity_Coupon.class);
					// Same usetype choice as loadCoupons, so the coupon screen filters the way the
					// coupons were loaded.
					if (bookingType == 1 || bookingType == 2) {
						couponIntent.putExtra("usetype", 3);
					} else if (bookingType == 3) {
						couponIntent.putExtra("usetype", 4);
					} else if (tourType == 2) {
						couponIntent.putExtra("usetype", 3);
					} else if (tourType == 3) {
						couponIntent.putExtra("usetype", 4);
					}
					couponIntent.putExtra("code", couponCode);
					startActivityForResult(couponIntent, NewContants.GETCOUPON);
				}
			}
			break;
		case R.id.travel_order2:
			
			// isFastDoubleClick lets rapid repeated taps through only once, so one order is not
			// posted twice.
			if(!OrderManager.getInstance().isFastDoubleClick()){
				HashMap<String, String> submitParams = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getSharedPreferences(
						"mData", 0);
				// An empty preferences file is taken to mean nobody is logged in.
				if (sharedPreferences.getAll().size() == 0) {
					Intent intent3 = new Intent(this,
							ActivityMyjuntu_Login.class);
					intent3.putExtra("backToOrder", "true");
					startActivity(intent3);
				} else {
					// Checks run in order: contact name, phone present, phone format, departure
					// date, then adults. The first failure shows its toast and stops.
					if (contactNameEdit.getText().toString().equals("")) {
						Toast.makeText(this, "请填写联系人", Toast.LENGTH_SHORT).show();
					} else if (contactPhoneEdit.getText().toString().equals("")) {
						Toast.makeText(this, "请填写联系手机", Toast.LENGTH_SHORT).show();
					} else if (!PhoneValidator.isMobile(contactPhoneEdit
							.getText().toString())) {
						Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (selectedPrice.getDate() == null
								|| "".equals(selectedPrice.getDate())) {
							Toast.makeText(this, "请选择出发日", Toast.LENGTH_SHORT)
									.show();
						} else {
							submitParams.put("tours_id",
									scenicList.getToursVisitShow().get(0).getId() + "");
							submitParams.put("visit_id",
									scenicList.getToursVisitShow().get(0)
											.getVisitlist().get(itemIndex).getId()
											+ "");
							submitParams.put("to_date", selectedPrice.getDate());
							submitParams.put("realname", contactNameEdit
									.getText().toString());
							submitParams.put("mobile", contactPhoneEdit
									.getText().toString());
	
							if (adults == null) {
								Toast.makeText(this, "请填写旅客信息", Toast.LENGTH_SHORT)
										.show();
							} else {
								submitParams.put("person_number", adults
										.getPeople().size() + "");
	
								if (babies != null) {
									submitParams.put("baby_number", babies.getPeople()
											.size() + "");
								}
								// Tourists are numbered from 1, adults first and babies after
								// them: 2 adults and 1 baby give entries 1, 2 and 3.
								int adultsSize = 0;
								if (adults != null) {
									adultsSize = adults.getPeople().size();
									for (int i = 0; i < adults.getPeople().size(); i++) {
										submitParams.put("tourist[" + (i + 1) + "][name]",
												adults.getPeople().get(i).getName());
										submitParams.put("tourist[" + (i + 1)
												+ "][id_type]", "身份证");
										submitParams.put("tourist[" + (i + 1)
												+ "][id_code]", adults.getPeople().get(i)
												.getCard());
										submitParams.put("tourist[" + (i + 1) + "][mobile]",
												adults.getPeople().get(i).getTele());
									}
								}
	
								if (babies != null) {
									for (int j = 0; j < babies.getPeople().size(); j++) {
										submitParams
												.put("tourist["
														+ (j + adultsSize + 1)
														+ "][name]", babies.getPeople()
														.get(j).getName());
										submitParams.put("tourist["
												+ (j + adultsSize + 1) + "][id_type]",
												"身份证");
										submitParams.put("tourist["
												+ (j + adultsSize + 1) + "][id_code]",
												babies.getPeople().get(j).getCard());
										submitParams.put("tourist["
												+ (j + adultsSize + 1) + "][mobile]",
												babies.getPeople().get(j).getTele());
									}
								}
	
								submitParams.put("sign_mail", "sign_mail@mail.example");
								submitParams.put("coupon_id", couponCode);
								String userId = sharedPreferences.getString(
										"userid", "");
								submitParams.put("user_id", userId);
								if (invoiceInfo != null) {
									submitParams.put("invoice[title]", invoiceInfo[0]);
									submitParams.put("invoice[name]", invoiceInfo[1]);
									submitParams.put("invoice[address]",
											invoiceInfo[2]);
									submitParams.put("invoice[zip]", invoiceInfo[3]);
									submitParams.put("invoice[mobile]",
											invoiceInfo[4]);
								}
								// The network post runs off the UI thread; its result comes back
								// as an ORDER_DONE message.
								new Thread(new OrderSubmitTask(this, submitParams))
										.start();
							}
						}
	
					}
				}
			}
			break;
		}
	}

	/**
	 * Static nested listener holding the activity, used to open the calendar from the price row.
	 */
	static class PriceClickListener implements View.OnClickListener {
		private final Activity_Orders_Travel_Free activity;

		PriceClickListener(Activity_Orders_Travel_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.calendarHelper.open();
		}
	}

	/**
	 * The handler treats any message other than DATES_LOADED as an order result.
	 */
	static final int DATES_LOADED = 1;
	static final int ORDER_DONE = 2;

	/** 后台取出发日价格和可用优惠券 */
	static class DateLoadTask implements Runnable {
		private final Activity_Orders_Travel_Free activity;

		DateLoadTask(Activity_Orders_Travel_Free activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.loadVisitDates(activity.params);
			activity.couponList = activity.loadCoupons();
			activity.activityHandler.sendEmptyMessage(DATES_LOADED);
		}
	}

	/** 价格取到后关掉加载框；下单结果：成功进入订单详情，失败时提示 */
	static class ActivityHandler extends Handler {
		private final Activity_Orders_Travel_Free activity;

		ActivityHandler(Activity_Orders_Travel_Free activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DATES_LOADED) {
				if (activity.couponList == null) {
					activity.couponList = new NewJsonCouponList();
				}
				activity.loadingHelper.dismiss();
				if (activity.dateLoadFailed) {
					Toast.makeText(activity, "出发日价格加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			OrderSubmitTask task = (OrderSubmitTask) msg.obj;
			try {
				JSONObject info = new JSONObject(task.response).getJSONObject("info");
				if (!"1".equals(info.getString("status"))) {
					Toast.makeText(activity, info.getString("info"), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent detail = new Intent(activity, Activity_Order_Info.class);
				detail.putExtra("type", "line");
				detail.putExtra("order_id", info.getString("order_id"));
				detail.putExtra("item", activity.itemIndex);
				detail.putExtra("scenic", activity.scenicList);
				detail.putExtra("price", info.getDouble("total"));
				detail.putExtra("date", task.params.get("to_date"));
				// Head count sent to the detail screen: adults plus babies, or adults alone when
				// there are no babies.
				detail.putExtra("number", activity.adults.getPeople().size()
						+ (activity.babies == null ? 0 : activity.babies.getPeople().size()));
				activity.startActivityForResult(detail, 100);
			} catch (Exception e) {
				Toast.makeText(activity, "下单失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 日历：带上各出发日的价格打开日历页 */
	static class CalendarHelper {
		private final Activity_Orders_Travel_Free activity;

		CalendarHelper(Activity_Orders_Travel_Free activity) {
			this.activity = activity;
		}

		void open() {
			DatePriceList prices = new DatePriceList();
			prices.getDatepriceList().addAll(activity.matchedPrices);
			Intent intent = new Intent(activity, CalendarView.class);
			intent.putExtra("hasPrice", true);
			intent.putExtra("NewDatePricelist", prices);
			activity.startActivityForResult(intent, 0);
		}
	}

	/** 后台提交自由行订单，结果交给 activityHandler */
	static class OrderSubmitTask implements Runnable {
		private final Activity_Orders_Travel_Free activity;
		final HashMap<String, String> params;
		String response;

		OrderSubmitTask(Activity_Orders_Travel_Free activity, HashMap<String, String> params) {
			this.activity = activity;
			this.params = params;
		}

		@Override
		public void run() {
			response = HttpUtil.request(ApiUrls.toursOrderUrl, params, "UTF-8");
			activity.activityHandler.obtainMessage(ORDER_DONE, this).sendToTarget();
		}
	}
}
