/*
 * Drives a hotel booking screen through a chain of requests. loadIntent reads the product, price
 * and stay dates and fetches the nightly price calendar. Only if that calendar covers every night
 * does it fetch the order info, which sets the starting quantity, asks for a default coupon and
 * prices the order. Nightly prices, order info, quantity, coupon and special request are kept in
 * fields that later calls read, so pricing, the quantity dialog and the confirm page need both
 * responses first. attach must come before loadIntent, since every step reports through the view;
 * booking runs submitBooking, validateContact, postBooking, then order polling.
 */
package com.cn.galsafen.order;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.HotelOrderInfoEntity;
import com.cn.jalnenex.fresh.RoomShow;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.BookingView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.PhoneValidator;
import com.cn.beldelix.PreciseMath;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotelBookPresenter {
    private BookingView view;
    /**
     * Null means no coupon is taken off. It is set by the default-coupon response or by a
     * coupon-page result, and cleared when that page returns no code.
     */
    private CouponEntity coupon = null;
    private HotelOrderInfoEntity orderInfo;
    private OrderManager accountManager;
    /**
     * Nightly prices for the stay, in calendar order; entries with an empty price are skipped when
     * summing.
     */
    private ArrayList<DatePriceBean> datePrices;
    private String productId;
    private String priceId;
    private String startDate;
    private String endDate;
    private int quantity;
    private String activeType;
    private String activeId;
    /**
     * Empty means no special request is sent with the booking.
     */
    private String specialRequest = "";
    /**
     * Set only when a default coupon comes back, and openCouponPage does nothing for a logged-in
     * user until then.
     */
    private boolean couponApplied;
    /**
     * Lower bound of the quantity range, taken from the order info's least buy quantity.
     */
    private int minBuyQuantity;
    /**
     * Amount charged after the minus amount and the coupon; totalPrice below is the plain sum of
     * nightly price times quantity. Both are cached by updatePrice for goToConfirmPage.
     */
    private double payAmount;
    private double totalPrice;

    public void attach(BookingView view) {
        accountManager=OrderManager.getInstance();
        this.view = view;
    }

    /**
     * Must follow attach, since the request started here is built with the view and these fields.
     */
    public void loadIntent(Intent intent) {
        productId =intent.getStringExtra("product_id");
        priceId = intent.getStringExtra("price_id");
        startDate = intent.getStringExtra("start_date");
        endDate = intent.getStringExtra("end_date");
        activeType = intent.getStringExtra("active_type");
        activeId = intent.getStringExtra("active_id");
        fetchPriceCalendar();
    }

    /**
     * A failed request toasts an error and closes the page, as nothing can be priced without the
     * calendar.
     */
    private void fetchPriceCalendar() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_type", "hotel");
        params.put("product_id", productId);
        params.put("price_id", priceId);
        params.put("start_time", startDate);
        params.put("end_time", endDate);
        Type _type = new TypeToken<ArrayList<DatePriceBean>>() {}.getType();
        ApiRequest<ArrayList<DatePriceBean>> req = new ApiRequest<ArrayList<DatePriceBean>>(
                view, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.URL_PRICES_CALENDAR, params,_type,
                new Response.Listener<ArrayList<DatePriceBean>>() {
                    @Override
                    public void onResponse(ArrayList<DatePriceBean> datePrices) {
                        handlePrices(datePrices);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.toast(GalsafenApplication.getInstance().getString(R.string.order_request_error));
                        view.finishPage();
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(req);
    }

    private void handlePrices(ArrayList<DatePriceBean> datePrices) {
        if (datePrices == null || datePrices.size()==0) {
            view.toast("数据错误");
            view.finishPage();
            return;
        }
        this.datePrices=datePrices;
        // the calendar must hold a price for every night of the stay
        int dateInterval = (int) CommonUtils.daysBetweenStandardDates(startDate, endDate);
        if (dateInterval > this.datePrices.size()) {
            // Example: for a three-night stay with only 2 calendar entries, dateInterval 3 exceeds
            // 2 and the toast names the start date plus 2 days, the first night with no price.
            view.toast("该房型在"+CommonUtils.addDaysToDate(startDate, this.datePrices.size())+"不可预订，请重新选择日期或房型");
            view.finishPage();
        } else {
            fetchOrderInfo();
        }
    }

    private void fetchOrderInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", this.productId);
        params.put("price_id", priceId);
        params.put("start_time", startDate);
        params.put("end_time", endDate);
        params.put("product_type", "hotel");

        // The activity type itself is the parameter name and the activity id its value; with no
        // type nothing is added.
        if (!StringUtils.isEmpty(activeType)) {
            params.put(activeType, activeId);
        }

        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());

        ApiRequest<HotelOrderInfoEntity> req = new ApiRequest<HotelOrderInfoEntity>(
                view, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
                NewContants.URL_ORDER_HOTEL, params, HotelOrderInfoEntity.class,
                new Response.Listener<HotelOrderInfoEntity>() {
                    @Override
                    public void onResponse(HotelOrderInfoEntity OrderInfo) {
                        // A null body is ignored, so orderInfo stays unset and nothing is shown.
                        if(OrderInfo!=null){
                        handleOrderInfo(OrderInfo);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showVolleyError(error);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(req);
    }

    private void handleOrderInfo(HotelOrderInfoEntity orderInfo){
        this.orderInfo = orderInfo;
        // A least buy quantity of "0" or "" means no minimum and the order starts at one room; any
        // other value must parse as an integer, e.g. "3" starts at 3 and also becomes the picker's
        // lower bound.
        if (orderInfo.getLeast_buy_quantity().equals("0") || orderInfo.getLeast_buy_quantity().equals("")) {
            quantity = 1;
        } else {
            quantity = Integer.parseInt(orderInfo.getLeast_buy_quantity());
        }
        minBuyQuantity = quantity;
        // Pricing runs with whatever coupon is held at this moment; the default-coupon response
        // prices again once it arrives.
        chooseCoupon();
        updatePrice();
        view.showData(orderInfo);
        view.showStayDates(startDate,endDate);
    }

    /**
     * Does nothing before the order info has loaded. Only a logged-in user whose product has a
     * coupon status other than empty or "N" gets a default-coupon lookup; the other cases just get
     * a fixed text.
     */
    public void chooseCoupon() {
        if (orderInfo == null)
            return;
        if (!OrderManager.isUserLoggedIn())
            view.showCouponText("未登录");
        else if (StringUtils.isEmpty(orderInfo.getCoupon_status()) || orderInfo.getCoupon_status().equals("N"))
            view.showCouponText("该产品不可使用优惠券");
        else {
            fetchDefaultCoupon();
            // The request above is only queued, so this in-progress text stays until its response
            // replaces it with the coupon title or the no-coupon text.
            view.showCouponText(((Context)view).getString(R.string.chooseing_coupon));
        }
    }

    private void fetchDefaultCoupon() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_type", "2");//固定二
        params.put("product_id", productId);
        params.put("price_id", priceId);
        params.put("activity_type", activeType);
        params.put("activity_id", activeId);
        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        ApiRequest<CouponEntity> req = new ApiRequest<CouponEntity>(
                view, NewContants.URL_DEFAULT_COUPON, params, CouponEntity.class,
                new Response.Listener<CouponEntity>() {
                    @Override
                    public void onResponse(CouponEntity couponEntity) {
                        // A returned coupon is applied at once and the price recomputed; it also
                        // opens the way to openCouponPage through couponApplied.
                        if (couponEntity != null) {
                            couponApplied = true;
                            coupon = couponEntity;
                            view.showCouponText(couponEntity.getTitle());
                            updatePrice();
                        } else {
                            view.showCouponText(((Context)view).getString(R.string.no_coupon));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showCouponText(((Context)view).getString(R.string.no_coupon));
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * Two checks in order: OrderManager's contact validation, then login; a logged-out user is
     * sent to login instead of booking.
     */
    public void submitBooking(String contactName,String contactMobile) {
        if(accountManager.validateContacts(view, contactName, contactMobile)) {
            if(OrderManager.isUserLoggedIn())
                validateContact( contactName, contactMobile);
            else
                view.toLogin(false);
        }
    }

    public void showQuantityDialog(){
        // Needs the order info; the range runs from the starting minimum up to the most buy
        // quantity, which must parse as an integer.
        view.showRange(minBuyQuantity,Integer.parseInt(orderInfo.getMost_buy_quantity()));
    }
    private void postBooking(String contactName,String contactMobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", productId);
        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        params.put("price_id", priceId);
        params.put("quantity", quantity + "");
        params.put("in_date", startDate);
        params.put("out_date", endDate);
        // Coupon code and id are sent only when a coupon is held and its code is not the empty
        // string.
        if (coupon != null && !"".equals(coupon.getCode())) {
            params.put("coupon_code", coupon.getCode());
            params.put("coupon_id", coupon.getId());
        }
        params.put("contact_name", contactName);
        params.put("contact_mobile", contactMobile);
        params.put("origin", "app-android");
        if (!StringUtils.isEmpty(activeType)) {
            params.put(activeType, activeId);
        }
        if (!StringUtils.isEmpty(specialRequest)) {
            params.put("special", specialRequest);
        }
        // Uses a loading dialog, and a failure is reported in a dialog without closing the page.
        ApiRequest<BookEntity> req = new ApiRequest<BookEntity>(view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.DIALOG, NewContants.URL_BOOK_HOTEL, params, BookEntity.class, new Response.Listener<BookEntity>() {
            @Override
            public void onResponse(BookEntity bookEntity) {
                onBookingCreated(bookEntity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.dialog(GalsafenApplication.getInstance().getString(R.string.order_request_error));
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * Recomputes both amounts from scratch, so it can follow any change to quantity or coupon, but
     * needs datePrices and orderInfo. Example: nights at 300 and 320, quantity 2, minus amount 20:
     * totalPrice is 600 + 640 = 1240, the discounted sum is (600 - 40) + (640 - 40) = 1160, and a
     * coupon of 50 leaves payAmount 1110. The coupon comes off once per order, not per room or
     * night.
     */
    private void updatePrice() {
        totalPrice = 0;
        payAmount = 0;
        for (int i = 0; i < datePrices.size(); i++) {
            if (StringUtils.isEmpty(datePrices.get(i).getPrice())) continue;
            totalPrice = PreciseMath.add(totalPrice, PreciseMath.multiply(Double.parseDouble(datePrices.get(i).getPrice()), quantity));
        }
        double minusTotalPrice = 0;
        // An empty or "0" minus amount means no per-night discount, so the discounted total is
        // just totalPrice.
        if (StringUtils.isEmpty(orderInfo.getMinus_amount()) || orderInfo.getMinus_amount().trim().equals("0")) {
            minusTotalPrice = totalPrice;
        }else
        {
            // the minus amount is taken off every night's price for each room
            for(int i=0;i<datePrices.size();i++)
            if(!StringUtils.isEmpty(datePrices.get(i).getPrice()))
            minusTotalPrice=PreciseMath.add(minusTotalPrice,PreciseMath.subtract(PreciseMath.multiply(Double.parseDouble(datePrices.get(i).getPrice()), quantity),PreciseMath.multiply(Double.parseDouble(orderInfo.getMinus_amount()), quantity)));
        }
        if (coupon != null) {
            payAmount = PreciseMath.subtract(minusTotalPrice, Double.parseDouble(coupon.getAmount()));
        } else {
            payAmount = minusTotalPrice;
        }
        view.showPrice(payAmount);
    }
    public void setQuantity(int quantity) {
        // The new count is shown and both amounts are recomputed straight away.
        this.quantity = quantity;
        view.showCount(this.quantity);
        updatePrice();
    }
    private void onBookingCreated(BookEntity bookEntity) {
        if(bookEntity != null){
            // A null result starts nothing; otherwise OrderManager polls the new order and reports
            // through the view.
            accountManager.startOrderPolling(bookEntity.getOrder_id(),4, view);
        }
    }

    public void openCouponPage(){
        // A logged-out user is sent to login; a logged-in one reaches the coupon page only after a
        // default coupon has arrived, and the current code, or "" without a coupon, is passed
        // along.
        if (!OrderManager.isUserLoggedIn()) {
            view.toLogin(false);
        }else if(couponApplied) {
            Intent intent = new Intent();
            intent.putExtra("usetype", 2);
            intent.putExtra("code", coupon == null ? "" : coupon.getCode());
            intent.putExtra("priceId", priceId);
            intent.putExtra("activity_type", activeType);
            intent.putExtra("activity_id", activeId);
            view.onIntent(intent);
        }
    }
    public void onSpecialResult(Intent data){
        // Only a non-empty special request replaces the stored one; an empty or missing result
        // keeps the previous request.
        if(data!=null&&data.getSerializableExtra("special")!=null&&!"".equals(data.getSerializableExtra("special").toString())) {
            view.showBookingMessage(data.getStringExtra("special"));
            specialRequest=data.getStringExtra("special");
        }
    }

    public void onCouponResult(Intent data){
        // A result carrying a code becomes the coupon, built from its money, id and code extras;
        // any other result, a null intent included, clears the coupon. The price is recomputed
        // either way.
        coupon= new CouponEntity();
        if (data!= null && data.getSerializableExtra("code") != null) {
            coupon.setAmount(data.getStringExtra("money"));
            coupon.setId(data.getStringExtra("id"));
            coupon.setCode(data.getStringExtra("code"));
            view.showCouponText(data.getStringExtra("name"));
            updatePrice();
        } else {
            coupon = null;
            view.showCouponText("未选择优惠券");
            updatePrice();
        }
    }
    public void goToConfirmPage(){
        // Only nights whose price is neither empty nor "0" are listed on the confirmation.
        ArrayList<DatePriceBean> dates=new ArrayList<>();
        for(int i=0;i<datePrices.size();i++) {
            if(!StringUtils.isEmpty(datePrices.get(i).getPrice())&&!datePrices.get(i).getPrice().equals("0")) {
                dates.add(datePrices.get(i));
            }
        }
        // Passes the amounts cached by the last updatePrice with the raw minus amount, so the
        // confirmation shows the same figures as the page.
        view.showBookingPrice(totalPrice, payAmount, coupon, dates, orderInfo.getMinus_amount(), quantity);
    }
    public void validateContact(String contactName,String contactMobile) {
        // A fast repeated tap is dropped before any check is made.
        if(accountManager.isFastDoubleClick()){
            return;
        }
        // Checks run in order and the first failure shows its toast; the booking is posted only
        // when login, name, mobile and its format all pass.
        if (!OrderManager.getInstance().isUserLoggedIn()) {
            view.toLogin(false);
        } else if (StringUtils.isEmpty(contactName)) {
            view.toast("请输入联系人");
        } else if (StringUtils.isEmpty(contactMobile)) {
            view.toast("请输入联系手机");
        } else if (!PhoneValidator.isValid(contactMobile)) {
            view.toast("请输入正确的手机号码");
        } else {
            postBooking(contactName,contactMobile);
        }
    }
    public void refresh(){
        // Reloading runs handleOrderInfo again, which resets the quantity to the minimum and looks
        // up the default coupon anew.
        fetchOrderInfo();
    }
    /**
     * While the order info is missing this starts loading it and returns null, so callers must
     * handle null; the loaded data reaches the screen through the view's showData.
     */
    public RoomShow getRoomShow() {
        if(orderInfo!=null)
        return orderInfo.getRoomlist();
        else
        {
            fetchOrderInfo();
            return null;
        }
    }
}
