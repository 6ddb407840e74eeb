/*
 * Drives an Android order-filling screen for four kinds of ticket orders, sitting between a
 * PaymentView and backend calls queued on the application's Volley request queue. Startup is a
 * chain: initFromIntent sets orderType and asks for the price calendar, whose response triggers
 * the order-info request, which for logged-in ticket orders first fetches a default coupon before
 * showOrderInfo renders the page. Quantity, unit price, instant discount and coupon live in
 * fields, and every change to them funnels through updateTotal. Submission validates the contact,
 * logs in by SMS code when needed (sendVerifyCode, loginWithCode, fetchUserInfo, then an
 * order-info refresh that books), and then either posts the booking or passes the parameter map to
 * the contacts screen when ID cards are needed.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.PeopleCard;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.NoticeEntity;
import com.cn.jalnenex.fresh.TicketOrderInfoEntity;
import com.cn.jalnenex.fresh.TokenEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.OrderContactsActivity;
import com.cn.galsafen.base.ContactView;
import com.cn.galsafen.base.PaymentView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.PreciseMath;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class TicketOrderPresenter {
    /**
     * The view is also cast to Context and Activity further down, so the implementation passed in
     * must be an Activity.
     */
    private PaymentView orderView;
    /**
     * Created on the first sendVerifyCode call and reused afterwards, so a second send restarts
     * the same countdown.
     */
    private VerifyCodeTimer verifyTimer;
    private OrderManager userManager;
    private String productId;
    private String priceId;
    private String activeType;
    private String activeId;
    /**
     * Per-unit instant discount from the order info, subtracted from basePrice before multiplying
     * by quantity.
     */
    private double minusAmount;
    private double totalPrice;
    /**
     * Unit price; first taken from the intent's price extra, then replaced whenever a calendar
     * pick carries a price.
     */
    private double basePrice;
    /**
     * An empty value or the placeholder text makes validateContact fail and reopen the calendar.
     */
    private String travelDate;
    private String remark;
    private boolean needIdCard;
    /**
     * Set only when the default-coupon request returns a coupon; chooseCoupon does nothing for a
     * logged-in user while this is false.
     */
    private boolean hasCoupon;
    /**
     * For group orders, zero means not yet computed; onOrderInfoLoaded only fills it while it is
     * still zero.
     */
    private int needCardCount;
    /**
     * Starts at 1 so the first total shown is the price of a single unit.
     */
    private int quantity = 1;
    /**
     * 0 buy-gifts, 1 seckill, 2 ticket or scenic, 3 group ticket; it picks the URLs and parameter
     * names in every request. An unknown type string leaves the default 0.
     */
    private int orderType;
    /**
     * Null until a default coupon arrives or the coupon screen returns; updateTotal treats null as
     * a zero amount.
     */
    private CouponEntity coupon;
    private TicketOrderInfoEntity orderInfo;
    private HashMap<Integer, ArrayList<PeopleCard>> peopleCards;
    /**
     * Stays null when the calendar response is empty, which makes showCalendar refuse to open.
     */
    private ArrayList<DatePriceBean> datePrices;

    /**
     * Countdown that drives the resend label of the verification-code button and resets it when
     * time runs out.
     */
    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //millisInFuture 倒计时的时长  countDownInterval 表示间隔 毫秒 .
        }

        /**
         * 计时器计时结束时会调用onFinish()方法
         */
        @Override
        public void onFinish() {
            orderView.resetCodeButton();
        }

        /**
         * 倒计时过程中会调用 onTick(long millisUntilFinished) 回调方法：参数millisUntilFinished 表示离结束时间还有多少时长
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left shows as "59".
            orderView.showCodeCountdown((millisUntilFinished / 1000) + "");
        }
    }

    public TicketOrderPresenter(PaymentView verifyOrderView) {
        this.orderView = verifyOrderView;
        // Shared OrderManager singleton used for contact validation, the quantity counter,
        // double-click guarding and order polling.
        userManager = OrderManager.getInstance();
    }

    /**
     * Reads the launching intent and starts the load chain. The type extra must be present,
     * because it is compared without a null check.
     */
    public void initFromIntent(Intent intent) {
        String type = intent.getExtras().getString("type");
        String pr = intent.getExtras().getString("price");
        // basePrice stays 0 when no price extra is given; the calendar can set it later.
        if (!StringUtils.isEmpty(pr)) {
            basePrice = Double.parseDouble(intent.getExtras().getString("price"));// 单价
        }
        productId = intent.getExtras().getString("product_id");// 产品id
        priceId = intent.getExtras().getString("price_id");
        activeType = intent.getStringExtra("active_type");
        activeId = intent.getStringExtra("active_id");
        orderView.showPageTitle("");// 默认文案
        // Each branch also writes a page_type extra back into the caller's intent. Only the
        // ticket/scenic type shows the coupon row.
        if (type.equals("buy_gifts")) {
            orderType = 0;
            intent.putExtra("page_type", "BuyGiftOrder");
        } else if (type.equals("seckill")) {
            orderType = 1;
            intent.putExtra("page_type", "SeckillOrder");
        } else if (type.equals("ticket") || type.equals("scenic")) {
            orderType = 2;
            orderView.showCouponRow();
            intent.putExtra("page_type", "TicketOrder");
        } else if (type.equals("group_ticket")) {
            orderType = 3;
            intent.putExtra("page_type", "GroupTicketOrder");
        }
        // The calendar request is queued here, and its callback goes on to request the order info.
        requestPriceCalendar();
        peopleCards = new HashMap<>();
    }

    /**
     * get order information for the current order type
     */
    private void requestOrderInfo(final boolean isRefresh) {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = "";
        // The activity type itself is used as the parameter name, with the activity id as its
        // value.
        if (!StringUtils.isEmpty(activeType)) {
            map.put(activeType, activeId);
        }
        // The price id is sent under a name that depends on the order type; only ticket orders
        // also send the product id and the user id.
        switch (orderType) {
            case 0:
                url = NewContants.URL_ORDER_BUY_GIFT;
                map.put("buy_gifts_id", priceId);
                break;
            case 1:
                url = NewContants.URL_TICKET_ORDER_SECKILL;
                map.put("seckill_id", priceId);
                break;
            case 2:
                url = NewContants.URL_ORDER_TICKET;
                map.put("product_id", productId);
                map.put("price_id", priceId);
                map.put("user_id", GalsafenApplication.getInstance().getUserId_2());
                break;
            case 3:
                url = NewContants.URL_ORDER_GROUP_TICKET;
                map.put("group_ticket_id", priceId);
                break;
        }
        ApiRequest request = new ApiRequest<TicketOrderInfoEntity>(orderView, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                url, map, TicketOrderInfoEntity.class, new Response.Listener<TicketOrderInfoEntity>() {
            @Override
            public void onResponse(TicketOrderInfoEntity orderInfo) {
                // A null body leaves any dialog up and does nothing else; errors dismiss the
                // dialog and show the Volley error.
                if (orderInfo != null) {
                    onOrderInfoLoaded(orderInfo, isRefresh);
                    orderView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                orderView.dismissDialog();
                orderView.showVolleyError(volleyError);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Stores the info, applies the instant discount and sets the view flags, then picks per type
     * whether a coupon lookup must come before display. On the coupon path, showOrderInfo runs
     * later from requestCoupon's callbacks, not here.
     */
    private void onOrderInfoLoaded(TicketOrderInfoEntity orderInfo, boolean isBook) {
        this.orderInfo = orderInfo;
        applyMinusAmount();
        if (!StringUtils.isEmpty(orderInfo.getIs_allow_oo()) && orderInfo.getIs_allow_oo().equals("")) {
            orderView.showTicketRow();
        }
        if (!StringUtils.isEmpty(orderInfo.getIs_need_id_card()) && orderInfo.getIs_need_id_card().equals("")) {
            needIdCard = true;
        }
        switch (orderType) {
            case 0:
                showOrderInfo(isBook);
                break;
            case 1:
                showOrderInfo(isBook);
                break;
            case 2:
                // Without login no coupon is looked up and the coupon label is cleared.
                if (!OrderManager.isUserLoggedIn()) {
                    orderView.showCoupon("");
                    showOrderInfo(isBook);
                } else {
                    if (!StringUtils.isEmpty(orderInfo.getCoupon_status()) && !orderInfo.getCoupon_status().equals("")) {
                        orderView.showCoupon(((Context) orderView).getString(R.string.chooseing_coupon));
                        if (needIdCard)
                            orderView.showCardInfo();
                        requestCoupon(isBook);
                    } else {
                        orderView.showCoupon("该产品不可使用优惠券");
                        showOrderInfo(isBook);
                    }
                }

                break;
            case 3:
                // Takes the largest ticket_quantity × quantity over the sub-items that pass the
                // per-person check, and at least 1 when any other item exists. For example, items
                // with quantities 2 and 3 at quantity 2 give 6. A non-numeric ticket_quantity
                // throws from parseInt.
                if (needCardCount == 0) {
                    int count = 0;
                    if (orderInfo.getList() != null) {
                        for (TicketOrderInfoEntity.ListEntity entity : orderInfo.getList()) {
                            if (!StringUtils.isEmpty(entity.getIs_need_id_card()) && entity.getIs_need_id_card().equals("")) {
                                needIdCard = true;
                            }
                            if (!StringUtils.isEmpty(entity.getIs_need_ocv()) && entity.getIs_need_ocv().equals("")) {
                                if (count <= (Integer.parseInt(entity.getTicket_quantity()) * quantity)) {
                                    count = Integer.parseInt(entity.getTicket_quantity()) * quantity;
                                }
                            } else {
                                if (count <= 0) {
                                    count = 1;
                                }
                            }
                        }
                    }
                    needCardCount = count;
                }
                showOrderInfo(isBook);
                break;
        }
    }

    /**
     * Recomputes the total, then either renders the info or books straight away; loadPage is
     * called either way.
     */
    private void showOrderInfo(boolean isBook) {
        if (needIdCard)
            orderView.showCardInfo();
        updateTotal();
        if (!isBook) {
            orderView.showData(orderInfo);
        } else {
            bookOrder();
        }
        orderView.loadPage();
    }

    /**
     * get coupon information from user account
     */
    private void requestCoupon(final boolean isBook) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("product_type", "1");
        map.put("product_id", productId);
        map.put("price_id", priceId);
        map.put("activity_type", activeType);
        map.put("activity_id", activeId);
        map.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        ApiRequest request = new ApiRequest<CouponEntity>(orderView, NewContants.URL_DEFAULT_COUPON, map, CouponEntity.class,
                new Response.Listener<CouponEntity>() {
                    @Override
                    public void onResponse(CouponEntity coupon) {
                        if (coupon != null) {
                            hasCoupon = true;
                            TicketOrderPresenter.this.coupon = coupon;
                            orderView.showCoupon(coupon.getTitle());
                        } else {
                            orderView.showCoupon(((Context) orderView).getString(R.string.no_coupon));
                        }
                        showOrderInfo(isBook);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                orderView.showCoupon(((Context) orderView).getString(R.string.no_coupon));
                showOrderInfo(isBook);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * number of id cards the contacts page has to collect
     */
    private void computeNeedCardCount() {
        int count;
        if (needIdCard) {
            switch (orderType) {
                case 3:// group
                    // Group orders start at 1 and rise to the largest ticket_quantity × quantity
                    // among sub-items that need both checks; quantity 2 with a sub-item of 3
                    // tickets gives 6.
                    count = 1;
                    if (orderInfo != null && orderInfo.getList() != null) {
                        for (TicketOrderInfoEntity.ListEntity entity : orderInfo.getList()) {//遍历所有子项
                            if (!StringUtils.isEmpty(entity.getIs_need_id_card()) && entity.getIs_need_id_card().equals("")
                                    && !StringUtils.isEmpty(entity.getIs_need_ocv()) && entity.getIs_need_ocv().equals("")) {
                                if (count <= (Integer.parseInt(entity.getTicket_quantity()) * quantity)) {
                                    count = Integer.parseInt(entity.getTicket_quantity()) * quantity;
                                }
                            }
                        }
                    }
                    needCardCount = count;
                    break;
                default:
                    // Other types need one card, or one per unit: quantity 4 gives 4. orderInfo is
                    // used without a null check here, so it must already be loaded.
                    if (!(!StringUtils.isEmpty(orderInfo.getIs_need_ocv()) && orderInfo.getIs_need_ocv().equals(""))) {
                        needCardCount = 1;
                    } else {
                        needCardCount = quantity;
                    }
                    break;
            }
        }
    }

    /**
     * Shows the loading page and asks for the date-price calendar.
     */
    private void requestPriceCalendar() {
        orderView.loadingPage();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("product_type", "scenic");
        map.put("product_id", productId);
        map.put("price_id", priceId);
        // HashMap.put replaces the scenic value set above, so group orders send group_ticket
        // instead.
        if (orderType == 3) {
            map.put("product_type", "group_ticket");//group order
        }

        Type type = new TypeToken<ArrayList<DatePriceBean>>() {
        }.getType();
        ApiRequest request = new ApiRequest<ArrayList<DatePriceBean>>(orderView, NewContants.URL_PRICES_CALENDAR, map,
                type, new Response.Listener<ArrayList<DatePriceBean>>() {
            @Override
            public void onResponse(ArrayList<DatePriceBean> datePriceBeans) {
                onPricesLoaded(datePriceBeans);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                orderView.dismissDialog();
                orderView.showVolleyError(volleyError);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * An empty list, or one whose first entry is null, shows a NetworkError but still goes on to
     * request the order info, leaving datePrices as it was.
     */
    protected void onPricesLoaded(ArrayList<DatePriceBean> datePriceBeans) {
        if (datePriceBeans == null || datePriceBeans.size() == 0 || datePriceBeans.get(0) == null) {
            orderView.dismissDialog();
            orderView.showVolleyError(new NetworkError());
        } else {
            datePrices = datePriceBeans;
        }
        requestOrderInfo(false);
    }


    /**
     * 校验数量、出游日期和联系人
     */
    public boolean validateContact(String contactName, String contactMobile) {
        boolean flag = false;
        if (quantity == 0) {
            orderView.dialog("");
        } else if (StringUtils.isEmpty(travelDate) || "请填写使用日期".equals(travelDate)) {
            orderView.toast("请选择出游日期");
            showCalendar("");
        } else {
            if (userManager.validateContacts(orderView, contactName, contactMobile)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Sets the counter limits from the order info, which must already be loaded. With no minimum
     * the floor is 1, and with no maximum 0 is passed as the upper bound.
     */
    public void setupQuantityView(ImageView minusButton, ImageView add, TextView quantityText) {
        int minBuy = 1;
        int maxBuy = 0;
        if (StringUtils.isEmpty(orderInfo.getLeast_buy_quantity()) || Integer.parseInt(orderInfo.getLeast_buy_quantity()) == 0) {
            //no least-limise number
        } else {
            // When a minimum exists, quantity is read back from the text view, which must hold a
            // parseable integer, and the total is refreshed.
            minBuy = Integer.parseInt(orderInfo.getLeast_buy_quantity());
            if (quantityText.getText() != null) {
                quantity = Integer.parseInt(quantityText.getText().toString());
            } else {
                quantity = minBuy;
            }
            updateTotal();
        }
        if (StringUtils.isEmpty(orderInfo.getMost_buy_quantity())) {
            //no most-limise number
        } else {
            maxBuy = Integer.parseInt(orderInfo.getMost_buy_quantity());
        }

        final int minBuyFinal = minBuy;
        userManager.bindCounter(minusButton, add, quantityText, minBuy, maxBuy, quantity, new OrderManager.CountListener() {
            @Override
            public void onCountChanged(int count) {
                // The counter reports -1 when the count would pass the maximum and -2 when it
                // would drop below the minimum; any other value is the new quantity.
                switch (count) {
                    case -1:
                        if (!StringUtils.isEmpty(orderInfo.getMost_buy_quantity())) {
                            orderView.toast("购买张数不能超过" + orderInfo.getMost_buy_quantity());
                        }
                        break;
                    case -2:
                        orderView.toast("购买张数不能少于" + minBuyFinal);
                        break;
                    default:
                        quantity = count;
                        updateTotal();
                        break;
                }

            }
        });
    }

    /**
     * Kept so that bookOrder and loginWithCode, which run later from callbacks, use the contact
     * entered at submit time.
     */
    private String submittedContactName;
    private String submittedContactMobile;
    /**
     * After validation, seckill orders need a logged-in user, logged-in users book at once, and
     * guests with a code are logged in first. Without a code the view is switched to login
     * verification.
     */
    public void submitOrder(String contactName, String contactMobile, String authCode) {
        this.submittedContactName = contactName;
        this.submittedContactMobile = contactMobile;
        if (validateContact(contactName, contactMobile)) {
            if (orderType == 1 && !OrderManager.isUserLoggedIn()) {// if order type is seckill and user is not login to Galsafen
                orderView.toLogin(false);
            } else {
                if (OrderManager.isUserLoggedIn()) {
                    bookOrder();
                } else if (!StringUtils.isEmpty(authCode)) {
                    loginWithCode(authCode);
                } else {
                    orderView.checkContact(ContactView.ContactType.LOGIN_VERTIFY);
                    orderView.toast("");
                }
            }
        }
    }


    /**
     * submit book
     */
    private void bookOrder() {
        // Taps that OrderManager flags as a fast double click are dropped, so one tap sends at
        // most one booking.
        if (userManager.isFastDoubleClick())
            return;

        String url = null;
        HashMap<String, String> map = new HashMap<String, String>();

        // add default type for android
        map.put("origin".trim(), "app-android");
        map.put("contact_name", submittedContactName);
        map.put("contact_mobile", submittedContactMobile);
        map.put("quantity", "" + quantity);
        // An empty or "0" show_travel_date sends the date the user picked; otherwise the product's
        // travel end date is sent.
        if (StringUtils.isEmpty(orderInfo.getShow_travel_date()) || orderInfo.getShow_travel_date().equals("0")) {
            map.put("travel_date", travelDate);
        } else if (orderInfo.getShow_travel_date().equals("")) {
            orderView.toast("");
        } else {
            map.put("travel_date", orderInfo.getTravel_end_date());
        }
        map.put("user_id", GalsafenApplication.getInstance().getUserId_2());

        if (!StringUtils.isEmpty(activeType)) {
            map.put(activeType, activeId);
        }

        switch (orderType) {
            case 0:// buy gift
                url = NewContants.URL_BOOK_BUY_GIFT;
                map.put("product_id", priceId);
                break;
            case 1:// seckill
                url = NewContants.URL_BOOK_SECKILL;
                map.put("product_id", priceId);
                break;
            case 2:// ticket
                url = NewContants.URL_BOOK_TICKET;
                if (!StringUtils.isEmpty(remark)) {
                    map.put("", remark);
                }
                map.put("product_id", productId);
                map.put("price_id", priceId);
                // Blank code and id are sent unless a coupon with both an id and a code is held.
                if (coupon == null || coupon.getId() == null || coupon.getCode() == null) {
                    map.put("coupon_code", "");
                    map.put("coupon_id", "");
                } else {
                    map.put("coupon_code", coupon.getCode());
                    map.put("coupon_id", coupon.getId());
                }
                break;
            case 3:// group
                url = NewContants.URL_BOOK_GROUP_TICKET;
                map.put("product_id", priceId);
                break;
        }
        // When ID cards are needed, no request is sent here. The assembled map, the card count and
        // the order type go to OrderContactsActivity instead.
        if (needIdCard) {
            computeNeedCardCount();
            Intent intent = new Intent((Activity) orderView, OrderContactsActivity.class);
            intent.putExtra("order_map", map);
            intent.putExtra("need_card_count", needCardCount);
            intent.putExtra("type", orderType);
            ((Activity) orderView).startActivity(intent);

        } else {
            orderView.progressDialog();
            // Posts the booking with a progress dialog; a failure closes it and shows a dialog.
            ApiRequest request = new ApiRequest<BookEntity>(orderView, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                    ApiRequest.ToastMode.DIALOG, url, map, BookEntity.class, new Response.Listener<BookEntity>() {
                @Override
                public void onResponse(BookEntity bookEntity) {
                    onBookSuccess(bookEntity);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    orderView.dismissDialog();
                    orderView.dialog("");
                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Starts order polling with the returned order id; the dialog is dismissed even when the body
     * is null.
     */
    private void onBookSuccess(BookEntity bookEntity) {
        if (bookEntity != null) {
            userManager.startOrderPolling(bookEntity.getOrder_id(), orderType, orderView);
        }
        orderView.dismissDialog();
    }

    /**
     * Logs in with the submitted mobile as login name and the SMS code, then loads the user from
     * the returned token. No error listener is passed.
     */
    private void loginWithCode(String authCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("loginname", submittedContactMobile);
        map.put("authcode", authCode);
        ApiRequest request = new ApiRequest<TokenEntity>(orderView, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                ApiRequest.ToastMode.TOAST, NewContants.URL_CODE_LOGIN, map, TokenEntity.class,
                new Response.Listener<TokenEntity>() {
                    @Override
                    public void onResponse(TokenEntity token) {
                        if (token != null) {
                            fetchUserInfo(token);
                        }
                    }
                }, null);
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Attaches the token to the user info before showing it, then reloads the order info with
     * isRefresh true so the pending booking carries on.
     */
    private void fetchUserInfo(final TokenEntity token) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token.getToken());
        ApiRequest request = new ApiRequest<UserInfoEntity>(orderView, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.DIALOG,
                NewContants.URL_USER_INFO, map, UserInfoEntity.class, new Response.Listener<UserInfoEntity>() {
            @Override
            public void onResponse(UserInfoEntity userInfoEntity) {
                userInfoEntity.setToken(token.getToken());
                orderView.showUser(userInfoEntity);
                requestOrderInfo(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Passes every part of the total to the view so it can break the price down.
     */
    public void showPriceDetail() {
        orderView.showOrderPrice(orderInfo, coupon, minusAmount, quantity, basePrice);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Guests are sent to login. Logged-in users reach the coupon picker only if a default coupon
     * existed, and the current code is passed so it can be preselected.
     */
    public void chooseCoupon() {
        if (!OrderManager.isUserLoggedIn()) {
            orderView.toLogin(false);
        } else if (hasCoupon) {
            Intent Icoupon = new Intent();
            Icoupon.putExtra("usetype", 1);
            Icoupon.putExtra("code", coupon == null ? "" : coupon.getCode());//优惠券码
            Icoupon.putExtra("priceId", priceId);//产品项Id
            Icoupon.putExtra("activity_type", activeType);
            Icoupon.putExtra("activity_id", activeId);
            orderView.onIntent(Icoupon);
        }
    }

    /**
     * Opens the calendar only when price data exists; the list is wrapped in a DatePriceList so it
     * can travel as a serializable extra.
     */
    public void showCalendar(String order_detail_calendar) {
        if (datePrices == null || datePrices.size() == 0 || datePrices.get(0).getDate().equals("")) {
            orderView.toast("");
        } else {
            Intent showdialog = new Intent();
            DatePriceList list = new DatePriceList();
            list.setDatepriceList(datePrices);
            Bundle extras = new Bundle();
            extras.putString("type", "dest");
            extras.putSerializable("NewDatePricelist", list);
            showdialog.putExtras(extras);
            orderView.onNextIntent(showdialog);
        }
    }

    /**
     * Routes the calendar screen's result into onDateAndPrice.
     */
    public void onCalendarResult(Intent data) {
        onDateAndPrice(data.getStringExtra("CALENDAR_VIEW"), data.getStringExtra(""), data.getStringExtra(""));
    }

    /**
     * Direct pick with no extra date label.
     */
    public void onDateSelected(String date, String price) {
        onDateAndPrice(date, "", price);
    }

    /**
     * An empty price keeps the previous unit price. The date and label are joined with a space for
     * display, and the total is recomputed.
     */
    public void onDateAndPrice(String dateNow, String date, String price) {
        setTravelDate(dateNow);
        if (!StringUtils.isEmpty(price)) {
            basePrice = Double.parseDouble(price);// price
        }
        orderView.showUseDate(dateNow + " " + date);
        updateTotal();
    }

    /**
     * Always replaces the coupon with a new entity. A cancelled or empty result yields amount
     * "0.00", so updateTotal still parses a number and the discount drops out.
     */
    public void onCouponResult(Intent data) {
        String code;
        String name;
        String money;
        String id;
        if (data != null && data.getStringExtra("code") != null) {
            code = data.getStringExtra("code");
            name = data.getStringExtra("name");
            money = data.getStringExtra("money");
            id = data.getStringExtra("");
            orderView.showCoupon(name);
        } else {
            code = "";
            name = "";
            id = "";
            money = "0.00";
            orderView.showCoupon("");
        }
        coupon = new CouponEntity();
        coupon.setCode(code);
        coupon.setTitle(name);
        coupon.setAmount(money);
        coupon.setId(id);
        updateTotal();
    }

    /**
     * total = quantity * (unit price - instant discount) - coupon amount
     */
    private void updateTotal() {
        double couponMoney = coupon == null ? 0.00 : Double.parseDouble(coupon.getAmount());
        totalPrice = PreciseMath.subtract(PreciseMath.multiply(quantity, PreciseMath.subtract(basePrice, minusAmount)), couponMoney);
        orderView.showPrice(totalPrice);
    }

    /**
     * An empty minus_amount keeps whatever discount was set before.
     */
    public void applyMinusAmount() {
        if (!StringUtils.isEmpty(orderInfo.getMinus_amount())) {
            minusAmount = Double.parseDouble(orderInfo.getMinus_amount());// 立即减
        }
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    /**
     * Clears the date and reloads the order info for display only, without booking.
     */
    public void clearTravelDate() {
        setTravelDate("");
        requestOrderInfo(false);
    }


    /**
     * Queues the SMS request and starts the 60-second countdown at once, without waiting for the
     * response; an empty number only shows a prompt.
     */
    public void sendVerifyCode(String voucherMoblie) {
        if (StringUtils.isEmpty(voucherMoblie)) {
            orderView.toast("请输入手机号码");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", voucherMoblie);
            map.put("smsType", "fast_login");
            ApiRequest request = new ApiRequest<BaseEntity>(orderView, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                    ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_GET_VERIFY_CODE, map, BaseEntity.class,
                    new Response.Listener<BaseEntity>() {
                        @Override
                        public void onResponse(BaseEntity baseEntity) {
                        }
                    }, null);
            GalsafenApplication.getInstance().getRequestQueue().add(request);
            if (verifyTimer == null) {
                verifyTimer = new VerifyCodeTimer(60000, 1000); // 设置时长1分钟，间隔1秒
            }
            verifyTimer.start();
        }
    }


    public boolean isSeckill() {
        return 1 == orderType;
    }

    /**
     * Requires loaded order info. Ticket orders send product and price ids, group orders send the
     * price id as product_id, and other types send an empty map.
     */
    public void requestOrderNotice() {
        if (orderInfo == null) {
            orderView.toast("");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            if (orderType == 2) {
                map.put("product_id", productId);
                map.put("price_id", priceId);
                map.put("type", "scenic");
            } else if (orderType == 3) {
                map.put("product_id", priceId);
                map.put("price_id", "");
                map.put("type", "groupTicket");
            }
            ApiRequest request = new ApiRequest<NoticeEntity>(orderView, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, NewContants.URL_WRITE_ORDER_NOTICE,
                    map, NoticeEntity.class, new Response.Listener<NoticeEntity>() {
                @Override
                public void onResponse(NoticeEntity noticeEntity) {
                    orderView.showNotice(noticeEntity, basePrice);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Builds today's entry as yyyy-MM-dd; a price is looked up only when calendar data exists,
     * otherwise only the date is set.
     */
    public DatePriceBean buildTodayPrice() {
        String dates = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        DatePriceBean bean = new DatePriceBean();
        bean.setDate(dates);
        if (datePrices != null && datePrices.size() != 0) {
            DatePriceList list = new DatePriceList();
            list.setDatepriceList(datePrices);
            bean.setPrice(list.getPrice(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
        }
        return bean;
    }

    /**
     * Calendar.add rolls over month and year ends, so the last day of a month yields the first of
     * the next. The price is looked up the same way as for today.
     */
    public DatePriceBean buildTomorrowPrice() {
        Date now = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(now);
        //把日期往后增加一天.整数  往后推,负数往前移动
        calendar.add(Calendar.DATE, 1);
        DatePriceBean bean = new DatePriceBean();
        String dates = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        bean.setDate(dates);
        if (datePrices != null && datePrices.size() != 0) {
            DatePriceList list = new DatePriceList();
            list.setDatepriceList(datePrices);
            bean.setPrice(list.getPrice(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime())));
        }
        return bean;
    }
}
