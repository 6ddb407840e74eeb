/*
 * Activity that shows the seckill order form for a bundle of tickets and a hotel room, with the
 * logic kept in SeckillBookPresenter. onCreate builds the views and then creates the presenter,
 * which reads the launch intent and calls back through the TicketOrderView methods (showPubPrice,
 * showSeats, showPrice, showPubOptions, showPubOrder) to fill the screen. showPubPrice inflates
 * one row per ticket product into ticketViews. A row's position in that list is the index
 * exchanged with the presenter when a travel date is picked and when seat counts are shown.
 * Submitting passes the contact fields to the presenter.
 */
package com.cn.galsafen.acitvity.scenicHotel;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.fresh.TicketPubOrderInfoEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.adapter.TicketDateAdapter;
import com.cn.galsafen.base.TicketOrderView;
import com.cn.galsafen.order.SeckillBookPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

public class ScenicHotelSeckillWriteOrderActivity extends BaseWriteOrderActivity implements TicketOrderView {
    private ImageView addButton;
    private ImageView subButton;
    /**
     * One inflated row per product of type 1, in product-list order. The position in this list is
     * the index sent to chooseTicketDate and received by showPubOptions and showSeats, so rows
     * must not be reordered.
     */
    private ArrayList<View> ticketViews;
    private TextView checkinView, hotelView, titleView, suitPeopleView, roomsView, numView,
            totalPriceView, orderButton, leaveDateView;
    /**
     * User id read from the application when created; onRestart refreshes it.
     */
    private String userId;
    private LinearLayout ticketInfoLayout, userInfoLayout, gridLayout, ticketLayout;
    private ImageView arrowUpView;
    private SeckillBookPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_order_tickerandhotel_info, "秒杀下单");
        showCallIcon();
        // Contact views are set up before initViews, which ends with fillContactHints.
        initContactViews();
        initViews();
        userId = GalsafenApplication.getInstance().getUserId_2();
        // The presenter is made only after every view field is assigned, because its callbacks
        // write straight into those fields.
        presenter = new SeckillBookPresenter(this);
        presenter.initData(getIntent());
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_ticketandhotel_title);
        hotelView = (TextView) findViewById(R.id.tv_ticketandhotel_hotel);
        roomsView = (TextView) findViewById(R.id.tv_ticketandhotel_rooms);
        numView = (TextView) findViewById(R.id.tv_ticketandhotel_num);
        suitPeopleView = (TextView) findViewById(R.id.textView2);
        checkinView = (TextView) findViewById(R.id.tv_ticketandhotel_checkin_date);
        // The check-in date stays blank until showPubPrice fills it.
        checkinView.setTextColor(Color.BLACK);
        checkinView.setText("");
        leaveDateView = (TextView) findViewById(R.id.tv_ticketandhotel_leave_date);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        orderButton = (TextView) findViewById(R.id.iv_ticketandhotel_order);
        subButton = (ImageView) findViewById(R.id.iv_ticketandhotel_sub);
        addButton = (ImageView) findViewById(R.id.iv_ticketandhotel_add);
        // anchorLayout is a base-class field; here it is the order bar whose click opens the price
        // breakdown.
        anchorLayout = (LinearLayout) findViewById(R.id.order_layout);
        arrowUpView = (ImageView) findViewById(R.id.image_arrowup);
        ticketInfoLayout = (LinearLayout) findViewById(R.id.ll_ticket);
        ticketInfoLayout.setVisibility(View.VISIBLE);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        // This order type has no coupon section, so both coupon rows are hidden.
        findViewById(R.id.rl_coupon_title).setVisibility(View.GONE);
        findViewById(R.id.rl_ticketpub_coupon).setVisibility(View.GONE);
        gridLayout = (LinearLayout) findViewById(R.id.gred_layout);
        // Empty until showPubPrice adds ticket rows.
        ticketViews = new ArrayList<View>();
        ticketLayout = (LinearLayout) findViewById(R.id.lo_ticketandhotel_ticket);
        fillContactHints();
    }


    @Override
    protected void retryLoading() {
        // A retry just asks the presenter to request the seckill info again.
        presenter.loadSeckillInfo();
    }

    @Override
    protected void onRestart() {
        // Picks up a different logged-in user if the account changed while the activity was
        // stopped.
        if (!userId.equals(GalsafenApplication.getInstance().getUserId_2())) {
            userId = GalsafenApplication.getInstance().getUserId_2();
        }
        super.onRestart();
    }

    private void bindListeners() {
        anchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter answers with showPubOrder. The grid and down arrow set here are
                // undone by that popup's dismiss listener.
                presenter.showOrderDetail();
                gridLayout.setVisibility(View.VISIBLE);
                arrowUpView.setBackgroundResource(R.drawable.down);
            }
        });

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current contact text; any checking of it is left to the presenter.
                presenter.submitOrder(nameEdit.getText().toString(),
                        phoneEdit.getText().toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back press shows the tip dialog instead of finishing directly.
        OrderManager.getInstance().showTipDialog(this);
    }

    @Override
    public void showPubPrice(TicketPubOrderInfoEntity orderInfoEntity, double count) {
        OrderManager.getInstance().restoreContacts(this, nameEdit, phoneEdit);
        if (!StringUtils.isEmpty(orderInfoEntity.getProduct_name())) {
            titleView.setText(orderInfoEntity.getProduct_name());
        }
        if (!StringUtils.isEmpty(orderInfoEntity.getSuit_people())) {
            suitPeopleView.setText("（适用：" + orderInfoEntity.getSuit_people() + "成人/份）");
        }
        // Count buttons are wired by the presenter, which reports changes through showSeats and
        // showPrice.
        presenter.bindCountButtons(addButton, subButton, numView);
        checkinView.setText(orderInfoEntity.getIn_date());
        // Leave date is one day after the check-in date, so the stay is a single night.
        leaveDateView.setText(CommonUtils.addDaysToDate(orderInfoEntity.getIn_date(), 1));
        // Type "1" entries become ticket rows and a type "2" entry fills the hotel fields. For
        // example, types [1, 1, 2] give rows at indexes 0 and 1, and the third entry sets hotel
        // name, subtitle and rooms.
        for (int i = 0; i < orderInfoEntity.getProduct_list().size(); i++) {
            if (!StringUtils.isEmpty(orderInfoEntity.getProduct_list().get(i)
                    .getType())
                    && (Integer.parseInt(orderInfoEntity.getProduct_list().get(i)
                    .getType()) == 1)) {
                // This local shadows the field of the same name, which is why the field is reached
                // as this.ticketLayout below.
                View ticketLayout = LayoutInflater
                        .from(this).inflate(R.layout.ticketandhotel_orders_item, null);
                ticketViews.add(ticketLayout);
                this.ticketLayout.addView(ticketLayout);
                TextView typeText = (TextView) ticketLayout.findViewById(R.id.tv_ticketandhotel_ticket);
                TextView countText = (TextView) ticketLayout.findViewById(R.id.tv_ticketandhotel_tickets);
                if (orderInfoEntity.getProduct_list().get(i).getPrice_name() != null) {
                    typeText.setText(orderInfoEntity.getProduct_list().get(i).getPrice_name());
                }
                if (orderInfoEntity.getProduct_list().get(i).getNum() != null) {
                    countText.setText(orderInfoEntity.getProduct_list().get(i).getNum() + "张");
                }
            }
            // Runs on every pass of the loop, resetting every row made so far to the placeholder
            // text and rebinding its listener. After the loop, each row has exactly one listener
            // carrying its own index.
            bindTicketDateClicks();
            if (!StringUtils.isEmpty(orderInfoEntity.getProduct_list().get(i)
                    .getType())
                    && (Integer.parseInt(orderInfoEntity.getProduct_list().get(i)
                    .getType()) == 2)) {
                if (orderInfoEntity.getProduct_list().get(i).getProduct_name() != null) {
                    hotelView.setText(orderInfoEntity.getProduct_list().get(i).getProduct_name());
                }
                TextView tv_ticketandhotel_subtitle = (TextView) findViewById(R.id.tv_ticketandhotel_subtitle);
                // An empty price name hides the subtitle rather than showing empty brackets.
                if (!orderInfoEntity.getProduct_list().get(i).getPrice_name().equals("")) {
                    tv_ticketandhotel_subtitle.setText("(" + orderInfoEntity.getProduct_list().get(i).getPrice_name() + ")");
                } else {
                    tv_ticketandhotel_subtitle.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(orderInfoEntity.getProduct_list().get(i)
                        .getNum())) {
                    // Sets the starting room count with the 间 unit; showSeats later replaces it.
                    roomsView.setText(orderInfoEntity.getProduct_list().get(i).getNum() + "间");
                }

            }
        }
    }

    /**
     * Resets each ticket row's date text to the "choose travel date" prompt. Each click sends that
     * row's index to the presenter, which answers through showPubOptions.
     */
    private void bindTicketDateClicks() {
        int ticketsCount;
        if (ticketViews == null) {
            ticketsCount = 0;
        } else {
            ticketsCount = ticketViews.size();
        }
        for (int i = 0; i < ticketsCount; i++) {
            TextView textView = (TextView) ticketViews.get(i).findViewById(R.id.tv_ticketandhotel_ticket_date);
            textView.setText("请选择出游日期");
            // A final copy is needed so each anonymous listener keeps its own row number.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.chooseTicketDate(index);
                }
            });
        }
    }

    @Override
    public void showData(Object object) {
    }

    @Override
    public void showVolleyError(VolleyError volleyError) {
    }

    @Override
    public void showPubOptions(String destination, final ArrayList<String> dates, final int index) {
        // Modal dialog listing the available dates for the ticket row at index.
        final Dialog d = new Dialog(this, R.style.dialogStylepadding);
        d.setContentView(R.layout.ticketandhotel_orders_pop);
        d.show();
        ListView listView = (ListView) d
                .findViewById(R.id.lv_ticketandhotel_pop);
        ((TextView) d.findViewById(R.id.lv_ticketandhotel_pop_title))
                .setText("请选择" + destination + "出游日期");
        listView.setAdapter(new TicketDateAdapter(this, dates));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // index selects the same row that requested the dates.
                TextView textView = (TextView) ticketViews.get(index).findViewById(R.id.tv_ticketandhotel_ticket_date);
                // If the weekday lookup throws, the row keeps its previous text, but the date is
                // still stored and the dialog still closes.
                try {
                    textView.setText(dates.get(position) + " "
                            + CommonUtils.getWeekdayName(dates.get(position)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Contact fields appear only once a travel date has been chosen.
                userInfoLayout.setVisibility(View.VISIBLE);
                presenter.setTicketDate(dates.get(position), index);
                d.dismiss();
            }
        });
    }

    @Override
    public void showPubOrder(TicketPubOrderInfoEntity dataEntity,
                             String price, int num) {
        // Builds the price-breakdown popup. Coupon and promotion lines are hidden as on the main
        // form.
        LinearLayout orderPop = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ticketpopwindows_item, null);
        TextView nameText = (TextView) orderPop.findViewById(R.id.name);
        TextView priceText = (TextView) orderPop.findViewById(R.id.price);
        orderPop.findViewById(R.id.coupon).setVisibility(View.GONE);
        orderPop.findViewById(R.id.activity_sale)
                .setVisibility(View.GONE);
        if (!StringUtils.isEmpty(dataEntity.getProduct_name())) {
            nameText.setText(dataEntity.getProduct_name());
        }
        // Unit price times quantity; for num 2 the text ends in "×2".
        priceText.setText("￥" + CommonUtils.formatNumberString(price) + "×" + num);
        popup = new PopupWindow(orderPop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A transparent background lets the popup keep its own look, and with setOutsideTouchable
        // a touch outside closes it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popup.setBackgroundDrawable(dw);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the arrow and hides the grid opened by the order-bar click.
                arrowUpView.setBackgroundResource(R.drawable.on);
                gridLayout.setVisibility(View.GONE);
            }
        });
        // showPopup is inherited and displays the popup built here.
        showPopup();
    }

    @Override
    public void showSeats(int rooms, ArrayList<Integer> counts) {
        // counts is read by row index, so it needs at least one entry per ticket row. Its i-th
        // value becomes the 张 count of row i.
        roomsView.setText(rooms+"间");
        for (int i = 0; i < ticketViews.size(); i++) {
            ((TextView) ticketViews.get(i).findViewById(R.id.tv_ticketandhotel_tickets)).setText(String.valueOf(counts.get(i)) + "张");
        }
    }

    @Override
    public void showPrice(double price) {
        // The double is turned into a string before formatting, so 199.0 enters formatNumberString
        // as "199.0".
        totalPriceView.setText("￥" + CommonUtils.formatNumberString("" + price));
    }

    @Override
    public void showCardInfo() {
        // Reveals the card-info block, which stays in its layout default state unless the
        // presenter calls this.
        findViewById(R.id.lo_card_info).setVisibility(View.VISIBLE);
    }

}
