/*
 * Drives a refund request screen for one order. The constructor takes the order id, loadRefundData
 * fetches the refund options, and the screen's pickers and taps change the chosen flags inside
 * that response and two counters held here. submitRefund validates those choices and posts either
 * one quantity in package mode or an entry for every code otherwise, closing the screen on
 * success. Every method after loading reads refundData, so the fetch must have returned a non-null
 * result first.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.RefundRequestDataEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.RefundView;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RefundPresenter {
    private RefundView view;
    private RefundRequestDataEntity refundData;
    private String orderId;
    /**
     * Refund count for package mode; stays 0 until the package picker reports a count.
     */
    private int refundQuantity;
    /**
     * Per-code refund counts, indexed like the code list, all 0 when the data loads.
     */
    private int[] codeQuantities;

    public RefundPresenter(RefundView view, Intent intent) {
        // Only the order id is read here; nothing is fetched until loadRefundData is called.
        this.view = view;
        this.orderId = intent.getStringExtra("order_id");
    }

    public void loadRefundData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        params.put("order_id", orderId);

        ApiRequest<RefundRequestDataEntity> req = new ApiRequest<RefundRequestDataEntity>(
                view, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.URL_RRFUND_DATA, params, RefundRequestDataEntity.class,
                new Response.Listener<RefundRequestDataEntity>() {
                    @Override
                    public void onResponse(RefundRequestDataEntity refundData) {
                        onRefundDataLoaded(refundData);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.loaderror(error);
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * A null result is ignored, leaving refundData unset. Each load replaces codeQuantities with a
     * fresh zeroed array, dropping any per-code counts chosen before.
     */
    private void onRefundDataLoaded(RefundRequestDataEntity refundData) {
        if (refundData == null) {
            return;
        }
        this.refundData=refundData;
        view.showRefund(refundData);
        if(refundData.getCode_list()!=null)
            codeQuantities=new int[refundData.getCode_list().size()];
    }

    public void setupQuantityPicker(ImageView iv_minus,ImageView iv_add,TextView tv_count){
        // With an empty quantity no picker is bound and refundQuantity stays 0. Otherwise the
        // counter runs from 0 up to the order's refundable quantity, starting at 0, and a negative
        // count from the listener is ignored.
        if (!StringUtils.isEmpty(refundData.getQuantity()))
        {
            OrderManager orderManager=new OrderManager();
            orderManager.bindCounter(iv_minus, iv_add, tv_count, 0, Integer.parseInt(refundData.getQuantity()), 0, new OrderManager.CountListener() {
                @Override
                public void onCountChanged(int c) {
                    if (c > -1) {
                        refundQuantity = c;
                    }
                }
            });
        }
    }

    public void setupCodeQuantityPicker(ImageView iv_minus,ImageView iv_add,TextView tv_count,final int index){
        OrderManager orderManager=new OrderManager();
        // Each code's counter runs from 0 to that code's own quantity and starts from the count
        // already chosen, as a row is bound again on each layout. It needs codeQuantities to have
        // been sized by onRefundDataLoaded.
        orderManager.bindCounter(iv_minus, iv_add, tv_count, 0, Integer.parseInt(refundData.getCode_list().get(index).getQuantity()), codeQuantities[index], new OrderManager.CountListener() {
            @Override
            public void onCountChanged(int c) {
                codeQuantities[index] = c;
            }
        });
    }

    /**
     * Flips one code's chosen flag, so several codes can be chosen at once.
     */
    public void toggleCode(int index) {
        if (refundData.getCode_list().get(index).isChoosed())
            refundData.getCode_list().get(index).setChoosed(false);
        else
            refundData.getCode_list().get(index).setChoosed(true);
        view.showCodes(refundData.getCode_list());
    }

    /**
     * Keeps at most one reason chosen: tapping the chosen one clears it, tapping another clears
     * all and chooses that one.
     */
    public void selectReason(int index) {
        if (refundData.getRefund_reason().get(index).isChoosed()) {
            refundData.getRefund_reason().get(index).setChoosed(false);
        } else {
            for (int i = 0; i < refundData.getRefund_reason().size(); i++) {
                refundData.getRefund_reason().get(i).setChoosed(false);
            }
            refundData.getRefund_reason().get(index).setChoosed(true);
        }
        view.showReasons(refundData.getRefund_reason());
    }

    public void submitRefund() {
        if(validateRefund()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
            params.put("order_id", orderId);
            params.put("data_flag", "app-android");
            params.put("refund_type", "backtrack");
            // The id sent is that of the chosen reason, which selectReason keeps to one.
            for (int i = 0; i < refundData.getRefund_reason().size(); i++) {
                if (refundData.getRefund_reason().get(i).isChoosed())
                    params.put("refund_reason", refundData.getRefund_reason().get(i).getId());
            }
            params.put("refund_mode", refundData.getRefund_mode());
            if (refundData.getRefund_mode().equals("package")) {
                if (refundQuantity == 0) {
                    view.toast("请选择退款份数");
                    return;
                }
              params.put("quantity", refundQuantity + "");
            } else {
                ArrayList<String> code_list=new ArrayList<>();
                // Every code is sent as a JSON object with its code and a quantity: "1" for a
                // chosen code when is_allow_oo is "Y", the code's picker count for other chosen
                // codes, and "0" for codes not chosen. Example: A chosen with count 2 under
                // is_allow_oo "N", B not chosen, gives [{"code":"A","quantity":"2"},
                // {"code":"B","quantity":"0"}] through the list's toString.
                for (int i = 0; i < refundData.getCode_list().size(); i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("code", refundData.getCode_list().get(i).getCode());
                    // The first else below belongs to the is_allow_oo test, the second to the
                    // chosen test.
                    if(refundData.getCode_list().get(i).isChoosed())
                       if(!StringUtils.isEmpty(refundData.getIs_allow_oo())&&refundData.getIs_allow_oo().equals("Y")){
                           jsonObject.addProperty("quantity","1");
                           }
                        else
                       jsonObject.addProperty("quantity",codeQuantities[i]+"");
                    else
                       jsonObject.addProperty("quantity","0");
                    code_list.add(jsonObject.toString());
                }
                params.put("code_list", code_list.toString());
            }
            ApiRequest<BaseEntity> req = new ApiRequest<BaseEntity>(view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.TOAST_AND_BASE, NewContants.URL_RRFUND_REQUEST, params, BaseEntity.class, new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity baseEntity) {
                    if (baseEntity != null) {
                        // Only a success status shows the message and closes the screen, which
                        // needs the view to be an Activity; other statuses and request errors do
                        // not close it here.
                        if (baseEntity.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                            CommonUtils.showMessage(GalsafenApplication.getContext(), "申请退款成功");
                            ((Activity)view).finish();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(req);
        }
    }
    /**
     * Checks in order and toasts the first problem: a reason must be chosen; in package mode the
     * count must be above zero; otherwise at least one code must be chosen, and when is_allow_oo
     * is "N" at least one chosen code needs a nonzero count. With any other is_allow_oo value,
     * counts are not checked.
     */
    private boolean validateRefund() {
        boolean hasReason = false;
        for (int i = 0; i < refundData.getRefund_reason().size(); i++) {
            if (refundData.getRefund_reason().get(i).isChoosed())
                hasReason = true;
        }
        if (!hasReason) {
            view.toast("请选择退款原因");
            return false;
        }
        if (refundData.getRefund_mode().equals("package")) {
            if (refundQuantity == 0) {
                view.toast("请选择退款份数");
                return false;
            }
        } else {
            boolean hasCode = false;
            boolean hasQuantity = false;
            for (int i = 0; i < refundData.getCode_list().size(); i++) {
                if (refundData.getCode_list().get(i).isChoosed())
                    hasCode = true;
            }
            if (!hasCode) {
                view.toast("请选择需要退款的串码");
                return false;
            }
            if (!StringUtils.isEmpty(refundData.getIs_allow_oo())&&refundData.getIs_allow_oo().equals("N")) {
                for (int i = 0; i < refundData.getCode_list().size(); i++) {
                    if (refundData.getCode_list().get(i).isChoosed())
                        if (codeQuantities[i] != 0) {
                           hasQuantity = true;
                        }
                }
                if (!hasQuantity) {
                    view.toast("请选择串码退款数量");
                    return false;
                }
            }
        }
        return true;
    }

    public void reload() {
        // Fetching again resets the per-code counts through onRefundDataLoaded, while
        // refundQuantity keeps its value.
        loadRefundData();
    }
}
