/*
 * Dialog that shows a horizontal list of coupons for a rule and lets the user share to WeChat with
 * the current order number attached. showForOrder is the entry point. It stores the order number,
 * then either shows the dialog at once from the cached couponRule, or shows the host activity's
 * progress indicator and calls requestCouponRule. The response from that request reaches
 * showCoupons, which shows the dialog when showAfterLoad is set. The context must be an activity
 * that is both a BaseActivity and a PageLoadView, because both casts are made on it.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.CouponRuleEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.adapter.HongbaoDialogAdapter;
import com.cn.galsafen.adapter.SpaceItemDecoration;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.ixvetec.WeChatShare;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;

import java.util.HashMap;

public class HongbaoDialog extends Dialog {

    private Context context;
    private View closeView;
    private RecyclerView recyclerView;
    /**
     * Coupon rule from the last successful fetch; it is kept across showForOrder calls so later
     * calls can show the dialog without another request.
     */
    private CouponRuleEntity couponRule;
    private boolean showAfterLoad; //用于标记在获取优惠券信息后是否展示dialog
    private View friendsView;
    private View groupView;
    private String ruleId;
    /**
     * Order number set by showForOrder; it is appended to share links and sent with the share-info
     * request.
     */
    private String orderSn;
    private WeChatShare shareHelper;

    public HongbaoDialog(Context context,String ruleId) {
        super(context,R.style.dialogStyle);
        this.context=context;
        setContentView(R.layout.dialog_get_hongbao);
        initShareHelper();
        this.ruleId = ruleId;
        closeView=findViewById(R.id.lo_close);
        friendsView=findViewById(R.id.lo_friends);
        groupView = findViewById(R.id.lo_group);
        recyclerView = (RecyclerView) findViewById(R.id.rv_hongbao_dialog);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        // Items get 4dp of spacing, converted to pixels for this device.
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dpToPx(context,4)));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        friendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 and 2 are the share target codes passed straight to WeChatShare.share;
                // friendsView uses 1 and groupView uses 2.
                shareTo(1);

            }
        });

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(2);
            }
        });
    }

    private void initShareHelper() {
        if (shareHelper == null) {
            shareHelper = new WeChatShare(context);
        }

    }

    /**
     * Builds the share link by adding an order_sn query parameter to the rule's share URL, so a
     * URL with no query ends in ?order_sn=<sn>. couponRule must be non-null here, and this class
     * sets it before either of its own show calls.
     */
    protected void shareTo(int shareTo) {
        requestShareInfo();
        Uri uri = Uri.parse(couponRule.getShare_url());
        Log.d("aaa", uri.buildUpon().appendQueryParameter("order_sn", orderSn).build().toString());
        shareHelper.setShareContent(couponRule.getShare_title(), couponRule.getShare_describe(), uri.buildUpon().appendQueryParameter("order_sn", orderSn).build().toString(), couponRule.getShare_img());
        shareHelper.share(shareTo);
    }

    /**
     * Posts order_id (the stored orderSn) to the share endpoint through the application's shared
     * Volley request queue; shareTo queues it and carries on without waiting for the response.
     */
    public void requestShareInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderSn);
        ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>((PageLoadView) context, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_WEIXIN_SHARE, map, BaseEntity.class, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                handleShareInfo(entity);
            }

            private void handleShareInfo(BaseEntity entity) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        GalsafenApplication.getInstance().getRequestQueue().add(request);

    }

    public void requestCouponRule() {
        HashMap<String, String> map = new HashMap<>();
        map.put("rule_id", ruleId);
        ApiRequest<CouponRuleEntity> request = new ApiRequest<CouponRuleEntity>((PageLoadView) context, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_GET_COUPON_RULE, map, CouponRuleEntity.class, new Response.Listener<CouponRuleEntity>() {
            @Override
            public void onResponse(CouponRuleEntity entity) {
                handleCouponRule(entity);
            }

            private void handleCouponRule(CouponRuleEntity entity) {
                // Coupons are shown only for a non-null rule with at least one coupon type.
                // Otherwise only the progress indicator is closed, and couponRule is left
                // unchanged.
                if(entity!=null&&entity.getCoupon_type()!=null&&entity.getCoupon_type().size()!=0){
                    showCoupons(entity);

                } else {
                    ((BaseActivity)context).dismissDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity)context).dismissDialog();
            }
        });

        GalsafenApplication.getInstance().getRequestQueue().add(request);

    }

    /**
     * 展示优惠券信息
     * @param entity
     */
    private void showCoupons(CouponRuleEntity entity) {
        ((BaseActivity)context).dismissDialog();         //隐藏dialog
        couponRule = entity; //保存信息
        // A new adapter replaces any previous one, so the list reflects the latest fetch.
        HongbaoDialogAdapter adapter = new HongbaoDialogAdapter(context,couponRule.getCoupon_type());
        recyclerView.setAdapter(adapter);
        // Shows only when the fetch came from showForOrder and the dialog is not already visible.
        // The flag is then cleared so that a fetch started elsewhere does not open the dialog by
        // itself.
        if(showAfterLoad&&!isShowing()){
            show();
        }
        showAfterLoad = false;

    }

    /**
     * 展示红包给指定的order
     * @param sn
     */
    public void showForOrder(String sn){
        // Returns early if the host activity is finishing, before any state changes.
        if(((BaseActivity)context).isFinishing())
            return;
        this.orderSn = sn;
        getWindow().setWindowAnimations(R.style.honbaodialog_animstyle);

        // Any other case, including a cached rule while the dialog is already showing, fetches the
        // rule again. showAfterLoad is set after the request is queued and is read when the
        // response is handled.
        if(couponRule!=null&&!isShowing()){
            show();
        }else {//如果还没获取到数据
            ((BaseActivity)context).showProgressDialog();
            requestCouponRule();
            showAfterLoad = true;
        }
    }
}
