/*
 * Drives an Android order screen for a ticket-plus-hotel package. It binds the layout's views,
 * hands the launching intent to a TicketOrderPresenter2, then serves as the PubOrderView that the
 * presenter calls back into. Taps on the coupon row, price bar, check-in row and order button go
 * to the presenter, which answers through show* and on*Intent callbacks. Those callbacks fill in
 * text, build ticket rows, open dialogs or start the coupon and calendar screens. Results from
 * those screens return through onActivityResult and go back to the presenter, with ticket rows
 * sharing their dateItemViews index with it as a position.
 */
package com.cn.galsafen.acitvity.scenicHotel;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.TicketPubOrderInfoEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.MyCouponActivity;
import com.cn.galsafen.adapter.TicketDateAdapter;
import com.cn.galsafen.base.PubOrderView;
import com.cn.galsafen.order.TicketOrderPresenter2;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

/*
* 景酒
* */
public class ScenicHotelWriteOrderActivity extends BaseWriteOrderActivity implements PubOrderView {

   private TextView titleView;
    private TextView hotelView;
    private TextView suitPeopleView;
    private ImageView subButton;
    private ImageView addButton;
    private TextView numView;
    private TextView checkInDateView;
    private TextView totalPriceView;
    private TextView orderButton;
    private RelativeLayout checkInLayout;
    private RelativeLayout couponLayout;
    private TextView roomsView;
    private TextView couponView;
    private LinearLayout gridLayout;
    private TextView leaveDateView;
    /**
     * One inflated row per type 1 product, in product-list order. It is created empty in bindViews
     * and filled in showData, and showPrices, showPricesCount and showRoomsAndTickets all index
     * into it.
     */
    private ArrayList<View> dateItemViews;
    /**
     * Hidden until showPrices makes it visible.
     */
    private LinearLayout ticketsLayout;
    private LinearLayout ticketLayout;
    private LinearLayout container;
    private ImageView arrowImage;


    private int count = 1;


    //业务逻辑处理层
    private TicketOrderPresenter2 presenter;
    /**
     * User id read at creation; onRestart compares it with the application's current id to notice
     * a change of login while this screen was not in front.
     */
    private String userId;
    private LinearLayout userInfoLayout;

/**
 * Views are bound and userId read before the presenter is built and loads the intent, so any
 * callback it makes during loadFromIntent finds the fields set; listeners are attached last.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_order_tickerandhotel_info,"套餐预订");
        showCallIcon();
        initContactViews();
        bindViews();
        userId = GalsafenApplication.getInstance().getUserId_2();
        presenter = new TicketOrderPresenter2(this);
        presenter.loadFromIntent(getIntent());
        setListeners();

        }

    /**
     * Reload hook from the base class, passed straight to the presenter's refresh.
     */
    @Override
    protected void retryLoading() {
        presenter.refresh();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_ticketandhotel_title);
        hotelView = (TextView) findViewById(R.id.tv_ticketandhotel_hotel);
        roomsView=(TextView)findViewById(R.id.tv_ticketandhotel_rooms);
        couponView=(TextView)findViewById(R.id.tv_ticketpub_coupon);
        numView = (TextView) findViewById(R.id.tv_ticketandhotel_num);
        suitPeopleView = (TextView) findViewById(R.id.textView2);
        checkInDateView = (TextView) findViewById(R.id.tv_ticketandhotel_checkin_date);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        orderButton = (TextView) findViewById(R.id.iv_ticketandhotel_order);
        subButton = (ImageView) findViewById(R.id.iv_ticketandhotel_sub);
        addButton = (ImageView) findViewById(R.id.iv_ticketandhotel_add);
        anchorLayout = (LinearLayout) findViewById(R.id.order_layout);
        arrowImage = (ImageView) findViewById(R.id.image_arrowup);

