/*
 * Shows the details of one ticket order, in one of two kinds. If the intent has a "type" extra, it
 * is a group-ticket order with its own title, product type, URL and a visible notice link.
 * Otherwise it is a package-ticket order with the notice hidden. loadOrder sends user_id and
 * order_id through this activity's own Volley queue. A non-null response fills the header fields,
 * one inflated row per ticket and the status-dependent controls in updateStatus. Retrying and
 * request code 225 both reload the order, and the queue is stopped in onDestroy.
 */
package com.cn.galsafen.acitvity.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CodeEntity;
import com.cn.jalnenex.fresh.PacketTicketPayEntity;
import com.cn.jalnenex.fresh.PacketTicketPayItem;
import com.cn.galsafen.acitvity.BaseOrderInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.CodeActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 套餐订单详情页
 */
public class GroupTicketOrderInfoActivity extends BaseOrderInfoActivity{
    /**
     * Both ids are read once in initRequestQueue and sent with every load.
     */
    private String orderId5, userId;
    private RequestQueue requestQueue2;
    /**
     * Holds the last loaded order. Click handlers read it when clicked, so after a reload they use
     * the latest data.
     */
    private PacketTicketPayEntity orderEntity;

    private LinearLayout loadMoreLayout;
    TextView titleView, priceView, codeView, dateView, nameView, mobileView;
    private TextView countView;
    LinearLayout ticketListLayout;
    private TextView couponText;
    private View noticeView;
    private LinearLayout orderLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the presence of the "type" extra matters; its value is never read. It selects the
        // title, the product type here, the URL in loadOrder and the notice visibility.
        super.onCreate(savedInstanceState);
        String title;
        if (getIntent().hasExtra("type")) { // 套餐订单详情
            title = "套票订单详情";
            setProductType("groupTicket");
        } else { // 门加门订单详情
            title = "门加门订单详情";
            setProductType("package_ticket");
        }
        setContentViewItem(R.layout.activity_ticketanddest_pay, title);
        showCallIcon();
        // Must run before loadOrder, which needs the queue, the ids and the bound views.
        initRequestQueue();
        loadOrder();
    }

    @Override
    protected void retryLoading() {
        // Sends the same request again with the saved ids.
        loadOrder();
    }

    /**
     * Besides creating the Volley queue, this binds every view and reads the order and user ids.
     * It runs after setContentViewItem, so findViewById can find the views.
     */
    private void initRequestQueue() {
        titleView = (TextView) findViewById(R.id.tv_ticketandhotel_pay_title);
        priceView = (TextView) findViewById(R.id.tv_ticketandhotel_pay_price);
        countView = (TextView) findViewById(R.id.tv_ticketandhotel_pay_count);
        codeView = (TextView) findViewById(R.id.tv_ticketandhotel_pay_code);
        dateView = (TextView) findViewById(R.id.tv_ticketandhotel_pay_date);
        noticeView = findViewById(R.id.tv_group_ticket_order_notice);
        nameView = (TextView) findViewById(R.id.tv_ticketandhotel_pay_name);
        mobileView = (TextView) findViewById(R.id.tv_ticketandhotel_pay_mobile);
        loadMoreLayout = (LinearLayout) findViewById(R.id.lo_ticketandticket_order_code_loadmore);
        couponText = (TextView) findViewById(R.id.coupon_text);
        orderLayout = (LinearLayout) findViewById(R.id.order_layout);
        ticketListLayout = (LinearLayout) findViewById(R.id.lo_ticketandhotel_pay_ticketInfo);
        orderId5 = getIntent().getStringExtra("order_id");
        userId = GalsafenApplication.getInstance().getCurrentUserId();
        requestQueue2 = Volley.newRequestQueue(this);

        if (!getIntent().hasExtra("type")) {
            noticeView.setVisibility(View.GONE);
        }
    }

    private void loadOrder() {
        // The progress page stays until onOrderLoaded or the error handler replaces it.
        showProgressPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", orderId5);
        String url;
        if (!getIntent().hasExtra("type")) { // 门加门订单详情
            url = NewContants.URL_PAY_PACKET_TICKET;
        } else { // 套餐订单详情
            url = NewContants.URL_PAY_GROUP_TICKET;
        }
        // The JSON response is parsed into PacketTicketPayEntity. Success goes to onOrderLoaded
        // and failure goes to showVolleyErrorPage.
        ApiRequest<PacketTicketPayEntity> mGsonRequest = new ApiRequest<>(GroupTicketOrderInfoActivity.this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, url, map, PacketTicketPayEntity.class,
                new Response.Listener<PacketTicketPayEntity>() {
                    public void onResponse(PacketTicketPayEntity response) {
                        onOrderLoaded(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorPage(error);
            }
        });
        requestQueue2.add(mGsonRequest);
    }

    protected void onOrderLoaded(PacketTicketPayEntity response) {
        // A null response shows the load-error page. Otherwise the page is shown and then filled.
        if (response == null) {
            showLoadError();
        } else {
            showPage();
            showOrder(response);
        }
    }

    /**
     * 显示正常界面
     *
     * @param response
     */
    private void showOrder(PacketTicketPayEntity response) {
        // Saved before bindNoticeClick, the ticket loop and updateStatus, which all read this
        // field.
        this.orderEntity = response;
        bindNoticeClick();
        titleView.setText(orderEntity.getOrder_name());// 产品名称
        countView.setText(orderEntity.getQuantity()); // 数量
        priceView.setText("￥" + CommonUtils.formatNumberString(orderEntity.getReal_amount())); // 总价格
        codeView.setText(orderEntity.getOrder_id());
        dateView.setText(orderEntity.getCreate_time());
        nameView.setText(orderEntity.getName()); // 用户姓名
        mobileView.setText(orderEntity.getMobile());
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Old rows are cleared so a reload does not add duplicate ticket rows.
        ticketListLayout.removeAllViews();
        setCouponRuleId(orderEntity.getCoupon_rule_id());
        // Inflates and fills one row per ticket item, in list order.
        for (int i = 0; i < orderEntity.getTicket_info().size(); i++) {
            View view = layoutInflater.inflate(R.layout.dest_order_item, null); // 布局的倒入
            TextView title3 = (TextView) view.findViewById(R.id.tv_ticketandhotel_pay_ticlet_title); // 景点名称
            TextView time = (TextView) view.findViewById(R.id.tv_ticketandhotel_pay_ticlet_time);
            TextView kind = (TextView) view.findViewById(R.id.tv_ticketandhotel_pay_ticlet_kind);// 票名称
            TextView num = (TextView) view.findViewById(R.id.tv_ticketandhotel_pay_ticlet_num); // 数量
            TextView code = (TextView) view.findViewById(R.id.tv_ticketandhotel_pay_ticlet_code1);
            LinearLayout codeLinear = (LinearLayout) view.findViewById(R.id.linearlayout_code);
            kind.setText(orderEntity.getTicket_info().get(i).getTicket_name()); // 票种名称
            title3.setText(orderEntity.getTicket_info().get(i).getScenic_name()); // 景点名称
            num.setText(orderEntity.getTicket_info().get(i).getTicket_quantity() + "张"); // 张数

            // If is_need_date is "Y", only the travel date is shown. Otherwise the row shows the
            // range "<start>至<travel date>".
            if (!StringUtils.isEmpty(orderEntity.getTicket_info().get(i).getIs_need_date())
                    && orderEntity.getTicket_info().get(i).getIs_need_date().equals("Y")) {
                time.setText(orderEntity.getTicket_info().get(i).getTravel_date());
            } else {
                time.setText(orderEntity.getTicket_info().get(i).getTravel_start_date() + "至"
                        + orderEntity.getTicket_info().get(i).getTravel_date());
            }
            // 查看所有码
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {// 查看所有码
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupTicketOrderInfoActivity.this, CodeActivity.class);
                    ArrayList<PacketTicketPayItem> payItems = orderEntity.getTicket_info();
                    ArrayList<CodeEntity> codeEntities = new ArrayList<>();
                    for (PacketTicketPayItem item : payItems) {
                        CodeEntity codeEntity = new CodeEntity();
                        codeEntity.setCode(item.getCode());
                        codeEntity.setStatus(item.getCode_status());
                        codeEntity.setScenic_name(item.getScenic_name());
                        codeEntity.setTicket_name(item.getTicket_name());
                        codeEntity.setTicket_quantity(item.getTicket_quantity());
                        codeEntity.setIs_need_date(item.getIs_need_date());
                        codeEntity.setTravel_date(item.getTravel_date());
                        codeEntity.setTravel_start_date(item.getTravel_start_date());
                        codeEntities.add(codeEntity);
                    }
                    intent.putExtra("codeList", codeEntities);
                    startActivity(intent);
                }
            });
            // An empty or null code hides the code row. Otherwise the code is formatted with
            // CommonUtils.formatCardNumber.
            if (!"".equals(orderEntity.getTicket_info().get(i).getCode()) && orderEntity.getTicket_info().get(i).getCode() != null) {
                code.setText(CommonUtils.formatCardNumber(orderEntity.getTicket_info().get(i).getCode()));

            } else {
                codeLinear.setVisibility(View.GONE);
            }
            ticketListLayout.addView(view);// 添加到了相应布局中
        }
        // Runs after all rows are added. It passes the order status, refund kind, refund price and
        // order id.
        updateStatus(couponText, orderEntity.getOrder_status(), orderEntity.getRefund_kind(), orderEntity.getRefund_price(), orderId5);
    }

    @Override
    public void updateStatus(TextView infoView, String status, String refundType, String refundApply, String orderID) {
        super.updateStatus(infoView, status, refundType, refundApply, orderID);
        // An empty status becomes 0, which matches no case. The order layout then stays visible
        // and the load-more row stays hidden.
        int statusNum = !StringUtils.isEmpty(status) ? Integer.parseInt(status) : 0;
        // These defaults are reset before the switch, so a reload never keeps visibilities from an
        // earlier status.
        orderLayout.setVisibility(View.VISIBLE);
        loadMoreLayout.setVisibility(View.GONE);
        switch (statusNum) {
            // Status 2 shows the pay button and hides the order layout.
            case 2:
                showPayButton();
                orderLayout.setVisibility(View.GONE);
                break;
            case 4:
            case 6:
            case 5:
                // For statuses 4, 5 and 6, the refund button is hidden unless some ticket's code
                // status is "unused". For example, codes "used" and "unused" keep it shown. The
                // view-all-codes row is shown in these cases.
                boolean isHide = true;
                for (PacketTicketPayItem item : orderEntity.getTicket_info()) {
                    if (item.getCode_status().equals("unused")) {
                        isHide = false;
                    }
                }
                if (isHide) {
                    hideRefundButton();
                }
                loadMoreLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindNoticeClick() {
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the order name and real amount of the order loaded most recently.
                requestPayNotice(orderId5, orderEntity.getOrder_name(), orderEntity.getReal_amount());
            }
        });
    }

    /**
     * 接受返回过来的请求码
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 225 reloads the order so that status changes made elsewhere appear.
            case 225:
                loadOrder();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops this activity's queue so it processes no more requests once the activity is
        // destroyed.
        requestQueue2.stop();
        super.onDestroy();
    }
}
