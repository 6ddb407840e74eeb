/*
 * Seckill (flash-sale) hotel order form. It fills its labels from callbacks on
 * SeckillOrderPresenter, which reads the order from the launching Intent. showData sets the
 * purchase limits and the default room count, and the room-number popup and SeckillRoomAdapter
 * both read those shared fields. A row tap writes the new count to selectedQuantity, pushes it to
 * the presenter and updates the room label. Submit passes the contact name and phone to the
 * presenter, and the back key opens a tip dialog instead of leaving.
 */
package com.cn.galsafen.acitvity.hotel;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.SeckillOrderEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.base.ContactView;
import com.cn.galsafen.order.SeckillOrderPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;

public class HotelSeckillWriteOrderActivity extends BaseWriteOrderActivity implements ContactView {

    private TextView submitButton, payCountTwo, hotelName, checkinTime, leaveTime, dateCount, payCountOne;
    private TextView roomType, bedType, breakfast, roomTotal;
    private SeckillOrderPresenter orderPresenter;
    private LinearLayout orderLayout;
    /**
     * Purchase limits parsed in showData. selectedQuantity is the current room count: it starts at
     * leastBuyQuantity and changes on list taps. Each of these stays 0 until showData sees a
     * non-empty value for it.
     */
    private int mostBuyQuantity, selectedQuantity;
    private int leastBuyQuantity;
    private ListView roomNumList;

    /**
     * Row that opens the room-count popup when tapped.
     */
    private View roomsNumView;

    /**
     * Dimming mask, made visible while the room-count popup is open and hidden by that popup's
     * dismiss listener.
     */
    private View popBackground;


