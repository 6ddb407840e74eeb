/*
 * Drives a combined scenic-ticket and hotel order screen: it takes the price and product ids from
 * the launching Intent, fetches order info, a default coupon and a price calendar with Volley, and
 * pushes the results to a PubOrderView. User actions such as the quantity counter, the check-in
 * date, ticket dates and the coupon choice update shared fields (quantity, unitPrice, minusAmount,
 * coupon), and each one recomputes the total through refreshTotal. submitOrder validates the
 * input, then builds flat parameters plus JSON arrays of scenic and hotel items. It either hands
 * them to a contacts screen when ID cards are needed or books directly and starts order polling.
 * bindQuantityView and submitOrder read ticketOrder, so they need the order-info response to have
 * arrived.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.TicketPubOrderInfoEntity;
import com.cn.jalnenex.fresh.TicketPubOrderInfoEntity.PriceEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.OrderContactsActivity;
import com.cn.galsafen.base.PubOrderView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.ApiRequest.LoadingMode;
import com.cn.beldelix.ApiRequest.ToastMode;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.OrderManager.CountListener;
import com.cn.beldelix.PreciseMath;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderPresenter2 {

	private PubOrderView view;
	private OrderManager userManager;
	private TicketPubOrderInfoEntity ticketOrder;
	/**
	 * Last value computed by refreshTotal; proceedToConfirm formats and passes it on.
	 */
	private double totalPrice;
	private String checkInDate;
	private String checkOutDate;
	/**
	 * Number of packages bought; each item's own num is multiplied by it for room counts, ticket
	 * counts and p_num.
	 */
	private int quantity =1;
	/**
	 * Length of stay set by setTicketDates; the check-out date is the check-in date plus this many
	 * days, so it stays 0 until that call.
	 */
	private int nights;
	/**
	 * Taken from the type "2" product; if several exist, the last one wins.
	 */
	private int roomCount;
	/**
	 * Starts as the Intent price and is replaced by the calendar price for the chosen check-in
	 * date.
	 */
	private Double unitPrice=0.0;
	private String remark;
	private String productId;
	private String priceId;
	private String activityType;
	private String activityId;
	private ArrayList<String> ticketDateOptions;
	/**
	 * One slot per ticket position; an empty string or null means no date has been chosen yet.
	 */
	private String[] ticketDates;
	/**
	 * Per-unit reduction, subtracted from unitPrice before multiplying by quantity.
	 */
	private double minusAmount;
	/**
	 * Number of consecutive ticket dates offered, counted from the check-in date.
	 */
	private int playDays;
	private ArrayList<DatePriceBean> datePrices;
	private ArrayList<PriceEntity> ticketPriceList;
	private ArrayList<String> ticketDateStrings;
	/**
	 * Set only when the default-coupon request returns a coupon; openCoupon does nothing while it
	 * is false.
	 */
	private boolean couponApplied;
	private boolean needIdCard;
	private CouponEntity coupon;

	/**
	 * The view is later cast to Context and Activity, so it must be an Activity that implements
	 * PubOrderView.
	 */
	public TicketOrderPresenter2(PubOrderView view) {
		super();
		this.view = view;
		this.userManager=OrderManager.getInstance();
	}

	public void loadFromIntent(Intent intent) {
		// The price extra must be a numeric string, or Double.parseDouble throws before any
		// request is sent.
		unitPrice=Double.parseDouble(intent.getExtras().getString("price"));
		productId=intent.getExtras().getString("product_id");
		priceId=intent.getExtras().getString("price_id");
		activityType=intent.getStringExtra("active_type");
		activityId=intent.getStringExtra("active_id");
		// Both requests are asynchronous, so refreshTotal first shows quantity × Intent price with
		// no reduction and no coupon, for example 1 × 100 = 100.
		requestOrderInfo();
		requestPriceCalendar();
		refreshTotal();
	}

	private void requestOrderInfo() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("product_id", productId);
		requestParams.put("price_id", priceId);
		requestParams.put("product_type", "scenic_hotel");
		// The activity type is used as the parameter key, with the activity id as its value.
		if (!StringUtils.isEmpty(activityType))
			requestParams.put(activityType, activityId);
		requestParams.put("user_id", GalsafenApplication.getInstance().getLoginUserId());
		ApiRequest<TicketPubOrderInfoEntity> request = new ApiRequest<TicketPubOrderInfoEntity>(view, LoadingMode.REQUEST_WITH_STATEPAGE,NewContants.URL_ORDER_SCENIC_HOTEL, requestParams, 
				TicketPubOrderInfoEntity.class, new Response.Listener<TicketPubOrderInfoEntity>() {

					@Override
					public void onResponse(TicketPubOrderInfoEntity response) { 
						handleOrderInfo(response);						
					} 

					public void handleOrderInfo(TicketPubOrderInfoEntity response) {
						if (response != null) {
							onOrderInfoLoaded(response);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						view.showVolleyError(error);
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * Type "1" products go into ticketPriceList in list order, and that order is what ticketDates
	 * indices refer to; a type "2" product supplies roomCount.
	 */
	private void onOrderInfoLoaded(TicketPubOrderInfoEntity ticketOrder) {
		this.ticketOrder = ticketOrder;
		if (!StringUtils.isEmpty(ticketOrder.getMinus_amount())) {
			minusAmount = Double.parseDouble(ticketOrder.getMinus_amount());
		}
		if (!StringUtils.isEmpty(ticketOrder.getPlay_days())) {
			playDays = Integer.parseInt(ticketOrder.getPlay_days());
		}
		ticketPriceList = new ArrayList<PriceEntity>();
		for (int i = 0; i < this.ticketOrder.getProduct_list().size(); i++) {
			if (this.ticketOrder.getProduct_list().get(i).getType().equals("1")) {
				ticketPriceList.add(this.ticketOrder.getProduct_list().get(i));
			} else if (this.ticketOrder.getProduct_list().get(i).getType().equals("2")) {
				roomCount = Integer.parseInt(this.ticketOrder.getProduct_list().get(i).getNum());
			}
		}
		// Not logged in, coupon-enabled (any non-empty status except "N"), and coupon-disabled
		// each get a different coupon label; only the enabled case asks for a default coupon.
		if (!OrderManager.isUserLoggedIn()) {
			view.showCouponText("未登录");
		}
		else if(!StringUtils.isEmpty(ticketOrder.getCoupon_status()) && !ticketOrder.getCoupon_status().equals("N")) {
			// 请求可用优惠券
			requestCoupon();
			// The view is cast to Context only to read the string resource.
			view.showCouponText(((Context) view).getString(R.string.chooseing_coupon));
		} else {
			view.showCouponText("该产品不可使用优惠券");

		}
		view.showData(this.ticketOrder);
		// needIdCard becomes true if any product needs an ID card; showCardInfo runs once for each
		// such product.
		if(ticketOrder!=null&&ticketOrder.getProduct_list()!=null) {
			for (PriceEntity price : ticketOrder.getProduct_list()) {
				if (!StringUtils.isEmpty(price.getIs_need_id_card())&&price.getIs_need_id_card().equals("Y")) {
					needIdCard = true;
					view.showCardInfo();
				}
			}
		}
	}
	
	/**
	 * Product type "6" here matches usetype 6 in openCoupon and type 6 in the booking flow. A null
	 * response or an error shows the no-coupon label and leaves coupon unchanged.
	 */
	private void requestCoupon() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("product_type", "6");
		requestParams.put("product_id", productId);
		requestParams.put("price_id", priceId);
		requestParams.put("activity_type", activityType);
		requestParams.put("activity_id", activityId);
		requestParams.put("user_id", GalsafenApplication.getInstance().getLoginUserId());
		ApiRequest<CouponEntity> request = new ApiRequest<CouponEntity>(view,NewContants.URL_DEFAULT_COUPON,
				requestParams,CouponEntity.class, new Response.Listener<CouponEntity>() {

					@Override
					public void onResponse(CouponEntity response) {
						handleCoupon(response);
					}

					public void handleCoupon(CouponEntity response) {
						if (response != null) {
							couponApplied = true;
							coupon = response;
							view.showCouponText(response.getTitle());
							refreshTotal();

						} else {
							view.showCouponText(((Context) view).getString(R.string.no_coupon));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						view.showCouponText(((Context) view).getString(R.string.no_coupon));
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);

	}
	
	/**
	 * Errors are ignored, so datePrices keeps whatever it held before.
	 */
	private void requestPriceCalendar() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("product_type", "scenic_hotel");
		requestParams.put("product_id", productId);
		requestParams.put("price_id", priceId);

		Type type = new TypeToken<ArrayList<DatePriceBean>>() {
		}.getType();
		ApiRequest<ArrayList<DatePriceBean>> request = new ApiRequest<ArrayList<DatePriceBean>>(view,NewContants.URL_PRICES_CALENDAR,
				requestParams, type,new Response.Listener<ArrayList<DatePriceBean>>() {

					@Override
					public void onResponse(ArrayList<DatePriceBean> response) {
						handlePriceCalendar(response);
					}

					public void handlePriceCalendar(ArrayList<DatePriceBean> response) {
						setDatePrices(response);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);

	}

	/**
	 * A null or empty response keeps the previous list, so a refresh never clears a calendar that
	 * has already loaded.
	 */
	protected void setDatePrices(ArrayList<DatePriceBean> datePrices) {
		if (datePrices != null && datePrices.size() != 0) {
			this.datePrices = datePrices;
		}
	}
	

	/**
	 * A missing list, or a first entry dated "1970-1-1", counts as having no prices; otherwise the
	 * list is wrapped in a serializable DatePriceList and handed to the view to open.
	 */
	public void showPriceCalendar() {
		if (datePrices == null || datePrices.size() == 0 || datePrices.get(0).getDate() == null
				|| datePrices.get(0).getDate().equals("1970-1-1")) {
			view.toast("暂无价格");
		} else {
			Intent intent = new Intent();
			DatePriceList nplist = new DatePriceList();
			nplist.setDatepriceList(datePrices);
			Bundle bundle = new Bundle();
			bundle.putString("type", "ticketpub");
			bundle.putSerializable("NewDatePricelist", nplist);
			intent.putExtras(bundle);
			view.onNextIntent(intent);
		}
	}

	/**
	 * Blank least and most quantities default to 0. The quantity is reset to the least value and
	 * the total is recomputed before the counter is bound.
	 */
	public void bindQuantityView(ImageView ivAdd, ImageView ivMinus, TextView tvQuantity) {
		int least;
		if (!StringUtils.isEmpty(ticketOrder.getLeast_buy_quantity())) {
			least = Integer.parseInt(ticketOrder.getLeast_buy_quantity());
		} else {
			least = 0;
		}
		int most;
		if (!StringUtils.isEmpty(ticketOrder.getMost_buy_quantity())) {
			most = Integer.parseInt(ticketOrder.getMost_buy_quantity());
		} else {
			most = 0;
		}
		quantity = least;
		refreshTotal();
		userManager.bindCounter(ivAdd, ivMinus, tvQuantity, least, most, quantity, new CountListener() {

			@Override
			public void onCountChanged(int quantity) {
				// The counter reports -1 when adding would exceed the maximum and -2 when removing
				// would go below the minimum; any other value is the new quantity.
				switch (quantity) {
				case -1:
					view.toast("购买张数不能超过" + ticketOrder.getMost_buy_quantity());
					break;
				case -2:
					view.toast("购买张数不能少于" + ticketOrder.getLeast_buy_quantity());
					break;

				default:
					TicketOrderPresenter2.this.quantity = quantity;
					refreshTotal();
					ArrayList<String> quantityArray = new ArrayList<String>();
					for (int i = 0; i < ticketPriceList.size(); i++) {
						// Example: ticket nums 1 and 2, quantity 3 and roomCount 1 show ticket
						// counts "3" and "6" and rooms "3".
						quantityArray.add("" + Integer.parseInt((ticketPriceList.get(i).getNum()))*TicketOrderPresenter2.this.quantity);
					}
					view.showRoomsAndTickets(TicketOrderPresenter2.this.quantity * roomCount + "",quantityArray);
					break;
				}
			}
		});
	}

	private void refreshTotal() {
		// An empty coupon amount would fail to parse; onCouponSelected stores "0.00" when the
		// choice is cleared.
		double discount = coupon == null ? 0 : Double.parseDouble(coupon.getAmount());
		// Total = quantity × (unitPrice − minusAmount) − discount, computed with PreciseMath; for
		// example 2 × (299 − 20) − 50 = 508.
		totalPrice = PreciseMath.subtract(PreciseMath.multiply(quantity, PreciseMath.subtract(unitPrice, minusAmount)),
				discount);
		view.showPrice(totalPrice);
	}

	/**
	 * Returns false at the first failed check, in this order: quantity, check-in date (which also
	 * reopens the calendar), each ticket date (which reopens the picker at the first missing
	 * index), and then the contacts check in OrderManager.
	 */
	private boolean validateOrder(String receiver, String contact) {
		boolean valid = false;
		if(quantity==0) {
			view.toast("请选择数量");
		}
		else if (StringUtils.isEmpty(checkInDate)) {
				view.toast("请选择入住日期");
				showPriceCalendar();
		} 
		else {
			if(ticketDates!=null) {
				for (int i = 0; i < ticketDates.length; i++) {
					if (StringUtils.isEmpty(ticketDates[i])) {
						view.toast("请选择门票日期");
						view.showPricesCount(ticketDateStrings,ticketPriceList,i);
						return valid;
						}
					}
				}
			if (userManager.validateContacts(view, receiver, contact)) {
				valid = true;
			}
		}
		return valid;
	}
	
	/**
	 * A new order-info response reruns onOrderInfoLoaded, which rebuilds ticketPriceList and may
	 * ask for the default coupon again.
	 */
	public void refresh() {
		requestPriceCalendar();
		requestOrderInfo();		
	}

	/**
	 * Passes the current coupon code, or an empty string when there is none, so the picker can
	 * mark the selection.
	 */
	public void openCoupon() {
		if (!OrderManager.isUserLoggedIn()) {
			view.toLogin(false);
		}else if (couponApplied) {
			Intent intent = new Intent();
			intent.putExtra("usetype", 6);
			intent.putExtra("code", coupon==null?"":coupon.getCode());
			intent.putExtra("priceId", priceId);
			intent.putExtra("activity_type", activityType);
			intent.putExtra("activity_id", activityId);
			view.onIntent(intent);
		}
	}

	/**
	 * Validation runs first, then the login check, then the double-click guard, so a rapid second
	 * tap still sees validation toasts.
	 */
	public void submitOrder(String receiver, String contact) {
		if(validateOrder(receiver,contact)==false){
			return;
		}
		if(!OrderManager.isUserLoggedIn()){
			view.toLogin(false);		
			return;
		}
		if(userManager.isFastDoubleClick()){
			return ;
		}
		HashMap<String, String> requestParams = new HashMap<String, String>();
		if (!StringUtils.isEmpty(activityType))
			requestParams.put(activityType, activityId);
		requestParams.put("product_id", productId);
		requestParams.put("price_id", priceId);
		requestParams.put("buy_date", checkInDate);
		requestParams.put("quantity", quantity + "");
		requestParams.put("origin", "app-android");
		requestParams.put("user_id", GalsafenApplication.getInstance().getLoginUserId());
		requestParams.put("origin", "app-android");
		requestParams.put("contact_name", receiver);
		requestParams.put("contact_mobile", contact);
		if (coupon != null && coupon.getId() != null) {
			requestParams.put("coupon_id", coupon.getId());
			requestParams.put("coupon_code", coupon.getCode());
			requestParams.put("coupon_type", coupon.getType());
		}
		ArrayList<JSONObject> scenic=new ArrayList<JSONObject>();
		ArrayList<JSONObject> hotel=new ArrayList<JSONObject>();
		try {
		// t counts only type "1" items, so the n-th ticket product reads ticketDates[n] whatever
		// hotel items come between.
		int t=0;
		for(int i=0;i<ticketOrder.getProduct_list().size();i++) {
			JSONObject pi=new JSONObject();
			pi.put("p_id",ticketOrder.getProduct_list().get(i).getProduct_id());
			pi.put("s_id",ticketOrder.getProduct_list().get(i).getPrice_id());
			// p_num is the item's num times quantity; for example num 2 and quantity 3 give "6".
			pi.put("p_num",""+Integer.parseInt(ticketOrder.getProduct_list().get(i).getNum())*quantity);
			// Type "1" items take their own date by ticket position, or the check-in date when
			// none is set. Other items use the stay's check-in and
			// check-out.
			if(ticketOrder.getProduct_list().get(i).getType().equals("1")) {	
				pi.put("i_date", ticketDates != null && t < ticketDates.length ? ticketDates[t] : checkInDate);
				t++;
				scenic.add(pi);
			}else {
				pi.put("i_date", checkInDate);
				pi.put("o_date", checkOutDate);
				hotel.add(pi);
			}			
		}
		} catch (JSONException e) {
			// A JSONException is only printed; the arrays are still sent with the items built
			// before it.
			e.printStackTrace();
		}
		// Both arrays travel as JSON text in ordinary string parameters.
		requestParams.put("scenic", scenic.toString());
		requestParams.put("hotel", hotel.toString());
		// largest number of ID cards required by any item
		int idCount=0;
		for (PriceEntity price : ticketOrder.getProduct_list()) {
			if (StringUtils.isEmpty(price.getIs_need_id_card()) || !price.getIs_need_id_card().equals("Y")) {
				continue;
			}else {
				int count;
				// An item with is_need_ocv "Y" needs one card per unit, num × quantity; otherwise
				// it needs one card. For example, num 2 with quantity 3 gives 6, and a second item
				// without that flag gives 1, so idCount is 6.
				if (price.getIs_need_ocv().equals("Y")) {
					count = Integer.parseInt(price.getNum()) * quantity;
				} else {
					count = 1;
				}
				if (idCount < count) {
					idCount = count;
				}
			}
		}
		
		// When ID cards are needed, no booking is sent here; the full parameter map, the card
		// count and type 6 go to OrderContactsActivity instead.
		if (needIdCard) {
			Intent intent = new Intent((Activity) view, OrderContactsActivity.class);
			intent.putExtra("order_map", requestParams);
			intent.putExtra("need_card_count", idCount);
			intent.putExtra("type", 6);
			((Activity) view).startActivity(intent);
		} else {
			ApiRequest<BookEntity> request = new ApiRequest<BookEntity>(view,
					LoadingMode.REQUEST_WITH_LOADINGDIALOG, ToastMode.TOAST, NewContants.URL_BOOK_SCENIC_HOTEL,
					requestParams, BookEntity.class, new Response.Listener<BookEntity>() {

						@Override
						public void onResponse(BookEntity response) {
							handleBook(response);
						}

						public void handleBook(BookEntity response) {
							onBookSuccess(response);
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
			GalsafenApplication.getInstance().getRequestQueue().add(request);

		}
		
	}

	/**
	 * Starts polling for the returned order id with the same type 6 used for coupons and contacts.
	 */
	private void onBookSuccess(BookEntity response) {
		if (response != null) {
			userManager.startOrderPolling(response.getOrder_id(), 6, view);
		}
	}

	public void onDateSelected(Intent intent) {
		// The CALENDAR_VIEW extra carries the check-in date in yyyy-MM-dd form; without it nothing
		// changes.
		if(intent!=null&&intent.getStringExtra("CALENDAR_VIEW")!=null) {
			checkInDate=intent.getStringExtra("CALENDAR_VIEW");
			if(ticketDates!=null) {
				for(int i=0;i<ticketDates.length;i++) {
					// Ticket dates depend on the check-in date, so any earlier choices are
					// cleared.
					ticketDates[i]="";
				}
			}

		// 获取入住时间,退房时间
		try {
			updateUnitPrice(checkInDate);
			refreshTotal();
			ticketDateStrings=new ArrayList<String>();
			// Lists playDays dates starting at check-in; for example, playDays 2 offers the
			// check-in day and the next day.
			for(int i=0;i<playDays;i++) {
				ticketDateStrings.add(CommonUtils.addDaysToDate(checkInDate, i));
			}			
			view.showPrices(ticketDateStrings,ticketPriceList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the block above threw, since its exception is only printed.
		checkOutDate = CommonUtils.addDaysToDate(checkInDate, nights);
		view.showStayDates(checkInDate + " " + CommonUtils.getWeekdayName(checkInDate), checkOutDate);
			}
	}

	/**
	 * Each calendar date is parsed and reformatted, so an unpadded month or day becomes
	 * zero-padded and can match the argument. Unparseable entries become "" and never match. If
	 * several entries match, the last one wins; if none do, unitPrice is left as it was.
	 */
	private void updateUnitPrice(String priceCalenderNow) {
//		priceCalenderNow必须是yyyy-MM-dd样式
		SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String time;
		for (int i = 0; i < datePrices.size(); i++) {
			try {
				time = ss.format(ss.parse(datePrices.get(i).getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
				time = "";
			}
			if (priceCalenderNow.equals(time)) {
				unitPrice = Double.parseDouble(datePrices.get(i).getPrice());
			}
		}
	}
	/**
	 * Allocates a fresh array, one slot per option, which drops any ticket dates chosen earlier.
	 */
	public void setTicketDates(ArrayList<String> ticketDateOptions, int nights) {
		this.ticketDateOptions=ticketDateOptions;
		ticketDates = new String[ticketDateOptions.size()];
		this.nights=nights;
	}

	/**
	 * Always replaces the coupon with a new entity. Clearing the choice stores empty code, title
	 * and id with amount "0.00", so refreshTotal subtracts nothing.
	 */
	public void onCouponSelected(Intent intent) {
		String code,title,amount,id;
		if (intent != null && intent.getStringExtra("code") != null) {
			code = intent.getStringExtra("code");
			title = intent.getStringExtra("name");
			amount = intent.getStringExtra("money");
			id = intent.getStringExtra("id");
			view.showCouponText(title);
		} 
		else {
			code="";
			title="";
			id="";
			amount="0.00";
			view.showCouponText("未选择优惠券");
		}
		coupon = new CouponEntity();
		coupon.setCode(code);
		coupon.setTitle(title);
		coupon.setAmount(amount);
		coupon.setId(id);

		refreshTotal();
	}

	public void setTicketDate(String checkInDate,int i) {
		if(ticketDates==null) {
			// Allocated lazily here in case a ticket date is chosen before setTicketDates. The
			// length follows ticketDateOptions, or the ticket list when no options are set.
			ticketDates = new String[ticketDateOptions != null ? ticketDateOptions.size() : ticketPriceList.size()];
		}
		// i must be within the array's length.
		ticketDates[i]=checkInDate;
	}

	/**
	 * The coupon amount is passed as text, empty when there is no coupon or no amount; nothing is
	 * shown until order info has loaded.
	 */
	public void proceedToConfirm() {
		String coupon_amount;
		if (coupon == null) {
			coupon_amount = "";
		} else {
			if (coupon.getAmount() == null) {
				coupon_amount = "";
			} else {
				coupon_amount = coupon.getAmount();
			}
		}
		if (ticketOrder != null) {
			view.showPubOrder(ticketOrder, remark, unitPrice, CommonUtils.formatNumberString(totalPrice + ""), quantity, coupon_amount);
		}

	}

	/**
	 * Lets callers set the same coupon-not-usable label that onOrderInfoLoaded uses.
	 */
	public void showCouponUnusable() {
		view.showCouponText("该产品不可使用优惠券");
	}

}
