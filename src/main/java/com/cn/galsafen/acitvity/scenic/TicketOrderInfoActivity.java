/*
 * Shows the details of one ticket order whose id arrives in the "order_id" intent extra. Loading
 * is a chain: initRequestQueue shows the progress page and requests the ticket codes, and whether
 * that succeeds or fails, requestPay then fetches the order itself. showOrder fills the page,
 * binds click handlers and calls updateStatus, which for statuses 4 to 8 lists the codes via
 * refreshCodeState. codeEntities and payEntity are the shared state read later by the click
 * handlers. All requests go through one Volley queue that is stopped in onDestroy, and a result
 * for request code 225 reloads the whole chain.
 */
package com.cn.galsafen.acitvity.scenic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CodeEntity;
import com.cn.jalnenex.fresh.TicketCodeEntity;
import com.cn.jalnenex.fresh.TicketPayEntity;
import com.cn.galsafen.acitvity.BaseOrderInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.CodeActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:门票订单信息界面
 */

public class TicketOrderInfoActivity extends BaseOrderInfoActivity{

    private TextView priceNameView,quantityView,priceView,statusView,orderNoView,travelDateView,
            createTimeView,scenicNameView,addressView,contactNameView,contactPhoneView,couponView,dateLabelView;
    /**
     * Sent with both the code request and the order request.
     */
    private String orderId6;
    /**
     * Null until the first successful code response; cleared at the start of each reload, so a
     * failed code request leaves an empty list rather than stale codes.
     */
    private ArrayList<TicketCodeEntity> codeEntities;
    /**
     * Owned by this screen and stopped in onDestroy.
     */
    private RequestQueue requestQueue3;
    /**
     * Set only by showOrder with a non-null response; the notice click handler reads it, which is
     * why the listeners are bound only after it is set.
     */
    private TicketPayEntity payEntity;
    private View loadMoreView,scenicInfoView,noticeView;
    private LinearLayout codeListLayout,infoLayout;
    private RelativeLayout orderNoLayout;
    private TextView getCodeView;
    private LinearLayout getCodeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_ticket_order_details2,"订单详情");
        setProductType("scenic");
        showCallIcon();
        initData();


    }

    private void initData() {
        // Created before initRequestQueue, which adds requests to it.
        requestQueue3 = Volley.newRequestQueue(this);
        // The launching intent must carry extras; Intent.getExtras() returns null when there are
        // none, and that would throw here.
        orderId6= getIntent().getExtras().getString("order_id");
        // Views are bound before any request is sent, so responses always find them assigned.
        bindViews();
        initRequestQueue();
    }

    @Override
    protected void retryLoading() {
        // Retrying reruns the full chain: codes first, then order details.
        initRequestQueue();
    }

    private void bindViews() {
        priceNameView = (TextView) findViewById(R.id.dest_order_ticketname);
        getCodeView = (TextView) findViewById(R.id.tv_ticket_order_getcode);
        noticeView = findViewById(R.id.tv_ticket_order_notice);
        getCodeLayout = (LinearLayout) findViewById(R.id.lo_ticket_order_getcode);
        codeListLayout = (LinearLayout) findViewById(R.id.lo_ticket_order_codeList);
        scenicInfoView = findViewById(R.id.science_info);
        infoLayout = (LinearLayout) findViewById(R.id.RelativeLayout022);
        orderNoLayout = (RelativeLayout) findViewById(R.id.lo_dest_order_no);
        quantityView = (TextView)findViewById(R.id.tikect_quanity);
        priceView = (TextView)findViewById(R.id.ticket_price);
        statusView = (TextView)findViewById(R.id.dest_oder_status);
        orderNoView = (TextView)findViewById(R.id.dest_order_no);
        travelDateView = (TextView)findViewById(R.id.TextView07);
        createTimeView = (TextView)findViewById(R.id.tv_notice);
        couponView = (TextView) findViewById(R.id.coupon_text);
        dateLabelView = (TextView) findViewById(R.id.TextView11);
        scenicNameView = (TextView)findViewById(R.id.dest_ticket_sience_name);
        addressView = (TextView)findViewById(R.id.ticket_order_science_location);
        contactNameView = (TextView)findViewById(R.id.ticket_order_ticket_people_name);
        contactPhoneView = (TextView)findViewById(R.id.ticket_order_ticket_phoneno);
        loadMoreView = findViewById(R.id.lo_ticket_order_code_loadmore);

    }

    /**
     * Fetches the order details for orderId6 and the logged-in user. A response goes to showOrder,
     * and an error shows the Volley error page.
     */
    private void requestPay() {
        Map<String,String > parameters = new HashMap<String, String>();
        parameters.put("order_id", orderId6);
        parameters.put("user_id", GalsafenApplication.getInstance().getLoginUserId());
        ApiRequest<TicketPayEntity> orderRequest = new ApiRequest<TicketPayEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,NewContants.URL_PAY_TICKET,
                parameters,TicketPayEntity.class,new Listener<TicketPayEntity>() {
            @Override
            public void onResponse(TicketPayEntity response) {
                handleOrder(response);

            }

            private void handleOrder(TicketPayEntity response) {
                showOrder(response);
            }

        },new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorPage(error);
            }
        });
        requestQueue3.add(orderRequest);
    }

    public void initRequestQueue() {
        // The progress page stays up until showOrder calls showPage or an error page replaces it.
        showProgressPage();
        if (codeEntities != null) {
            // Clears in place the list set by the previous load, so refreshCodeState sees size 0
            // if the new code request fails.
            codeEntities.clear();
        }
        Map<String,String > parameters = new HashMap<String, String>();
        parameters.put("order_id", orderId6);
        // TypeToken keeps the generic ArrayList<TicketCodeEntity> type so the response can be
        // parsed into a typed list.
        Type type = new TypeToken<ArrayList<TicketCodeEntity>>() {}.getType();
        ApiRequest<ArrayList<TicketCodeEntity>> ticketRequest = new ApiRequest<ArrayList<TicketCodeEntity>>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,NewContants.URL_GET_TICKET_CODE,
                parameters,type,new Listener<ArrayList<TicketCodeEntity>>() {
            @Override
            public void onResponse(ArrayList<TicketCodeEntity> response) {
                handleCodes(response);

            }

            private void handleCodes(ArrayList<TicketCodeEntity> response) {
                // Codes are stored before the order is requested, so they are present when
                // showOrder reaches refreshCodeState.
                setCodes(response);
                // Order details are requested once codes arrive; a failed code request
                // fetches them as well.
                requestPay();
            }

        },new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //取码失败时仍请求订单详情
                requestPay();
            }
        });
        requestQueue3.add(ticketRequest);
    }

    /**
     * A null response keeps the current list, which on reload has already been cleared; otherwise
     * the old list is emptied and the reference replaced.
     */
    protected void setCodes(ArrayList<TicketCodeEntity> response) {
        if(response != null){
            if (codeEntities != null) {
                codeEntities.clear();
            }
            codeEntities = response;
        }
    }

    protected void showOrder(TicketPayEntity entity) {
        // A null order shows the load-error page, and the views and listeners are left untouched.
        if (entity == null) {
            showLoadError();
        } else {
            payEntity = entity;
            // Group purchases of kind "hotel" relabel the product section as hotel info and hide
            // rl_in.
            if (!StringUtils.isEmpty(payEntity.getIs_group_purchase()) && payEntity.getIs_group_purchase().equals("hotel")) {
                ((TextView)findViewById(R.id.tv_product_head)).setText("酒店信息");
                ((TextView)findViewById(R.id.textView1)).setText("酒店名称：");
                ((TextView)findViewById(R.id.textView2)).setText("酒店地址：");
                findViewById(R.id.rl_in).setVisibility(View.GONE);
            }
            priceNameView.setText(payEntity.getPrice_name());
            quantityView.setText(payEntity.getQuantity());
            priceView.setText("￥"+CommonUtils.formatNumberString(payEntity.getReal_amount()));
            statusView.setText("订单已提交");
            // Concatenation with "" turns the order id into text whatever its type.
            orderNoView.setText("" + payEntity.getOrder_id());
            setCouponRuleId(payEntity.getCoupon_rule_id());

            // When is_need_date is "Y", one travel date is shown; otherwise a validity range
            // "start 至 end" is shown, e.g. start 2 and end 9 show "2 至 9".
            if (!StringUtils.isEmpty(payEntity.getIs_need_date()) && payEntity.getIs_need_date().equals("Y")) {
                dateLabelView.setText("出游日期 ：");
                travelDateView.setText(payEntity.getTravel_date());
            } else {
                dateLabelView.setText("有  效  期：");
                travelDateView.setText(payEntity.getTravel_start_date() + " 至 " + payEntity.getTo_date());
            }
            createTimeView.setText(""+payEntity.getCreate_time());
            scenicNameView.setText(payEntity.getProduct_name());
            addressView.setText(payEntity.getScenic_address());
            contactNameView.setText(payEntity.getName());
            contactPhoneView.setText(payEntity.getMobile());
            // Bound only after payEntity is set, so the notice handler can use it.
            bindListeners();
            // Runs after all fields are filled, since status handling can show or hide sections
            // and code rows.
            updateStatus(couponView, payEntity.getOrder_status(),payEntity.getRefund_kind(),payEntity.getRefund_price(),orderId6);
            showPage();
        }
    }

    private void bindListeners() {


        getCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a code response has been stored; an empty list reaches
                // openCodeList but starts nothing.
                if (codeEntities != null) {
                    openCodeList();
                }
            }
        });


        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayNotice(orderId6,payEntity.getPrice_name(),payEntity.getReal_amount());
            }
        });
    }


    /**
     * Only unused codes ("未使用") are copied into CodeEntity items carrying order fields, e.g. three
     * codes with one unused give a one-item list. CodeActivity starts only if at least one item
     * was copied.
     */
    private void openCodeList() {
        Intent intent = new Intent(this,CodeActivity.class);
        ArrayList<CodeEntity> codeEntities1 = new ArrayList<CodeEntity>();
        for (TicketCodeEntity entity: codeEntities) {
            CodeEntity entity1 = new CodeEntity();
            entity1.setCode(entity.getCode());
            if(entity.getStatus().equals("未使用")){
                entity1.setStatus("unused");
                entity1.setScenic_name(payEntity.getProduct_name());
                entity1.setTicket_name(payEntity.getPrice_name());
                entity1.setIs_group_purchase(payEntity.getIs_group_purchase());//团购酒店
                entity1.setTicket_quantity(entity.getQuantity());
                // "Y".equals also handles a null is_need_date, which falls into the range branch.
                if ("Y".equals(payEntity.getIs_need_date())) {
                    entity1.setTravel_date(payEntity.getTravel_date());
                } else {
                    // For date ranges the end date is passed as the travel date, and the start
                    // date is set separately below.
                    entity1.setTravel_date(payEntity.getTo_date());
                }
                entity1.setIs_need_date(payEntity.getIs_need_date());
                entity1.setTravel_start_date(payEntity.getTravel_start_date());
                codeEntities1.add(entity1);
            }

        }
        if(codeEntities1.size()!=0){
            intent.putExtra("codeList",codeEntities1);
            startActivity(intent);
        }

    }

    /**
     * Rebuilds the visible code rows from the first size entries of codeEntities; callers pass at
     * most 2 and never more than the list size.
     */
    private void showCodeViews(int size) {
        codeListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        View codeItem;
        for(int i= 0;i<size;i++){
            codeItem = inflater.inflate(R.layout.layout_ticket_code,null);
            View codeBackground = codeItem.findViewById(R.id.lo_ticket_order_code1);
            TextView codeC = (TextView)codeItem.findViewById(R.id.tv_ticket_order_c);
            TextView codeCode = (TextView)codeItem.findViewById(R.id.tv_ticket_order_code);
            TextView codeIsUsed = (TextView)codeItem.findViewById(R.id.tv_ticket_order_is_used);
            View codeLine = codeItem.findViewById(R.id.v_ticket_order_line);
            // Unused codes get orange styling and open the code list when tapped; used codes get
            // grey strike-through text and no click handler.
            if (codeEntities.get(i).getStatus().equals("未使用")) {
                codeBackground.setBackgroundResource(R.drawable.weishiyong);
                codeC.setTextColor(Color.rgb(243, 184, 101));
                codeCode.setTextColor(Color.rgb(243, 184, 101));
                codeIsUsed.setTextColor(Color.rgb(243, 184, 101));
                codeLine.setBackgroundColor(Color.rgb(243, 184, 101));
                codeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCodeList();
                    }
                });
            }else{
                codeBackground.setBackgroundResource(R.drawable.yishiyong);
                codeC.setTextColor(Color.rgb(117, 117, 117));
                codeCode.setTextColor(Color.rgb(117, 117, 117));
                codeCode.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                codeIsUsed.setTextColor(Color.rgb(117, 117, 117));
                codeLine.setBackgroundColor(Color.rgb(117, 117, 117));

            }
            // Shows the formatted code and the raw status text from the server.
            codeCode.setText(CommonUtils.formatCardNumber(codeEntities.get(i).getCode()));
            codeIsUsed.setText(codeEntities.get(i).getStatus());
            codeListLayout.addView(codeItem);
        }
    }


    @Override
    protected void hidePayButton() {
        // Shows the scenic info, info block and order number; showPayButton hides the same three,
        // so the two stay inverse.
        scenicInfoView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        orderNoLayout.setVisibility(View.VISIBLE);
        super.hidePayButton();
    }

    @Override
    protected void showPayButton() {

        scenicInfoView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        orderNoLayout.setVisibility(View.GONE);
        super.showPayButton();
    }

    @Override
    public void updateStatus(TextView view, String status, String kind, String price,String orderId) {
        super.updateStatus(view, status, kind, price, orderId);
        // An empty status leaves x at 0, which matches no case; a non-numeric status throws
        // NumberFormatException.
        int x = 0;
        if(!StringUtils.isEmpty(status)){
            x = Integer.parseInt(status);
        }

        // Code views are hidden first, and only statuses 4 to 8 show them again via
        // refreshCodeState.
        getCodeView.setVisibility(View.GONE);
        getCodeLayout.setVisibility(View.GONE);
        switch (x) {
            case 4:
            case 5:
            case 6:
            case 7:
                refreshCodeState();
                break;
            // For status 8, showRefundButton runs after refreshCodeState, so it comes after any
            // hideRefundButton call made there.
            case 8:
                refreshCodeState();
                showRefundButton();
                break;

        }
    }

    public void refreshCodeState() {
        getCodeView.setVisibility(View.VISIBLE);
        getCodeLayout.setVisibility(View.VISIBLE);
        // With 0 codes, the code section is hidden. With 1 or 2, all codes are shown and load-more
        // is hidden. With 3 or more, only the first 2 are shown and load-more keeps its current
        // visibility, e.g. 5 codes give 2 rows.
        switch (codeEntities == null ? 0 : codeEntities.size()){
            case 0:
                getCodeView.setVisibility(View.GONE);
                getCodeLayout.setVisibility(View.GONE);
                break;
            case 1:
                showCodeViews(1);
                loadMoreView.setVisibility(View.GONE);
                break;
            case 2:
                showCodeViews(2);
                loadMoreView.setVisibility(View.GONE);
                break;
            default:
                showCodeViews(2);
                break;
        }
        if(codeEntities != null) {
            // canUse becomes true if any code is unused; an empty list keeps it false, so the
            // refund button is hidden.
            boolean canUse = false;
            for (TicketCodeEntity entity : codeEntities) {
                canUse = entity.getStatus().equals("未使用") ? true : canUse;
            }
            if (!canUse) {
                hideRefundButton();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests are not processed after the screen is
        // gone.
        if (requestQueue3 != null) {
            requestQueue3.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result for request code 225 reloads codes and order, whatever the result code.
            case 225:
                initRequestQueue();
                break;

        }
    }


}
