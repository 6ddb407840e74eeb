/*
 * Lets a user request a refund for the order whose id arrives in the intent extra "order_id".
 * onCreate finds the views, wires the submit button and loads the refund details. showRefundInfo
 * receives those details, fills in name, quantity and price, and builds a single-choice list of
 * refund reasons. Tapping submit opens a confirmation dialog; on confirm, submitRefund posts the
 * order, the user and the chosen reason id. refundEntity is the shared state, and the choosed
 * flags on its reasons are the selection that submitRefund reads, so details must load before a
 * submit can work.
 */
package com.cn.galsafen.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.velnelin.PayManager;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.RefundRequestDataEntity;
import com.cn.galsafen.adapter.BaseHolderAdapter;
import com.cn.galsafen.adapter.CommonViewHolder;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.DialogSure;
import com.cn.prirarel.ScrollListView;

import java.util.HashMap;

/**
 * Description:申请退款
 */
public class RefundActivity extends BaseActivity {

    private TextView titleView;// 商品名称
    private TextView quantityView;// 数目
    private TextView priceView;// 价格
    private TextView realQuantityView;// 退货数量
    private ScrollListView reasonListView;// 退款原因
    private View payView;// 申请退款按钮
    private String orderId;// 订单号
    /**
     * Null until the first successful load; the reason click handlers and submitRefund both read
     * its reason list.
     */
    private RefundRequestDataEntity refundEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewItem(R.layout.activity_refund, "申请退款");
        // Views are looked up first, so the listeners and the later response callback have
        // non-null fields to use.
        initViews();
        initListeners();
        loadRefundInfo();
    }

    @Override
    protected void retryLoading() {
        // A retry sends the same info request again.
        loadRefundInfo();
    }

    /**
     * 获取布局文件中的控件引用
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_refund_title);
        quantityView = (TextView) findViewById(R.id.tv_refund_quantity);
        priceView = (TextView) findViewById(R.id.tv_refund_price);
        realQuantityView = (TextView) findViewById(R.id.tv_refund_real_quantity);
        reasonListView = (ScrollListView) findViewById(R.id.lv_refund_reason);
        payView = findViewById(R.id.tv_pay_refund);
        //获取订单号
        orderId = getIntent().getStringExtra("order_id");
    }

    /**
     * 获取退款信息
     */
    public void loadRefundInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The server identifies the order by user id plus order id.
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        params.put("order_id", orderId);
        // The state-page loading mode is used for this request, and errors go to loaderror.
        ApiRequest<RefundRequestDataEntity> request = new ApiRequest<RefundRequestDataEntity>(
                this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
                NewContants.URL_RRFUND_INFO, params,
                RefundRequestDataEntity.class, new Response.Listener<RefundRequestDataEntity>() {
            @Override
            public void onResponse(RefundRequestDataEntity entity) {
                showRefundInfo(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loaderror(error);
            }
        });
        // The request runs on the application's shared Volley queue; the result arrives in
        // onResponse.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }


    /**
     * 展示退款信息
     */
    private void showRefundInfo(RefundRequestDataEntity entity) {
        // A response that parses to null shows the load-error page instead of the form.
        if (entity == null) {
            showLoadError();
        } else {
            // Stored before any view update so the reason list callbacks and submitRefund work on
            // this entity.
            refundEntity = entity;
            if (!StringUtils.isEmpty(entity.getName())) {
                titleView.setText(entity.getName());
            }
            // The same quantity fills both the ordered-quantity and the returned-quantity fields.
            if (!StringUtils.isEmpty(entity.getQuantity())) {
                quantityView.setText(entity.getQuantity());
                realQuantityView.setText(entity.getQuantity());
            }
            // 预付金额不为零时显示预付金额，否则显示全部金额
            if (!StringUtils.isEmpty(refundEntity.getPrepaid_amount())
                    && !CommonUtils.formatNumberString(
                    refundEntity.getPrepaid_amount()).equals("0")) {
                ((TextView) findViewById(R.id.tv_refund_price_title))
                        .setText("预付金额");
                // The prepaid amount is shown, and the price label renamed, only when it is
                // non-empty and its formatted text is not "0"; otherwise the real amount is shown
                // under the layout's default label.
                priceView.setText(CommonUtils
                        .formatNumberString(refundEntity.getPrepaid_amount()));
            } else if (!StringUtils.isEmpty(entity.getReal_amount())) {
                priceView.setText(CommonUtils.formatNumberString(entity
                        .getReal_amount()));
            }

            // 退款原因列表展示
            BaseHolderAdapter<RefundRequestDataEntity.RefundReasonEntity> adapter = new BaseHolderAdapter<RefundRequestDataEntity.RefundReasonEntity>(
                    this, entity.getRefund_reason(),
                    R.layout.item_refund_reason)
                {
                // Binds one reason row: its title, plus a checkbox icon drawn from the reason's
                // choosed flag.
                @Override
                public void bindView(CommonViewHolder viewHolder,
                                     final RefundRequestDataEntity.RefundReasonEntity reason, int pos) {
                    if (!StringUtils.isEmpty(reason.getTitle())) {
                        viewHolder.setText2(R.id.tv_item_refund_reason,
                                reason.getTitle());
                    }
                    if (reason.isChoosed()) {
                        viewHolder.setImageResource2(
                                R.id.iv_item_refund_reason,
                                R.drawable.refund_checkbox_choosed);
                    } else {
                        viewHolder.setImageResource2(
                                R.id.iv_item_refund_reason,
                                R.drawable.refund_checkbox_unchoose);
                    }
                    // Only the checkbox icon reacts to taps, not the whole row.
                    viewHolder.findView(R.id.iv_item_refund_reason)
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Keeps at most one reason chosen. Tapping the chosen one
                                    // clears it, leaving none. Example: with A chosen, tapping B
                                    // clears A and B, then marks B.
                                    if (reason.isChoosed()) {
                                        reason.setChoosed(false);
                                    } else {
                                        // 选中项变化，将其他选项改为未选中状态
                                        for (int i = 0; i < refundEntity
                                                .getRefund_reason().size(); i++) {
                                            refundEntity.getRefund_reason()
                                                    .get(i).setChoosed(false);
                                        }
                                        reason.setChoosed(true);
                                    }
                                    // Rebinding all rows redraws every icon from the updated
                                    // flags.
                                    notifyDataSetChanged();
                                }
                            });
                }
            };
            reasonListView.setAdapter(adapter);
        }
    }

    /**
     * 对于各种点击事件的监听初始化
     */
    private void initListeners() {
        // Submitting always goes through the confirmation dialog; only a positive result reaches
        // submitRefund.
        payView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 申请退款，提示
                DialogSure dialogSure = new DialogSure(RefundActivity.this, "申请退款",
                        "确认要申请退款？申请后将有旅游顾问与您联系沟通退款事宜",
                        new PayManager.ResultCallback() {

                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            submitRefund(orderId);// 提交客户端申请退款
                        }
                    }
                });
                dialogSure.show();
            }
        });
    }

    /**
     * 提交客户端申请退款
     */
    protected void submitRefund(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        // The origin value is sent to the server exactly as written.
        params.put("origin", "app-andriod");
        // Puts the id of the chosen reason into the parameters; with the single-choice list, at
        // most one reason is set.
        for (int i = 0; i < refundEntity.getRefund_reason().size(); i++) {
            if (refundEntity.getRefund_reason().get(i).isChoosed()) {
                params.put("cause_id", refundEntity.getRefund_reason().get(i).getId());
            }
        }
        // With no reason chosen, the user is prompted and no request is sent.
        if (StringUtils.isEmpty(params.get("cause_id"))) {
            toast("请选择退款原因");
            return;
        }

        // Shows a loading dialog while the request runs; the toast mode is BASE_ONLY.
        ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this,
                ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_RRFUND_REQUEST_TEMP, params,
                BaseEntity.class, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity result) {
                if (result == null) {
                    toast("退款失败");
                } else {
                    // Only the success status code counts as success: the user is told and the
                    // screen closes. Any other status shows the server's own message.
                    if (result.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                        toast("申请退款成功");
                        defaultFinish();
                    } else {
                        toast(result.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only dismisses the loading dialog; the screen stays open for
                // another try.
                dismissDialog();
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }
}
