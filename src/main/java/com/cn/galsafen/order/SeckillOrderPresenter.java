/*
 * Drives the order form for a flash-sale product. The form's intent type selects a product
 * category (activeType), and the play id is used to fetch the order entity from the server. Once
 * the order loads, the view is filled and the base price is parsed. Quantity counters, contact
 * checks and the agreement flag then feed a booking request. When ID cards are required, the
 * booking parameters go to a contacts screen instead of being posted. Most methods read
 * seckillOrder, so they should run only after onSeckillOrderLoaded has stored it.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.SeckillOrderEntity;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.NoticeEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.OrderContactsActivity;
import com.cn.caldedor.R;
import com.cn.galsafen.base.ContactView;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.PreciseMath;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SeckillOrderPresenter {

    private ContactView view;
    /**
     * Shared singleton from OrderManager.getInstance(), used for the adult counter, double-click
     * guard, contact validation and order polling.
     */
    private OrderManager orderManager;

    private String playId;
    private int activeType;//0, buy gifts; 2, ticket; 3, group ticket;4,秒杀酒店,5,秒杀旅游；6，景酒；7,体验团
    private int adultCount;
    private int childCount;
    private boolean needIdCard;//是否需要输入身份证
    /**
     * Both counts are filled by prepareCardCount just before being passed to the contacts screen;
     * they stay 0 for types it does not handle.
     */
    private int needCardCount;
    private int needChildCount;
    /**
     * Both stay 0 until setupQuantityView reads the least and most quantities from the loaded
     * order.
     */
    private int minBuyQuantity;
    private int maxBuyQuantity;
    /**
     * basePrice is parsed from the order's price string on load; totalPrice is recomputed by
     * updateTotal after every count change.
     */
    private double basePrice;
    private double totalPrice;
    public SeckillOrderEntity seckillOrder;
    private boolean agreed;
    private String extraParam;

    public SeckillOrderPresenter(ContactView view) {
        this.view = view;
        orderManager = OrderManager.getInstance();
    }

    /**
     * Requires the view to be an Activity, since it is cast to finish it or start other screens. A
     * missing or empty type shows an error and closes the screen without loading anything.
     */
    public void initFromIntent(Intent intent) {
        playId = intent.getStringExtra("play_id");
        String type = intent.getStringExtra("type");
        if (StringUtils.isEmpty(type)) {
            CommonUtils.showMessage(GalsafenApplication.getContext(), "类型错误");
            ((Activity) view).finish();
        } else {
            // A type matching no branch leaves activeType unchanged, which is 0 on a new
            // presenter, so booking would use the buy-gifts URL.
            if (type.equals("scenic")) {
                activeType = 2;
            } else if (type.equals("buy_gifts")) {
                activeType = 0;
            } else if (type.equals("group_ticket")) {
                activeType = 3;
            } else if (type.equals("route")) {
                activeType = 5;
            } else if (type.equals("hotel")) {
                activeType = 4;
            } else if (type.equals("scenic_hotel")) {
                activeType = 6;
            }else if (type.equals("packet_group")) {
                activeType = 7;
            }
            loadSeckillOrder();
        }
    }

    /**
     * The state-page loading mode lets the view show loading and error pages; reload() repeats
     * this same request.
     */
    private void loadSeckillOrder() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("play_id", playId);
        ApiRequest<SeckillOrderEntity> request = new ApiRequest<SeckillOrderEntity>(view,
                ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
                NewContants.URL_ORDER_SECKILL, map, SeckillOrderEntity.class,
                new Response.Listener<SeckillOrderEntity>() {
                    @Override
                    public void onResponse(SeckillOrderEntity seckillOrderEntity) {
                        onSeckillOrderLoaded(seckillOrderEntity);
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
     * A null entity is ignored, leaving seckillOrder as it was.
     */
    private void onSeckillOrderLoaded(SeckillOrderEntity seckillOrderEntity) {
        if (seckillOrderEntity != null) {
            // seckillOrder must be assigned before updateTotal, which reads the baby price from
            // it. Before setupQuantityView runs, adultCount is still 0, so the first total shown
            // is 0.
            seckillOrder = seckillOrderEntity;
            view.showData(seckillOrderEntity);
            basePrice = Double.parseDouble(seckillOrder.getPrice());
            // ID cards are required only when the flag is exactly "Y"; any other value, including
            // empty, leaves needIdCard false.
            if (!StringUtils.isEmpty(seckillOrderEntity.getIs_need_id_card()) && seckillOrderEntity.getIs_need_id_card().equals("Y")) {
                needIdCard = true;
                view.showCardInfo();
            }
            updateTotal();
            view.loadPage();
        }
    }

    public void reload() {
        loadSeckillOrder();
    }


    /**
     * A non-zero least quantity becomes both the minimum and the starting adult count. For
     * example, "2" starts the counter at 2 and shows twice the base price.
     */
    public void setupQuantityView(final ImageView addButton, final ImageView minusButton, final TextView quantityText) {
        if (!StringUtils.isEmpty(seckillOrder.getLeast_buy_quantity()) && Integer.parseInt(seckillOrder.getLeast_buy_quantity()) != 0) {
            minBuyQuantity = Integer.parseInt(seckillOrder.getLeast_buy_quantity());
            this.adultCount = Integer.parseInt(seckillOrder.getLeast_buy_quantity());
            updateTotal();
        }
        if (!StringUtils.isEmpty(seckillOrder.getMost_buy_quantity())) {
            maxBuyQuantity = Integer.parseInt(seckillOrder.getMost_buy_quantity());
        }
        // Copied to a final local so the anonymous listener can show the minimum in its message.
        final int minCount = minBuyQuantity;
        orderManager.bindCounter(addButton, minusButton, quantityText, minBuyQuantity, maxBuyQuantity,
                this.adultCount, new OrderManager.CountListener() {
                    @Override
                    public void onCountChanged(int count) {
                        // Counts of -1 and -2 are treated as signals for hitting the maximum and
                        // the minimum; any other value is taken as the new adult count.
                        switch (count) {
                            case -1:
                                if (!StringUtils.isEmpty(seckillOrder.getMost_buy_quantity())) {
                                    view.toast("购买张数不能超过" + seckillOrder.getMost_buy_quantity());
                                }
                                break;
                            case -2:
                                view.toast("购买张数不能少于" + minCount);
                                break;
                            default:
                                SeckillOrderPresenter.this.adultCount = count;
                                updateTotal();
                                break;
                        }
                    }
                });
    }

    /**
     * Uses its own OrderManager instance with a minimum of 0. maxBuyQuantity is read at call time,
     * so this must run after setupQuantityView for the upper bound to be set.
     */
    public void bindChildCounter(final ImageView addButton, final ImageView minusButton, final TextView quantityText) {
        new OrderManager().bindCounter(addButton, minusButton, quantityText, 0, maxBuyQuantity,
                this.childCount, new OrderManager.CountListener() {
                    @Override
                    public void onCountChanged(int count) {
                        switch (count) {
                            case -1:
                                if (!StringUtils.isEmpty(seckillOrder.getMost_buy_quantity())) {
                                    view.toast("购买张数不能超过" + seckillOrder.getMost_buy_quantity());
                                }
                                break;
                            // Reaching zero children needs no message.
                            case -2:
                                break;
                            default:
                                SeckillOrderPresenter.this.childCount = count;
                                updateTotal();
                                break;
                        }
                    }
                });
    }

    /**
     * Example: base 99.5, 2 adults, baby price 50 and 1 child gives 199 + 50 = 249. An empty baby
     * price leaves children out of the total.
     */
    private void updateTotal() {
        totalPrice = PreciseMath.multiply(basePrice, adultCount);
        if (!StringUtils.isEmpty(seckillOrder.getBaby_price())) {
            totalPrice = PreciseMath.add(totalPrice, PreciseMath.multiply(Double.parseDouble(seckillOrder.getBaby_price()), childCount));
        }
        view.showPrice(totalPrice);
    }

    public void bindSeckillView(LinearLayout view) {
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);
        name.setText(seckillOrder.getProduct_name());

        // Shows the parsed double, so a price of "100" appears as "100.0".
        price.setText("￥" + basePrice + "×" + this.adultCount);
        view.findViewById(R.id.coupon_line).setVisibility(View.GONE);
        view.findViewById(R.id.activity_sale).setVisibility(View.GONE);
        view.findViewById(R.id.coupon).setVisibility(View.GONE);
    }

    /**
     * The child row and the line above it are hidden when no children are selected. Coupon and
     * sale rows are always hidden for flash-sale orders.
     */
    public void bindPriceView(LinearLayout view) {
        TextView adultPriceText = (TextView) view.findViewById(R.id.adultprice);
        TextView childPriceText = (TextView) view.findViewById(R.id.childprice);
        View adult_line = view.findViewById(R.id.adult_line);
        View child_line = view.findViewById(R.id.child_line);
        View couponp_line = view.findViewById(R.id.couponp_line);
        RelativeLayout coupon = (RelativeLayout) view.findViewById(R.id.coupon);
        RelativeLayout activity_sale = (RelativeLayout) view.findViewById(R.id.activity_sale);
        RelativeLayout childlayout = (RelativeLayout) view.findViewById(R.id.childlayout);
        adultPriceText.setText("￥" + seckillOrder.getPrice() + "×" + this.adultCount);
        if (childCount == 0) {
            childlayout.setVisibility(View.GONE);
            adult_line.setVisibility(View.GONE);
        } else {
            childlayout.setVisibility(View.VISIBLE);
            adult_line.setVisibility(View.VISIBLE);
            childPriceText.setText("￥" + seckillOrder.getBaby_price() + "×" + this.childCount);
        }
        coupon.setVisibility(View.GONE);
        child_line.setVisibility(View.GONE);
        activity_sale.setVisibility(View.GONE);
        couponp_line.setVisibility(View.GONE);
    }


    //需填充的酒店订单View
    public void fillDetailView(View view) {
        TextView dateTxt = (TextView) view.findViewById(R.id.tv_hotel_order_item_date);
        TextView priceTxt = (TextView) view.findViewById(R.id.tv_hotel_order_item_price);
        TextView totalTxt = (TextView) view.findViewById(R.id.tv_total_count);
        TextView reduceTxt = (TextView) view.findViewById(R.id.tv_reduce_count);

        // Both the total and the reduced figure show the same product, computed with plain double
        // multiplication. For example, 120.0 × 2 becomes "240.0" before formatting.
        dateTxt.setText(seckillOrder.getIn_date());
        //展示小计
        totalTxt.setText("￥" + CommonUtils.formatNumberString("" + basePrice * adultCount));
        reduceTxt.setText("￥" + CommonUtils.formatNumberString("" + basePrice * adultCount));
        priceTxt.setText(CommonUtils.formatNumberString(seckillOrder.getPrice()) + " x " + adultCount);
    }


    /**
     * Contact and quantity validation come first. Only type 5 additionally requires the
     * booking-notice agreement to be checked.
     */
    public void submitOrder(String name, String phone) {
        if (validateContact(name, phone)) {
            if (activeType == 5 && !agreed) {
                view.toast("请阅读并勾选预订须知");
            } else {
                postBooking(name, phone);
            }
        }
    }

    private void postBooking(String name, String phone) {
        // Repeated taps within OrderManager's double-click window are dropped, so only one booking
        // is sent.
        if (orderManager.isFastDoubleClick()) {
            return;
        }
        String URL = null;
        // Type 1, or any other unlisted value, leaves URL null.
        switch (activeType) {
            case 0:
                URL = NewContants.URL_BOOK_SECKILL_BUY_GIFT;
                break;
            case 2:
                URL = NewContants.URL_BOOK_SECKILL_TICKET;
                break;
            case 3:
                URL = NewContants.URL_BOOK_SECKILL_GROUP_TICKET;
                break;
            case 4:
                URL = NewContants.URL_BOOK_SECKILL_HOTEL;
                break;
            case 5:
                URL = NewContants.URL_BOOK_SECKILL_ROUTE;
                break;
            case 6:
                URL = NewContants.URL_BOOK_SECKILL_SCENIC_HOTEL;
                break;
            case 7:
                URL = NewContants.URL_BOOK_SECKILL_EXPERIENCEGROUP;
                break;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("origin".trim(), "app-android");
        map.put("contact_name", name);
        map.put("contact_mobile", phone);
        // quantity always carries the adult count. child_quantity is added only when it is
        // non-zero, and i_o_o only when an option was selected.
        map.put("quantity", "" + adultCount);
        map.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        map.put("play_id", playId);
        if (!StringUtils.isEmpty(extraParam)) {
            map.put("i_o_o", extraParam);
        }
        if (childCount != 0) {
            map.put("child_quantity", String.valueOf(childCount));
        }
        // With ID cards required, nothing is posted here. The parameter map, card counts and type
        // go to OrderContactsActivity, and the URL chosen above is not passed along.
        if (needIdCard) {
            prepareCardCount();
            Intent intent = new Intent((Activity) view, OrderContactsActivity.class);
            intent.putExtra("order_map", map);
            intent.putExtra("need_card_count", needCardCount);
            intent.putExtra("need_child_count", needChildCount);
            intent.putExtra("type", activeType);
            intent.putExtra("is_seckill", true);
            ((Activity) view).startActivity(intent);
        } else {
            // The progress dialog is dismissed on both success and error paths. On success it is
            // dismissed after onBookingResult has started polling.
            view.progressDialog();
            ApiRequest<BookEntity> request = new ApiRequest<BookEntity>(view, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                    ApiRequest.ToastMode.DIALOG,
                    URL, map, BookEntity.class,
                    new Response.Listener<BookEntity>() {
                        @Override
                        public void onResponse(BookEntity bookEntity) {
                            onBookingResponse(bookEntity);
                        }

                        public void onBookingResponse(BookEntity entity) {
                            onBookingResult(entity);
                            view.dismissDialog();
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.toast("网络异常请重试");
                    view.dismissDialog();
                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);

        }
    }

    /**
     * Type 2 needs one card per adult when the flag is "Y", otherwise a single card. Type 5 needs
     * the per-person count for each adult; for example, 3 adults × 2 gives 6. Type 5 also needs
     * one entry per child.
     */
    private void prepareCardCount() {
        switch (activeType) {
            case 2:
                if (!StringUtils.isEmpty(seckillOrder.getIs_need_ocv()) && seckillOrder.getIs_need_ocv().equals("Y")) {
                    needCardCount = adultCount;
                } else {
                    needCardCount = 1;
                }
                break;
            case 5:
                needCardCount = adultCount * Integer.parseInt(seckillOrder.getId_card_info_per_num());
                needChildCount = childCount;
                break;
        }
    }

    /**
     * Blocked until the order has loaded, with a wait message shown to the user. The request sends
     * an empty price_id, and failures produce no message.
     */
    public void showNotice() {
        if (seckillOrder == null) {
            view.toast("订单数据加载中，请稍候");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "seckill");
            map.put("product_id", playId);
            map.put("price_id", "");
            ApiRequest<NoticeEntity> request = new ApiRequest<NoticeEntity>(view,
                    ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                    NewContants.URL_WRITE_ORDER_NOTICE, map, NoticeEntity.class,
                    new Response.Listener<NoticeEntity>() {
                        @Override
                        public void onResponse(NoticeEntity noticeEntity) {
                            onNoticeLoaded(noticeEntity);
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }

    private void onNoticeLoaded(NoticeEntity notice) {
        // basePrice is passed so the notice dialog can show the price alongside the text.
        view.showNotice(notice, basePrice);
    }


    /**
     * A non-null result starts polling for the order's status by its id and type. A null result
     * only closes the dialog.
     */
    private void onBookingResult(BookEntity result) {
        if (result != null) {
            orderManager.startOrderPolling(result.getOrder_id(), activeType, view);
        } else {
            view.dismissDialog();
        }
    }


    /**
     * Zero adults is rejected before name and phone are checked; contact checking itself is
     * delegated to OrderManager.
     */
    public boolean validateContact(String name, String phone) {
        if (adultCount == 0) {
            view.toast("请选择数量");
            return false;
        }
        return orderManager.validateContacts(view, name, phone);
    }


    /**
     * Sets the adult count directly, without the counter's minimum and maximum checks, and then
     * refreshes the total.
     */
    public void setQuantity(int q) {
        adultCount = q;
        updateTotal();
    }

    /**
     * Kept until the next booking, where it is sent as i_o_o if it is non-empty.
     */
    public void selectOption(String extraParam) {
        this.extraParam = extraParam;
    }

    public boolean isAgreementChecked() {
        return agreed;
    }

    public void setAgreementChecked(boolean agreed) {
        this.agreed = agreed;
    }

    /**
     * Flips the flag read by submitOrder, which checks it only for type 5.
     */
    public void toggleAgreement() {
        agreed = !agreed;
    }
}
