/*
 * Base activity for order detail screens. It creates a Volley request queue in onCreate and looks
 * up the pay, refund and hongbao views in onResume. updateStatus turns a numeric status string
 * into a message, a status label and a set of visible buttons. The pay and refund buttons are
 * rebound to the given order number each time their status comes up. When a coupon rule id is set,
 * a paid order also shows the hongbao banner, backed by a HongbaoDialog that bindHongbaoGet
 * rebuilds on each call. requestPayNotice sends its request through the same queue.
 */
package com.cn.galsafen.acitvity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.NoticeEntity;
import com.cn.galsafen.dialog.HongbaoDialog;
import com.cn.galsafen.dialog.InfoDialog;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

/**
 * Base for order detail screens. Subclasses call setCouponRuleId and setProductType before
 * updateStatus, because both values are read when the buttons are bound.
 */
public abstract class BaseOrderInfoActivity extends BaseActivity {
    /**
     * Defaults to an empty string, so until setProductType runs, every refund click opens
     * RefundActivity rather than RequestRefundActivity.
     */
    private String productType = "";
    private RequestQueue requestQueue;
    private ProgressDialogHelper orderHelper;
    private View refundButton;
    private View paySureButton;
    private View hongbaoLayout;
    private View hongbaoGetButton;
    private View hongbaoCloseButton;
    private HongbaoDialog payDialog;
    private String couponRuleId;
    //订单状态 默认为0
    private int payStatus;
    /**
     * Null until updateStatus runs; getStatusText turns that into an empty string.
     */
    private String statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue is built here, so requestPayNotice can be called at any point after onCreate.
        initRequestQueue();
    }

    private void initRequestQueue() {
        orderHelper = new ProgressDialogHelper(this);
        getSharedPreferences("mData", Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts Volley's dispatchers, so queued requests are not dispatched
            // once the activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view fields are set only here, so updateStatus, the show and hide helpers and
        // bindHongbaoGet all need onResume to have run first; before that the fields are null.
        refundButton = findViewById(R.id.tv_pay_refund);
        paySureButton = findViewById(R.id.pay_sure);
        hongbaoLayout = findViewById(R.id.lo_pay_hongbao);
        hongbaoCloseButton = findViewById(R.id.pay_hongbao_close);
        hongbaoGetButton = findViewById(R.id.pay_hongbao_get);
        hongbaoCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the banner; payDialog and the get button's listener are left
                // as they are.
                hongbaoLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        retryLoading();
    }

    private void bindRefundClick(final String orderId) {
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both targets are started with request code 225, so their results return to
                // onActivityResult under the same code whichever activity was opened.
                if (productType.equals("scenic")) {
                    Intent requestRefundIntent = new Intent(BaseOrderInfoActivity.this, RequestRefundActivity.class);
                    requestRefundIntent.putExtra("order_id", orderId);
                    startActivityForResult(requestRefundIntent, 225);
                } else {
                    Intent refundIntent = new Intent(BaseOrderInfoActivity.this, RefundActivity.class);
                    refundIntent.putExtra("order_id", orderId);
                    startActivityForResult(refundIntent, 225);
                }
            }
        });
    }

    private void bindPayClick(final String orderId) {
        paySureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseOrderInfoActivity.this, PayActivity.class);
                // The pay screen gets the order number passed to updateStatus as its "order_id"
                // extra, and it is started without asking for a result.
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
    }

    protected String getStatusText() {
        return statusText != null ? statusText : "";
    }

    public void updateStatus(TextView verifyStatus, String errorOrRefundStatus, String applyTime, String refundPrice, String orderSn) {
        // Empty or null input gives 0, which falls to the default "status error" branch; for
        // example "2" selects the unpaid case. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        payStatus = !StringUtils.isEmpty(errorOrRefundStatus) ? Integer.parseInt(errorOrRefundStatus) : 0;

        // Everything is hidden first, so calling again with another status leaves no button or
        // refund panel from the previous one.
        hidePayButton();
        hideRefundButton();
        findViewById(R.id.layout_refound).setVisibility(View.GONE);

        switch (payStatus) {
            case 1:
                verifyStatus.setText("订单已成功提交，您的专属旅游顾问会尽快与您联系");
                statusText = "待确认";
                break;
            case 2:
                showPayButton();
                bindPayClick(orderSn);
                verifyStatus.setText("您的订单还未支付");
                statusText = "未支付";
                break;
            case 3:
                verifyStatus.setText("您的订单已经取消成功");
                statusText = "已取消";
                break;
            case 4:
                // For a paid order, the refund button appears only when the application holds a
                // non-empty user id; statuses 8 and 9 show it without that check.
                if (!GalsafenApplication.getInstance().getUserIdString().equals("")) {
                    showRefundButton();
                    bindRefundClick(orderSn);
                }
                // This branch is skipped until setCouponRuleId has been given a non-empty id.
                // bindHongbaoGet creates payDialog, so it must run before requestCouponRule.
                // couponRuleId is the dialog's rule id.
                if (!StringUtils.isEmpty(couponRuleId)) {
                    showHongbao();
                    bindHongbaoGet(couponRuleId, orderSn);
                    payDialog.requestCouponRule();
                }
                verifyStatus.setText("您的订单已经支付成功");
                statusText = "已支付";
                break;
            case 5:
                verifyStatus.setText("您的订单正在退款中");
                statusText = "退款";
                // Statuses 5, 6 and 7 bring back the refund panel that was hidden at the top of
                // this method.
                showRefundPrice(applyTime, refundPrice);
                break;
            case 6:
                verifyStatus.setText("您的订单已经退款成功");
                statusText = "已退款";
                showRefundPrice(applyTime, refundPrice);
                break;
            case 7:
                verifyStatus.setText("您的订单部分退款中");
                statusText = "部分退款中";
                showRefundPrice(applyTime, refundPrice);
                break;
            case 8:
                showRefundButton();
                bindRefundClick(orderSn);
                verifyStatus.setText("您的订单部分退款成功");
                statusText = "部分退款成功";
                showRefundPrice(applyTime, refundPrice);
                break;
            case 9:
                verifyStatus.setText("您的订单已预订成功");
                statusText = "已预订";
                showRefundButton();
                bindRefundClick(orderSn);
                break;
            default:
                verifyStatus.setText("订单状态错误");
                statusText = "状态错误";
                break;
        }
    }

    protected void showRefundPrice(String time, String price) {
        // Only the price is written, prefixed with ￥ after CommonUtils.formatNumberString formats
        // it.
        findViewById(R.id.layout_refound).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_detail_refound_price)).setText("￥" + CommonUtils.formatNumberString(price));
    }

    protected void showPayButton() {
        paySureButton.setVisibility(View.VISIBLE);
    }

    protected void hidePayButton() {
        paySureButton.setVisibility(View.GONE);
    }

    protected void showRefundButton() {
        refundButton.setVisibility(View.VISIBLE);
    }

    protected void hideRefundButton() {
        refundButton.setVisibility(View.GONE);
    }

    protected void showHongbao() {
        hongbaoLayout.setVisibility(View.VISIBLE);
    }

    protected void setCouponRuleId(String couponRuleId) {
        this.couponRuleId = couponRuleId;
    }

    protected void setProductType(String productType) {
        this.productType = productType;
    }

    protected void requestPayNotice(String id, final String productName, final String orderSn) {
        HashMap<String, String> data = new HashMap<String, String>();
        // The order is identified only by the "order_id" field; productName and orderSn are kept
        // for the dialog and are not sent.
        data.put("order_id", id);

        // ApiRequest with REQUEST_WITH_LOADINGDIALOG posts to URL_PAY_NOTICE and parses the reply
        // into a NoticeEntity.
        ApiRequest<NoticeEntity> request = new ApiRequest<NoticeEntity>(
                this,
                ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                NewContants.URL_PAY_NOTICE,
                data,
                NoticeEntity.class,
                new Response.Listener<NoticeEntity>() {
                    @Override
                    public void onResponse(final NoticeEntity notice) {
                        handleNotice(notice);
                    }

                    public void handleNotice(NoticeEntity notice) {
                        // A null entity shows nothing; otherwise the notice is shown in an
                        // InfoDialog with the product name and order number.
                        if (notice != null) {
                            new InfoDialog(BaseOrderInfoActivity.this, notice, productName, orderSn).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Failures go to the base activity's error page instead of a dialog.
                        showVolleyErrorPage(e);
                    }
                }
        );

        requestQueue.add(request);
    }


    /**
     * Each call replaces payDialog with a new HongbaoDialog built with ruleId and rebinds the get
     * button.
     */
    private void bindHongbaoGet(final String ruleId, final String orderSn) {
        hongbaoGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If payDialog is null at click time, the recursive call rebuilds it and rebinds
                // this button, so showForOrder below still has a dialog to use.
                if (payDialog == null) {
                    bindHongbaoGet(ruleId, orderSn);
                }
                hongbaoLayout.setVisibility(View.GONE);
                payDialog.showForOrder(orderSn);
            }
        });
        payDialog = new HongbaoDialog(BaseOrderInfoActivity.this, ruleId);
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After the dialog closes, the banner comes back after 300 ms. The Handler is
                // created in the dismiss callback, so it posts to that callback's thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hongbaoLayout.setVisibility(View.VISIBLE);

                    }
                }, 300);
            }
        });
    }
}
