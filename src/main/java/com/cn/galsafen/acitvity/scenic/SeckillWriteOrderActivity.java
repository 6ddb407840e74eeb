/*
 * Drives the flash-sale order form: it finds its views, attaches click handlers that forward
 * choices and the submit action to a SeckillOrderPresenter, and lets that presenter load state
 * from the launching intent. As a ContactView it exposes showPrice, showData, showVolleyError and
 * showCardInfo, which fill the form once data or errors are available. The contact name and phone
 * fields are restored into the inherited edit fields both at startup and again whenever data
 * arrives. A ticket-option popup is rebuilt on each tap of the order row, and its dismissal undoes
 * the row's expanded look.
 */
package com.cn.galsafen.acitvity.scenic;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Description:秒杀下单界面
 */
public class SeckillWriteOrderActivity extends BaseWriteOrderActivity implements ContactView {

    /**
     * Assigned in onCreate after the listeners are attached. The listeners only read it when
     * clicked, which can happen only after onCreate returns.
     */
    private SeckillOrderPresenter presenter;
    private ImageView addButton,minusButton,helpButton;
    /**
     * oneView and fiveView act as a two-way choice; the selected one sends "Y" or "N" to the
     * presenter.
     */
    private TextView nextButton,priceView,totalDateView,useDateView, productNameView,oneView,fiveView,originButton,noticeView;
    /**
     * Shown together with the down arrow while the ticket popup is open, and hidden again by the
     * popup's dismiss listener.
     */
    private LinearLayout gradeLayout;
    private ImageView arrowIcon;
    /**
     * Hidden unless loaded data has is_allow_oo equal to "Y".
     */
    private View ticketLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_scekill_order_layout,"秒杀下单");
        showCallIcon();
        // Runs before restoreContacts below so the inherited name and phone fields can be filled.
        initContactViews();
        // bindViews must run before setupListeners, because setupListeners calls methods on the
        // fields bindViews assigns, including anchorLayout; reversing them throws
        // NullPointerException.
        bindViews();
        setupListeners();
        presenter = new SeckillOrderPresenter(this);
        // The presenter reads its order parameters from the same intent that started this screen.
        presenter.initFromIntent(this.getIntent());
        OrderManager.getInstance().restoreContacts(this,nameEdit,phoneEdit);

    }

    private void setupListeners() {

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text as it is at click time, so edits made after restoring contacts
                // are what get submitted.
                presenter.submitOrder(nameEdit.getText().toString(),phoneEdit.getText().toString());

            }
        });

        anchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the row as expanded; the popup's onDismiss sets the "on" arrow back and
                // hides gradeLayout.
                arrowIcon.setBackgroundResource(R.drawable.down);
                gradeLayout.setVisibility(View.VISIBLE);
                showTicketPopup();

            }
        });

        originButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();

            }
        });

        oneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected option gets the check background and blue text (83,169,208), the other
                // gets uncheck and grey (107,107,96); the fiveView handler mirrors this.
                oneView.setBackgroundResource(R.drawable.check);
                fiveView.setBackgroundResource(R.drawable.uncheck);

                oneView.setTextColor(Color.rgb(83, 169, 208));
                fiveView.setTextColor(Color.rgb(107, 107, 96));
                presenter.selectOption("Y");
            }
        });

        fiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fiveView.setBackgroundResource(R.drawable.check);
                oneView.setBackgroundResource(R.drawable.uncheck);

                fiveView.setTextColor(Color.rgb(83, 169, 208));
                oneView.setTextColor(Color.rgb(107, 107, 96));
                presenter.selectOption("N");
            }
        });

        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNotice();
            }
        });


    }

    private void bindViews() {
        nextButton = (TextView)findViewById(R.id.nextbtn);
        useDateView = (TextView)findViewById(R.id.seckill_usedate);
        priceView = (TextView)findViewById(R.id.sum_price_textview);
        productNameView = (TextView)findViewById(R.id.seckill_production_name);
        totalDateView = (TextView)findViewById(R.id.tv_totalDate);
        minusButton = (ImageView) findViewById(R.id.minius);
        addButton = (ImageView) findViewById(R.id.add);
        anchorLayout = (LinearLayout)findViewById(R.id.order_layout);
        gradeLayout = (LinearLayout)findViewById(R.id.gred_layout);
        arrowIcon = (ImageView)findViewById(R.id.image_arrowup);
        ticketLayout = findViewById(R.id.piaolayout);
        oneView = (TextView)findViewById(R.id.one);
        fiveView = (TextView)findViewById(R.id.five);
        originButton = (TextView)findViewById(R.id.orgin);
        helpButton = (ImageView)findViewById(R.id.wenhao);
        noticeView = (TextView)findViewById(R.id.tv_notice_click);
    }

    @Override
    public void showPrice(double price) {
        // The double is turned into text before formatting, e.g. 12.5 becomes "12.5" and 100.0
        // becomes "100.0", which formatNumberString then formats after the "￥" sign.
        priceView.setText("￥"+ CommonUtils.formatNumberString(""+price));
    }

    @Override
    public void showVolleyError(VolleyError error) {
        showLoadError();
    }

    @Override
    public void showData(Object entity) {
        // Contacts are restored again here, so values restored in onCreate are reapplied after a
        // load or reload.
        OrderManager.getInstance().restoreContacts(this,nameEdit,phoneEdit);
        // The presenter must pass a SeckillOrderEntity; any other type throws ClassCastException
        // here.
        SeckillOrderEntity entity2 = (SeckillOrderEntity) entity;
        // Empty product name or travel date leaves the view's existing text unchanged.
        if(!StringUtils.isEmpty(entity2.getProduct_name())){
            productNameView.setText(entity2.getProduct_name());
        }
        if(!StringUtils.isEmpty(entity2.getTravel_date())){
            useDateView.setText(entity2.getTravel_date());
        }
        if(!StringUtils.isEmpty(entity2.getIs_allow_oo()) && entity2.getIs_allow_oo().equals("Y")){
            ticketLayout.setVisibility(View.VISIBLE);
        }
        // Quantity controls are handed over only after data is shown.
        presenter.setupQuantityView(addButton, minusButton,totalDateView);
    }

    @Override
    public void showCardInfo() {
       findViewById(R.id.lo_card_info).setVisibility(View.VISIBLE);
    }

    public void showTicketPopup() {

        // A fresh layout and PopupWindow are built on every tap, and the inherited popup field is
        // replaced before showPopup displays it.
        LinearLayout ticketPopupLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.ticketpopwindows_item, null);
        presenter.bindSeckillView(ticketPopupLayout);
        popup = new PopupWindow(ticketPopupLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow是否能响应外部点击事件
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // which triggers the dismiss listener below.
        popup.setBackgroundDrawable(new BitmapDrawable());
        //设置监听
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setBackgroundResource(R.drawable.on);
                gradeLayout.setVisibility(View.GONE);
            }
        });
        showPopup();
    }

    @Override
    protected void retryLoading() {
        // Retrying after a load error is delegated to the presenter.
        presenter.reload();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen directly; the tip dialog is shown
        // instead.
        OrderManager.getInstance().showTipDialog(this);
    }

    private void showServiceDialog(){
        // Both the origin text and the help icon open a new instance of this dialog each time.
        TicketDetailDialog serviceDialog = new TicketDetailDialog(this);
        serviceDialog.show();
    }
}
