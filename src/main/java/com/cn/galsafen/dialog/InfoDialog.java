/*
 * Shows a full-screen dialog of labelled detail rows plus a price bar with a buy button. It can be
 * built from a group-buy entity, a ticket entity, loose strings or a notice entity. Each
 * constructor only copies values into fields; `onCreate` then calls `initViews`, which branches on
 * `type`. "ticket" fills up to eight fixed label/value slots. Any other value, including null,
 * fills the first three slots with the usage time, combo note and notice description. The buy
 * button calls `OnSaleListener.onSale` and then dismisses the dialog; in notice mode the whole
 * order area is hidden instead.
 */
package com.cn.galsafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jalnenex.fresh.GroupbuyShow;
import com.cn.jalnenex.fresh.NoticeEntity;
import com.cn.jalnenex.fresh.TicketShow;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

public class InfoDialog extends Dialog {

    private Context context;
    /**
     * Row values may contain HTML, because each is shown through `Html.fromHtml`; a row's
     * container is made visible only when its value is non-empty.
     */
    private String title;
    private String travelTime;
    /**
     * Selects the row layout: "ticket" uses the eight-row set, anything else uses the three-row
     * set, and "order" also hides the sale layout.
     */
    private String type;
    private String price;
    /**
     * When false, the sale button is made unclickable and given the unpressed background.
     */
    private boolean saleEnabled;
    private OnSaleListener saleListener;
    private GroupbuyShow groupbuyShow;
    private TicketShow ticketShow;
    private String comboNote;
    private String noticeDescription;
    private String orderLimit;
    private String openTime;
    private String againstTime;
    private String priceInclude;
    private String priceExclude;
    private String ticketExchange;
    private String returnRules;
    /**
     * Set only by the notice constructor. It replaces the title with a fixed notice heading and
     * hides the order area.
     */
    private boolean isNotice;

    private TextView titleText;
    private TextView priceText;
    private TextView saleButton;
    private ImageView backButton;

    /**
     * The meaning of each slot depends on `type`: slot 1 is the booking limit in ticket mode but
     * the usage time otherwise, and slots 2 and 3 change the same way.
     */
    private TextView limitLabel;
    private TextView exchangeLabel;
    private TextView dateLabel;
    private TextView openTimeLabel;
    private TextView againstLabel;
    private TextView includeLabel;
    private TextView excludeLabel;
    private TextView rulesLabel;

    private TextView limitValue;
    private TextView exchangeValue;
    private TextView dateValue;
    private TextView openTimeValue;
    private TextView againstValue;
    private TextView includeValue;
    private TextView excludeValue;
    private TextView rulesValue;

    private LinearLayout saleLayout;

    /**
     * Group-buy mode forces `type` to "ticket" and always enables sale. The title is the room name
     * and every row value comes from the entity.
     */
    public InfoDialog(Context context, GroupbuyShow groupbuyShow, OnSaleListener saleListener) {
        super(context, android.R.style.Theme);

        title = groupbuyShow.getRoom_name();
        travelTime = groupbuyShow.getTravel_time();
        this.groupbuyShow = groupbuyShow;
        type = "ticket";
        price = groupbuyShow.getPrice();
        this.context = context;
        saleEnabled = true;
        this.saleListener = saleListener;

        orderLimit = groupbuyShow.getOrder_limit();
        openTime = groupbuyShow.getOpen_time();
        againstTime = groupbuyShow.getAgainst_time();
        priceInclude = groupbuyShow.getPrice_include();
        priceExclude = groupbuyShow.getPrice_except();
        ticketExchange = groupbuyShow.getTicket_exchange();
        returnRules = groupbuyShow.getReturn_rules();
    }

    /**
     * Ticket mode takes the travel time from the caller rather than from the entity, and lets the
     * caller decide whether sale is enabled.
     */
    public InfoDialog(Context context, String travelTime, TicketShow ticketShow, boolean isSaleEnabled, OnSaleListener saleListener) {
        super(context, android.R.style.Theme);

        title = ticketShow.getName();
        this.travelTime = travelTime;
        this.ticketShow = ticketShow;
        type = "ticket";
        price = ticketShow.getGalsafen_price();
        this.context = context;
        this.saleEnabled = isSaleEnabled;
        this.saleListener = saleListener;

        orderLimit = ticketShow.getOrder_limit();
        openTime = ticketShow.getOpen_time();
        againstTime = ticketShow.getAgainst_time();
        priceInclude = ticketShow.getPrice_include();
        priceExclude = ticketShow.getPrice_except();
        ticketExchange = ticketShow.getTicket_exchange();
        returnRules = ticketShow.getReturn_rules();
    }