    /**
     * Both popups are rebuilt on every open, so these fields always hold the most recently shown
     * instance.
     */
    private PopupWindow roomNumPopup;
    private PopupWindow fullPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before findViews, because findViewById only searches the
        // layout set here.
        setContentViewItem(R.layout.activity_seckill_order_hotel, "秒杀下单");
        showCallIcon();
        initContactViews();
        findViews();
        // This runs after findViews, since the listeners are attached to the fields that findViews
        // assigns.
        bindClickListeners();
        // The presenter is created before initFromIntent, because it reads its order data from the
        // launching Intent.
        orderPresenter = new SeckillOrderPresenter(this);
        orderPresenter.initFromIntent(getIntent());
        // Prefills the name and phone edits. showData calls this again once the order data
        // arrives.
        OrderManager.getInstance().restoreContacts(this,nameEdit,phoneEdit);
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current text of both edits. Any validation of empty input is left to
                // the presenter.
                orderPresenter.submitOrder(nameEdit.getText().toString(), phoneEdit.getText().toString());
            }
        });
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullPopup();
            }
        });
        roomsNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoomNumPopup(v);
            }
        });
    }

    private void findViews() {
        submitButton = (TextView) findViewById(R.id.submit_order);
        payCountTwo = (TextView) findViewById(R.id.tv_pay_count2);
        hotelName = (TextView) findViewById(R.id.hotel_name);
        orderLayout = (LinearLayout) findViewById(R.id.order_layout);
        //房间
        roomType = (TextView) findViewById(R.id.tv_roomType);
        bedType = (TextView) findViewById(R.id.tv_bed_type);
        breakfast = (TextView) findViewById(R.id.tv_breakfast);
        roomsNumView = findViewById(R.id.rl_set_rooms_num);
        roomTotal = (TextView) findViewById(R.id.room_total);
        //日期
        checkinTime = (TextView) findViewById(R.id.checkin_time);
        leaveTime = (TextView) findViewById(R.id.leave_time);
        dateCount = (TextView) findViewById(R.id.tv_date_count);
        payCountOne = (TextView) findViewById(R.id.tv_pay_count1);

        //遮罩
        popBackground = findViewById(R.id.pop_bac);
        onContactClick(findViewById(R.id.tv_contacts));
    }

    @Override
    public void showPrice(double price) {
        // The double is turned into text by concatenation before formatting, so 199.0 enters
        // formatNumberString as "199.0". Both price labels always show the same value.
        payCountTwo.setText("￥" + CommonUtils.formatNumberString("" + price));
        payCountOne.setText("￥" + CommonUtils.formatNumberString("" + price));
    }

    @Override
    public void showVolleyError(VolleyError error) {
        // Any network error switches to the inherited load-error state. retryLoading then asks the
        // presenter to reload.
        showLoadError();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showData(Object data) {
        OrderManager.getInstance().restoreContacts(HotelSeckillWriteOrderActivity.this,nameEdit,phoneEdit);
        // The cast assumes the presenter always delivers a SeckillOrderEntity. Each field below is
        // applied only when non-empty, so an empty field leaves the earlier text or value in
        // place.
        SeckillOrderEntity entity = (SeckillOrderEntity) data;
        if (!StringUtils.isEmpty(entity.getMost_buy_quantity())) {
            // Integer.parseInt throws NumberFormatException if the limit is not a plain integer
            // string.
            mostBuyQuantity = Integer.parseInt(entity.getMost_buy_quantity());
        }
        if (!StringUtils.isEmpty(entity.getLeast_buy_quantity())) {
            leastBuyQuantity = Integer.parseInt(entity.getLeast_buy_quantity());
            // The selection is reset to the minimum and sent to the presenter, so that the price
            // and the room label agree with the new limits.
            selectedQuantity = leastBuyQuantity;
            orderPresenter.setQuantity(selectedQuantity);
            roomTotal.setText(selectedQuantity + "间");
        }
        if (!StringUtils.isEmpty(entity.getProduct_name())) {
            hotelName.setText(entity.getProduct_name());
        }
        if (!StringUtils.isEmpty(entity.getIn_date())) {
            checkinTime.setText(entity.getIn_date());
        }
        if (!StringUtils.isEmpty(entity.getOute_date())) {
            leaveTime.setText(entity.getOute_date());
        }
        if (!StringUtils.isEmpty(entity.getIn_days())) {
            dateCount.setText("共" + entity.getIn_days() + "晚");
        }
        if (!StringUtils.isEmpty(entity.getRoom_name())) {
            roomType.setText(entity.getRoom_name());
        }
        // The placeholder is used only for null. An empty string is shown as an empty label.
        bedType.setText(entity.getBed_type() != null ? entity.getBed_type():"暂无数据");
        breakfast.setText(entity.getBreakfast() != null ? entity.getBreakfast():"暂无数据");
        if (!StringUtils.isEmpty(entity.getLeast_buy_quantity())) {
            // Overwrites the room label with the raw minimum string, giving the same text as the
            // line set above when it parses cleanly.
            roomTotal.setText(entity.getLeast_buy_quantity() + "间");
        }
    }

    @Override
    public void showCardInfo() {

    }

    @Override
    protected void retryLoading() {
        orderPresenter.reload();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back opens the tip dialog rather than finishing the
        // activity.
        OrderManager.getInstance().showTipDialog(this);
    }

    private void showFullPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pub_seckill_pop, null);
        // The presenter fills the inflated detail layout before the popup is shown.
        orderPresenter.fillDetailView(contentView);

        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullPopup is read when the click happens, which is after it has been assigned
                // below.
                fullPopup.dismiss();
            }
        });

        fullPopup = new PopupWindow();
        fullPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        fullPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        fullPopup.setContentView(contentView);
        fullPopup.setFocusable(true);
        fullPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bkg_2));
        fullPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);


    }

    /**
     * Builds a new list, adapter and popup on each call, so the check mark always reflects the
     * current selectedQuantity.
     */
    private void showRoomNumPopup(View v) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pub_payinfo_roomnum, null);
        roomNumList = (ListView) linearLayout.findViewById(R.id.lv_roomnum);
        SeckillRoomAdapter adapter = new SeckillRoomAdapter();
        roomNumList.setAdapter(adapter);

        roomNumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position is an offset from the minimum. With leastBuyQuantity 2, tapping
                // position 1 selects 3 rooms, and that value goes to the presenter and the label
                // before the popup closes.
                selectedQuantity = leastBuyQuantity + position;
                orderPresenter.setQuantity(selectedQuantity);
                roomTotal.setText(selectedQuantity + "间");
                roomNumPopup.dismiss();
            }
        });

        roomNumPopup = new PopupWindow(linearLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        roomNumPopup.setFocusable(true);
        roomNumPopup.setOutsideTouchable(true);
        // A background drawable is set, fully transparent here, so that outside touches can
        // dismiss the popup. Dismissing it runs the listener below, which hides the mask.
        ColorDrawable dw = new ColorDrawable(0);
        roomNumPopup.setBackgroundDrawable(dw);
        popBackground.setVisibility(View.VISIBLE);
        roomNumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popBackground.setVisibility(View.GONE);
            }
        });
        roomNumPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        roomNumPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Lists mostBuyQuantity rows, and row i is labelled leastBuyQuantity + i. getItem returns the
     * position, and every item id is 0.
     */
    class SeckillRoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mostBuyQuantity;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call.
            View view = View.inflate(getApplicationContext(), R.layout.list_item_single, null);
            TextView roomText = (TextView) view.findViewById(R.id.tv_content);
            ImageView checkImage = (ImageView) view.findViewById(R.id.iv_check);
            roomText.setText(leastBuyQuantity + position + "间");
            // Only the row whose count equals selectedQuantity shows the check image.
            if (selectedQuantity == leastBuyQuantity + position) {
                checkImage.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
