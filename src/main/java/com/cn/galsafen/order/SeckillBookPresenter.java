/*
 * Runs a flash-sale booking that has ticket items and a check-in date. initData requests order
 * info, and applyOrderInfo splits its product list into ticket price items and a count item.
 * bindCountButtons, setTicketDate and chooseTicketDate then collect the user's choices, and the
 * shown total is quantity times the unit price. submitOrder validates the choices, then either
 * hands the params to the contacts screen when an ID card is needed or posts the booking and
 * starts order polling. Most methods read ticket and ticketPrices, so they need the order info
 * response to have arrived first.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.TicketPubOrderInfoEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.OrderContactsActivity;
import com.cn.galsafen.base.TicketOrderView;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.PreciseMath;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeckillBookPresenter {

    private TicketOrderView view;
    private OrderManager helper;

    private TicketPubOrderInfoEntity ticket;
    /**
     * Becomes true when any product item has is_need_id_card "Y", and is never reset.
     */
    private boolean needIdCard;

    private String playId;
    /**
     * Holds the product items whose type is "1". ticketDates and the submitted "tickets" list are
     * index-aligned with this list.
     */
    private ArrayList<TicketPubOrderInfoEntity.PriceEntity> ticketPrices;
    /**
     * One chosen date per ticketPrices entry. It is null until setTicketDate first runs, and unset
     * entries stay null.
     */
    private String[] ticketDates;
    private String inDate;

    private int quantity;
    /**
     * Holds the unit price parsed from the response, not a product; refreshTotal multiplies it by
     * quantity.
     */
    private double totalPrice;
    /**
     * Taken from the num of the type "2" item. bindCountButtons multiplies it by the count to get
     * the seat total.
     */
    private int ticketCount;

    /**
     * With quantity 1 and price 0, the refreshTotal in initData shows 0 until the order info
     * arrives.
     */
    public SeckillBookPresenter(TicketOrderView v) {
        view = v;
        helper = OrderManager.getInstance();
        quantity = 1;
        totalPrice = 0;
        ticketCount = 1;
    }

    public void initData(Intent intent) {
        playId = intent.getStringExtra("play_id");
        loadSeckillInfo();
        refreshTotal();
    }

    /**
     * A null body shows the no-data state, and a network error goes to the view's error display.
     */
    public void loadSeckillInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("play_id", playId);
        ApiRequest<TicketPubOrderInfoEntity> apiRequest = new ApiRequest<>(view, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.URL_ORDER_SECKILL_SCENIC_HOTEL,
                params, TicketPubOrderInfoEntity.class, new Response.Listener<TicketPubOrderInfoEntity>() {

            @Override
            public void onResponse(TicketPubOrderInfoEntity entity) {
                handleTicketResponse(entity);
            }

            public void handleTicketResponse(TicketPubOrderInfoEntity entity) {
                if (entity != null) {
                    applyOrderInfo(entity);
                } else {
                    view.loadnodata();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                view.showVolleyError(error);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    private void applyOrderInfo(TicketPubOrderInfoEntity entity) {
        ticket = entity;

        // A price string that is not numeric throws NumberFormatException here, as do the
        // Integer.parseInt calls below.
        totalPrice = Double.parseDouble(ticket.getPrice());

        inDate = ticket.getIn_date();
        ticketPrices = new ArrayList<>();
        for (int i = 0; i < ticket.getProduct_list().size(); i++) {
            if (ticket.getProduct_list().get(i).getType().equals("1")) {
                ticketPrices.add(ticket.getProduct_list().get(i));
            } else if (ticket.getProduct_list().get(i).getType().equals("2")) {
                ticketCount = Integer.parseInt(ticket.getProduct_list().get(i).getNum());

            }
            if (!StringUtils.isEmpty(ticket.getProduct_list().get(i).getIs_need_id_card())) {
                if (ticket.getProduct_list().get(i).getIs_need_id_card().equals("Y")) {
                    needIdCard = true;
                    view.showCardInfo();
                }
            }
        }
        view.showPubPrice(ticket, totalPrice);
    }

    /**
     * index selects a ticket item. The dates offered are in_date and the value addDaysToDate gives
     * for one day later.
     */
    public void chooseTicketDate(int index) {
        ArrayList<String> dateInfo = new ArrayList<>();
        dateInfo.add(ticket.getIn_date());
        dateInfo.add(CommonUtils.addDaysToDate(ticket.getIn_date(), 1));
        view.showPubOptions(ticketPrices.get(index).getProduct_name(), dateInfo, index);
    }

    public void bindCountButtons(ImageView minusBtn, ImageView addBtn, TextView countText) {
        // A missing limit stays 0. quantity is reset to the minimum, so with no least_buy_quantity
        // the order starts at 0 and validateBooking rejects it until the count changes.
        int min = 0, max = 0;
        if (!StringUtils.isEmpty(ticket.getLeast_buy_quantity())) {
            min = Integer.parseInt(ticket.getLeast_buy_quantity());
        }
        if (!StringUtils.isEmpty(ticket.getMost_buy_quantity())) {
            max = Integer.parseInt(ticket.getMost_buy_quantity());
        }

        quantity = min;
        refreshTotal();
        helper.bindCounter(minusBtn, addBtn, countText, min, max, quantity,
                new OrderManager.CountListener() {

                    @Override
                    public void onCountChanged(int count) {
                        // The counter reports -2 for going below min and -1 for going above max;
                        // any other value is the new count.
                        switch (count) {
                            case -2:
                                view.toast("购买张数不能少于" + ticket.getLeast_buy_quantity());
                                break;
                            case -1:
                                view.toast("购买张数不能超过" + ticket.getMost_buy_quantity());
                                break;
                            default:
                                quantity = count;

                                refreshTotal();
                                ArrayList<Integer> peopleNumList = new ArrayList<Integer>();
                                for (int i = 0; i < ticketPrices.size(); i++) {
                                    // With two ticket items of num "2" and "1" and count 3, the
                                    // list is [6, 3]. With ticketCount 2, 6 seats are shown.
                                    peopleNumList.add(Integer.parseInt(ticketPrices.get(i).getNum()) * quantity);
                                }
                                view.showSeats(ticketCount * count, peopleNumList);
                                break;
                        }
                    }

                });
    }

    private void refreshTotal() {
        // For example, quantity 2 and unit price 99.5 give 199.0.
        double finalPrice = PreciseMath.multiply(quantity, totalPrice);
        view.showPrice(finalPrice);
    }

    private boolean validateBooking(String depart, String mobile) {
        // Checks run in this order and stop at the first failure: quantity, check-in date, ticket
        // dates, then contact fields through OrderManager.
        if (quantity == 0) {
            view.toast("请选择数量");
            return false;
        } else if (StringUtils.isEmpty(inDate)) {
            view.toast("请选择入住日期");
            return false;
        }

        // check ticket dates
        if (ticketDates == null && ticketPrices != null && !ticketPrices.isEmpty()) {
            view.toast("请选择门票日期");
            return false;
        }
        if (ticketDates != null) {
            for (String ticketDate : ticketDates) {
                if (StringUtils.isEmpty(ticketDate)) {
                    view.toast("请选择门票日期");

                    return false;
                }
            }
        }
        return helper.validateContacts(view, depart, mobile);
    }

    public void submitOrder(String depart, String mobile) {
        if (!validateBooking(depart, mobile))
            return;

        // Validation runs before the login check, so a guest with bad input sees the toast rather
        // than the login screen.
        if (!OrderManager.isUserLoggedIn()) {
            view.toLogin(false);
            return;
        }

        if (helper.isFastDoubleClick()) {
            return;
        }

        // generate request params
        HashMap<String, String> params = new HashMap<>();
        params.put("play_id", playId);
        params.put("in_date", inDate);
        params.put("quantity", quantity + "");
        params.put("origin", "app-android");
        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        params.put("contact_name", depart);
        params.put("contact_mobile", mobile);

        // ticket dates per price item
        List<JSONObject> tdpriceJsonList = new ArrayList<JSONObject>();
        try {
            for (int i = 0; i < ticketPrices.size(); i++) {
                JSONObject tdpriceJson = new JSONObject();
                tdpriceJson.put("s_id", ticketPrices.get(i).getPrice_id());
                tdpriceJson.put("i_date", ticketDates[i]);
                tdpriceJsonList.add(tdpriceJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("tickets", tdpriceJsonList.toString());

        // get need_card_count
        int needCardCount = 0;
        for (TicketPubOrderInfoEntity.PriceEntity p : ticket.getProduct_list()) {
            int tmpNeedCardCount = 0;
            if (!StringUtils.isEmpty(p.getIs_need_id_card())) {
                if (p.getIs_need_id_card().equals("Y")) {
                    if (p.getIs_need_ocv().equals("Y")) {
                        tmpNeedCardCount = Integer.parseInt(p.getNum()) * quantity;
                    } else {
                        tmpNeedCardCount = 1;
                    }
                }
                if (needCardCount < tmpNeedCardCount) {
                    needCardCount = tmpNeedCardCount;
                }
            }
        }

        // When ID cards are needed, booking continues on the contacts screen with the prepared
        // params, type 6 and the seckill flag. Otherwise the booking is posted here.
        if (needIdCard) {
            Intent intent = new Intent((Activity) view, OrderContactsActivity.class);
            intent.putExtra("order_map", params);
            intent.putExtra("need_card_count", needCardCount);
            intent.putExtra("type", 6);
            intent.putExtra("is_seckill", true);
            ((Activity) view).startActivity(intent);
        } else {
            ApiRequest<BookEntity> bookRequest = new ApiRequest<>(view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.DIALOG,
                    NewContants.URL_BOOK_SECKILL_SCENIC_HOTEL, params, BookEntity.class, new Response.Listener<BookEntity>() {

                @Override
                public void onResponse(BookEntity entity) {
                    handleBookingResponse(entity);
                }

                public void handleBookingResponse(BookEntity entity) {
                    onBookingSuccess(entity);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(bookRequest);
        }
    }

    private void onBookingSuccess(BookEntity entity) {
        if (entity != null) {
            // Polling uses the returned order id and the same type 6 passed to the contacts
            // screen.
            helper.startOrderPolling(entity.getOrder_id(), 6, view);
        }
    }

    public void setTicketDate(String date, int index) {
        // The array is sized from ticketPrices on the first call, so index must be below that size
        // and the order info must already be loaded.
        if (ticketDates == null) {
            ticketDates = new String[ticketPrices.size()];
        }
        ticketDates[index] = date;
    }

    public void showOrderDetail() {

        if (ticket != null) {
            // The unit price is passed as a formatted string alongside quantity, not the
            // multiplied total.
            view.showPubOrder(ticket, CommonUtils.formatNumberString(totalPrice + ""), quantity);
        }
    }
}