    /**
     * The context must be an `Activity`, or the cast throws `ClassCastException`. Only
     * `travelTime`, `comboNote` and `noticeDescription` are set here. If the caller passes
     * "ticket" as the type, the ticket branch runs, but its other seven fields stay null, so at
     * most the date row appears.
     */
    public InfoDialog(Context contex, String title, String travelTime, String comboNote, String noticeDescription, String price, String type, boolean isSaleEnabled, OnSaleListener saleListener) {
        super(contex, android.R.style.Theme);
        setOwnerActivity(((Activity) contex));
        this.context = contex;
        this.title = title;
        this.travelTime = travelTime;
        this.comboNote = comboNote;
        this.noticeDescription = noticeDescription;
        this.price = price;
        this.type = type;
        saleEnabled = isSaleEnabled;
        this.saleListener = saleListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before `setContentView`, because the framework
        // rejects feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dest_info_pop);
        initViews();
    }

    /**
     * Notice mode. If the entity's type is empty, no row field is set and type stays null, so
     * initViews matches neither "order" nor "ticket" and the notice opens with no rows.
     * saleListener is never set here.
     */
    public InfoDialog(Context contex, NoticeEntity noticeEntity, String title, String price) {
        super(contex, android.R.style.Theme);
        this.title = title;
        this.price = price;
        this.context = contex;
        this.isNotice = true;
        if (!StringUtils.isEmpty(noticeEntity.getType())) {
            this.type = noticeEntity.getType();

            orderLimit = noticeEntity.getOrder_limit();
            openTime = noticeEntity.getOpen_time();
            againstTime = noticeEntity.getAgainst_time();
            priceInclude = noticeEntity.getPrice_include();
            priceExclude = noticeEntity.getPrice_except();
            ticketExchange = noticeEntity.getTicket_exchange();
            returnRules = noticeEntity.getReturn_rules();
            travelTime = noticeEntity.getTravel_time();
            noticeDescription = noticeEntity.getNotice_description();
        }
    }