        checkInLayout = (RelativeLayout) findViewById(R.id.lo_ticketandhotel_checkin_date);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_ticketpub_coupon);
        leaveDateView = (TextView) findViewById(R.id.tv_ticketandhotel_leave_date);
        gridLayout=(LinearLayout)findViewById(R.id.gred_layout);
        // Starts empty; showData appends one row per ticket product.
        dateItemViews = new ArrayList<>();
        ticketLayout=(LinearLayout)findViewById(R.id.lo_ticketandhotel_ticket);
        container = (LinearLayout) findViewById(R.id.id_container);
        ticketsLayout=(LinearLayout)findViewById(R.id.ll_ticket);
        userInfoLayout=(LinearLayout)findViewById(R.id.ll_user_info);
        fillContactHints();
    }

    /**
     * Each listener only forwards to the presenter, except the price bar, which also changes local
     * view state.
     */
    private void setListeners() {
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCoupon();
            }
        });


        // Opening the price breakdown shows gridLayout and turns the arrow down; the dismiss
        // listener set in showPubOrder reverses both when the popup closes.
        anchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.proceedToConfirm();
                gridLayout.setVisibility(View.VISIBLE);
                arrowImage.setBackgroundResource(R.drawable.down);
            }
        });

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and phone are read at tap time, so any edits made up to submission are
                // included.
                presenter.submitOrder(nameEdit.getText().toString(), phoneEdit.getText().toString());
            }
        });

        checkInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPriceCalendar();
            }
        });
    }


    /**
     * When the user differs from the stored id, the presenter is told the chosen coupon no longer
     * applies, and the stored id is updated so this runs once per change.
     */
    protected void onRestart() {

        if (!userId.equals(GalsafenApplication.getInstance().getUserId_2())) {

          presenter.showCouponUnusable();
            userId = GalsafenApplication.getInstance().getUserId_2();
        }
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from the calendar started in onNextIntent and code 211 from the coupon list
        // started in onIntent. The date result is forwarded whatever the result code, while the
        // coupon result is forwarded only when resultCode equals NewContants.GETCOUPON.
        switch (requestCode) {
            case 0: //得到返回日期
                presenter.onDateSelected(data);
                break;
            case 211://选择抵用券返回
                if(resultCode==NewContants.GETCOUPON){
                    presenter.onCouponSelected(data);
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back shows the OrderManager tip dialog instead of calling super, so pressing back does
        // not finish the activity here.
        OrderManager.getInstance().showTipDialog(this);
    }


    /**
     *  显示所选中的优惠金额
     */
    @Override
    public void showCouponText(String s) {
        couponView.setText(s);
    }

    /*
    * 跳转到选择抵用券页面
    * */
    @Override
    public void onIntent(Intent intent) {
        // The presenter prepares the intent's extras; only the target class is set here.
        intent.setClass(ScenicHotelWriteOrderActivity.this,MyCouponActivity.class);
        startActivityForResult(intent,211);
    }

    @Override
    public void onNextIntent(Intent intent) {
        intent.setClass(this,CalendarActivity.class);
        startActivityForResult(intent,0);
    }


    /*
    * 初始化数据
    * */
    @Override
    public void showData(Object object) {

       // The object must be a TicketPubOrderInfoEntity, or the cast throws ClassCastException.
       TicketPubOrderInfoEntity ticketPubOrderInfoEntity= (TicketPubOrderInfoEntity) object;

        OrderManager.getInstance().restoreContacts(this,nameEdit,phoneEdit);

        if (!StringUtils.isEmpty(ticketPubOrderInfoEntity.getPrice_name())) {
            titleView.setText(ticketPubOrderInfoEntity.getPrice_name());
        }
        if (!StringUtils.isEmpty(ticketPubOrderInfoEntity.getSuit_people())) {
            suitPeopleView.setText("（适用：" + ticketPubOrderInfoEntity.getSuit_people() + "成人/份）");
        }

        // The coupon row is made unclickable only when coupon_status is non-empty and not "Y"; an
        // empty status leaves it clickable.
        if(!StringUtils.isEmpty(ticketPubOrderInfoEntity.getCoupon_status())){
            if(!ticketPubOrderInfoEntity.getCoupon_status().equals("Y")){
                couponLayout.setClickable(false);
            }
        }
        presenter.bindQuantityView(addButton,subButton,numView);

        ArrayList<String> price_ids = new ArrayList<>();

        // Number of nights, defaulting to 1. A type 2 product with non-empty in_days replaces it,
        // and if several such products exist the last one wins.
        int ins=1;
        for (int i = 0; i <ticketPubOrderInfoEntity.getProduct_list().size() ; i++) {

            // Type 1 entries become ticket rows. Rows are appended to dateItemViews and their
            // price ids to price_ids in the same order, and that index is the position later
            // passed to showPricesCount, setTicketDate and showRoomsAndTickets.
            if (!StringUtils.isEmpty(ticketPubOrderInfoEntity.getProduct_list().get(i).getType())&&Integer.parseInt(ticketPubOrderInfoEntity.getProduct_list().get(i).getType())==1) {
                //创建门票
              View view= LayoutInflater.from(this).inflate(R.layout.ticketandhotel_orders_item, null);
                //只有最后一项保留分隔线
                if(i!=ticketPubOrderInfoEntity.getProduct_list().size()-1){
                    // The separator is hidden unless the product is last in the full list. If the
                    // last product is a hotel, no ticket row keeps its line.
                    View v=view.findViewById(R.id.v_ticketandhotel_ticket_line);
                    v.setVisibility(View.GONE);
                }
               price_ids.add(ticketPubOrderInfoEntity.getProduct_list().get(i).getPrice_id());

                dateItemViews.add(view);
                ticketLayout.addView(view);
                TextView tv_ticketandhotel_ticket=(TextView)view.findViewById(R.id.tv_ticketandhotel_ticket);
                TextView tv_ticketandhotel_tickets=(TextView)view.findViewById(R.id.tv_ticketandhotel_tickets);

                if (ticketPubOrderInfoEntity.getProduct_list().get(i).getProduct_name() != null) {
                    tv_ticketandhotel_ticket.setText(ticketPubOrderInfoEntity.getProduct_list().get(i).getProduct_name());
                }
                if (ticketPubOrderInfoEntity.getProduct_list().get(i).getNum() != null) {
                    // Ticket count is num times least_buy_quantity, for example num "2" and
                    // least_buy_quantity "3" show "6张". Both go through Integer.parseInt, so
                    // non-numeric text throws NumberFormatException.
                    tv_ticketandhotel_tickets.setText(Integer.parseInt(ticketPubOrderInfoEntity.getProduct_list().get(i).getNum())*Integer.parseInt(ticketPubOrderInfoEntity.getLeast_buy_quantity())+"张");
                }

            }

            // Type 2 marks the hotel product, which fills the shared hotel, subtitle, rooms and
            // nights views instead of adding a row.
            if (!StringUtils.isEmpty(ticketPubOrderInfoEntity.getProduct_list().get(i).getType())&&Integer.parseInt(ticketPubOrderInfoEntity.getProduct_list().get(i).getType())==2){

                if (ticketPubOrderInfoEntity.getProduct_list().get(i).getProduct_name()!=null){
                    hotelView.setText(ticketPubOrderInfoEntity.getProduct_list().get(i).getProduct_name());
                }
                TextView subtitleView=(TextView)findViewById(R.id.tv_ticketandhotel_subtitle);
                // The hotel's price_name is shown in parentheses, or the subtitle is hidden when
                // it is empty.
                if(!ticketPubOrderInfoEntity.getProduct_list().get(i).getPrice_name().equals("")){
                    subtitleView.setText("("+ticketPubOrderInfoEntity.getProduct_list().get(i).getPrice_name()+")");
                }else{
                    subtitleView.setVisibility(View.GONE);
                }
                if(!StringUtils.isEmpty(ticketPubOrderInfoEntity.getProduct_list().get(i).getNum())){
                    // Rooms follow the same product as tickets, for example num "1" and
                    // least_buy_quantity "2" give "2间".
                    roomsView.setText(Integer.parseInt(ticketPubOrderInfoEntity.getProduct_list().get(i).getNum())*Integer.parseInt(ticketPubOrderInfoEntity.getLeast_buy_quantity())+"间");
                }
                if(!StringUtils.isEmpty(ticketPubOrderInfoEntity.getProduct_list().get(i).getIn_days())){
                  ins= Integer.parseInt(ticketPubOrderInfoEntity.getProduct_list().get(i).getIn_days());
                }

                              }
        }
           // Runs after the loop, so the presenter gets every ticket price id in row order
           // together with the final nights value.
           presenter.setTicketDates(price_ids,ins);


    }



    /*
    *使用时间加载
    * */
    @Override
    public void showStayDates(String s, String s1) {
        checkInDateView.setText(s);
        leaveDateView.setText(s1);
    }

    @Override
    public void showPrices(final ArrayList<String> date, final ArrayList<TicketPubOrderInfoEntity.PriceEntity> prices) {
        // Treated as zero rows when dateItemViews is null.
        final int count = dateItemViews == null ? 0 : dateItemViews.size();
        ticketsLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < count; i++) {

            TextView dateTextView = (TextView) dateItemViews.get(i).findViewById(R.id.tv_ticketandhotel_ticket_date);
            // Every row is reset to the placeholder, dropping any date shown from an earlier call.
            dateTextView.setText("请选择出游日期");
        // Final copy of the index so each row's listener opens the dialog for its own position.
        final int position=i;

            dateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The position indexes both dateItemViews and prices, so prices needs at least as
                // many entries as there are ticket rows.
                showPricesCount(date,prices,position);
                }
            });



        }

    }

    @Override
    public void showPricesCount(final ArrayList<String>date,final ArrayList<TicketPubOrderInfoEntity.PriceEntity> prices, final int position) {

        // The dialog is shown before its views are looked up; the title uses the product name at
        // the same position in prices.
        final Dialog dialog = new Dialog(this, R.style.dialogStylepadding);


        dialog.setContentView(R.layout.ticketandhotel_orders_pop);
        dialog.show();
        ListView listView = (ListView) dialog.findViewById(R.id.lv_ticketandhotel_pop);
        TextView textView = (TextView) dialog.findViewById(R.id.lv_ticketandhotel_pop_title);
        textView.setText("请选择" + prices.get(position).getProduct_name() + "日期");
        TicketDateAdapter adapter = new TicketDateAdapter(this, date);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Writes the chosen date into the row that opened the dialog.
                View v = dateItemViews.get(position);

                TextView dateTextView = (TextView) v.findViewById(R.id.tv_ticketandhotel_ticket_date);
                try {
                    // The text is the date followed by its weekday name. If getWeekdayName throws,
                    // the row keeps its old text, but the presenter is still given the date below.
                    String str = date.get(index) + " " + CommonUtils.getWeekdayName(date.get(index));
                    dateTextView.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The contact section appears once any ticket date has been picked.
                userInfoLayout.setVisibility(View.VISIBLE);
                presenter.setTicketDate(date.get(index), position);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void showPubOrder(TicketPubOrderInfoEntity ticketPubOrderInfoEntity, String postion, Double price, String discount_amount, int count, String coupon_amount) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ticketpopwindows_item, null);

        TextView name = (TextView) layout.findViewById(R.id.name);
        TextView price1 = (TextView) layout.findViewById(R.id.price);
        TextView couponprice = (TextView) layout.findViewById(R.id.couponppri);

        TextView saleprice = (TextView) layout.findViewById(R.id.saleprice);
        View couponview = (View) layout.findViewById(R.id.coupon_line);

        RelativeLayout couponre = (RelativeLayout) layout.findViewById(R.id.coupon);


        RelativeLayout activitysale = (RelativeLayout) layout.findViewById(R.id.activity_sale);


        if (!StringUtils.isEmpty(ticketPubOrderInfoEntity.getPrice_name())) {
            name.setText(ticketPubOrderInfoEntity.getPrice_name());
        }


        // Double concatenation keeps the decimal, so price 128.0 and count 2 show "￥128.0×2".
        price1.setText("￥" + price + '×' + count);

        // The coupon row and its line are hidden when coupon_amount is "0" or empty.
        if (coupon_amount.equals("0") || coupon_amount.equals("")) {
            couponre.setVisibility(View.GONE);
            couponview.setVisibility(View.GONE);
        } else {
            couponprice.setText("￥-" + coupon_amount);
        }

        // The activity discount is minus_amount times count, for example "15" and 2 give 30.0
        // before formatting. An empty or non-positive amount hides the row, and non-numeric text
        // throws NumberFormatException.
        if (ticketPubOrderInfoEntity.getMinus_amount().equals("") || Double.parseDouble(ticketPubOrderInfoEntity.getMinus_amount()) <= 0) {
            activitysale.setVisibility(View.GONE);
        } else {
            saleprice.setText("-￥" + CommonUtils.formatNumberString(String.valueOf(Double.parseDouble(ticketPubOrderInfoEntity.getMinus_amount()) * count)));
        }


        // Focusable, outside-touchable and a transparent background drawable together let a touch
        // outside close the popup, which fires the dismiss listener.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popup.setBackgroundDrawable(dw);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setBackgroundResource(R.drawable.on);
                gridLayout.setVisibility(View.GONE);

            }
        });

        showPopup();
    }

    @Override
    public void showRoomsAndTickets(String s, ArrayList<String>s1) {
        // The s1 list is read by row index, so it needs an entry for every ticket row.
        roomsView.setText(s+"间");
        for(int i=0;i<dateItemViews.size();i++){

            TextView tv_ticketandhotel_tickets=(TextView)dateItemViews.get(i).findViewById(R.id.tv_ticketandhotel_tickets);
            tv_ticketandhotel_tickets.setText(s1.get(i)+"张");

        }

    }

    /*
    *总报价
    * */

    @Override
    public void showPrice(double v) {
        // The double is turned into text before CommonUtils formats it for display.
        totalPriceView.setText("￥"+ CommonUtils.formatNumberString(v+""));

    }


    @Override
    public void showVolleyError(VolleyError volleyError) {
    }

    @Override
    public void showCardInfo() {
        // Reveals the card-information section when the presenter asks for it.
        findViewById(R.id.lo_card_info).setVisibility(View.VISIBLE);
    }


}