    /**
     * Binds every view first, then sets the title, price, back and sale handlers, and finally the
     * rows, whose labels and visibility depend on `type`.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        limitLabel = (TextView) findViewById(R.id.tv1);
        exchangeLabel = (TextView) findViewById(R.id.tv2);
        dateLabel = (TextView) findViewById(R.id.tv3);
        openTimeLabel = (TextView) findViewById(R.id.tv4);
        againstLabel = (TextView) findViewById(R.id.tv5);
        includeLabel = (TextView) findViewById(R.id.tv6);
        excludeLabel = (TextView) findViewById(R.id.tv7);
        rulesLabel = (TextView) findViewById(R.id.tv8);
        limitValue = (TextView) findViewById(R.id.tv1_detail);
        exchangeValue = (TextView) findViewById(R.id.tv2_detail);
        dateValue = (TextView) findViewById(R.id.tv3_detail);
        openTimeValue = (TextView) findViewById(R.id.tv4_detail);
        againstValue = (TextView) findViewById(R.id.tv5_detail);
        includeValue = (TextView) findViewById(R.id.tv6_detail);
        excludeValue = (TextView) findViewById(R.id.tv7_detail);
        rulesValue = (TextView) findViewById(R.id.tv8_detail);
        priceText = (TextView) findViewById(R.id.price);
        saleButton = (TextView) findViewById(R.id.sale);
        backButton = (ImageView) findViewById(R.id.iv_back);
        saleLayout = (LinearLayout) findViewById(R.id.ll_sale);

        if (isNotice) {
            titleText.setText("预订须知");
        } else {
            titleText.setText(title);
        }
        // The price is formatted by `CommonUtils.formatNumberString` and prefixed with the
        // full-width yen sign.
        priceText.setText("\uFFE5" + CommonUtils.formatNumberString(price));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.this.dismiss();
            }
        });

        // In notice mode the sale click handler is never attached. This matters because the notice
        // constructor leaves `saleListener` null.
        if (isNotice) {
            findViewById(R.id.lo_order).setVisibility(View.GONE);
        } else {
            saleButton.setOnClickListener(saleClickListener);
        }

        // This also runs in notice mode, where `saleEnabled` keeps its default of false, but there
        // the order area is already hidden.
        if (!saleEnabled) {
            saleButton.setClickable(false);
            saleButton.setBackgroundResource(R.drawable.zhifu_unpressed);
        }

        // "order" hides the sale layout but still falls into the three-row branch below.
        if ("order".equals(type)) {
            saleLayout.setVisibility(View.GONE);
        }

        // Each ticket row is shown only when its value is non-empty, so a missing field leaves its
        // slot hidden rather than showing an empty label.
        if ("ticket".equals(type)) {
            if (!StringUtils.isEmpty(orderLimit)) {
                findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                limitLabel.setText("预订限制");
                limitValue.setText(Html.fromHtml(orderLimit));
            }

            if (!StringUtils.isEmpty(ticketExchange)) {
                findViewById(R.id.ll2).setVisibility(View.VISIBLE);
                exchangeLabel.setText("兑票方式");
                exchangeValue.setText(Html.fromHtml(ticketExchange));
            }

            if (!StringUtils.isEmpty(travelTime)) {
                findViewById(R.id.ll3).setVisibility(View.VISIBLE);
                dateLabel.setText("出游日期");
                dateValue.setText(Html.fromHtml(travelTime));
            }

            if (!StringUtils.isEmpty(openTime)) {
                findViewById(R.id.ll4).setVisibility(View.VISIBLE);
                openTimeLabel.setText("开放时间");
                openTimeValue.setText(Html.fromHtml(openTime));
            }

            if (!StringUtils.isEmpty(againstTime)) {
                findViewById(R.id.ll5).setVisibility(View.VISIBLE);
                againstLabel.setText("兑票时间");
                againstValue.setText(Html.fromHtml(againstTime));
            }

            if (!StringUtils.isEmpty(priceInclude)) {
                findViewById(R.id.ll6).setVisibility(View.VISIBLE);
                includeLabel.setText("费用包含");
                includeValue.setText(Html.fromHtml(priceInclude));
            }

            if (!StringUtils.isEmpty(priceExclude)) {
                findViewById(R.id.ll7).setVisibility(View.VISIBLE);
                excludeLabel.setText("费用不包含");
                excludeValue.setText(Html.fromHtml(priceExclude));
            }

            if (!StringUtils.isEmpty(returnRules)) {
                findViewById(R.id.ll8).setVisibility(View.VISIBLE);
                rulesLabel.setText("退改规则");
                rulesValue.setText(Html.fromHtml(returnRules));
            }
        } else {
            // The three-row set reuses slots 1 to 3 with different labels: the usage time goes in
            // slot 1, the combo note in slot 2 and the booking notice in slot 3.
            if (!StringUtils.isEmpty(travelTime)) {
                findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                limitLabel.setText("使用时间说明");
                limitValue.setText(Html.fromHtml(travelTime));
            }
            if (!StringUtils.isEmpty(comboNote)) {
                findViewById(R.id.ll2).setVisibility(View.VISIBLE);
                exchangeLabel.setText("套餐说明");
                exchangeValue.setText(Html.fromHtml(comboNote));
            }
            if (!StringUtils.isEmpty(noticeDescription)) {
                findViewById(R.id.ll3).setVisibility(View.VISIBLE);
                dateLabel.setText("预订须知");
                dateValue.setText(Html.fromHtml(noticeDescription));
            }
        }
    }

    private View.OnClickListener saleClickListener = new View.OnClickListener() {

        // Notifies the listener before dismissing. A null listener passed to a group-buy, ticket
        // or generic constructor throws `NullPointerException` here.
        @Override
        public void onClick(View v) {
            saleListener.onSale();
            InfoDialog.this.dismiss();
        }
    };

    /**
     * Callback from the buy button; the dialog dismisses itself right after it returns.
     */
    public interface OnSaleListener {

        void onSale();

    }


}
