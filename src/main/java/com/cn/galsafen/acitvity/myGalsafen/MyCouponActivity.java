/*
 * Lists the user's coupons from the server under two tabs, unused and used, and keeps each tab's
 * list after its first load so switching back does not refetch. Launched with extras, it works as
 * a picker: the tab bar is hidden, tapping a coupon returns its name, code, id and amount with
 * result code GETCOUPON, and a "no use" row returns that code with no data. Without extras,
 * tapping an unused coupon opens ProductFilterActivity with a filter built from the coupon's type
 * and product ids. Control runs onCreate → initViews (reads extras) → bindListeners → loadCoupons
 * → response → showCoupons. tabType ties the tabs, requests, adapter state and per-tab caches
 * together.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.adapter.CouponAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的优惠券页面
 *
 */
public class MyCouponActivity extends BaseActivity {

    /**
     * Made visible by showCoupons whenever the displayed list is null or empty.
     */
    private View emptyView;
    private ListView listView;

    private View unusedTab;
    private View usedTab;

    private TextView unusedTabText;
    private TextView usedTabText;
    private View noUseView;

    /** 列表未使用优惠券 */
    private ArrayList<CouponEntity> unusedCoupons;
    /** 列表已使用优惠券 */
    private ArrayList<CouponEntity> usedCoupons;

    /**
     * The list currently on screen; item clicks index into it, and it is the same reference stored
     * in unusedCoupons or usedCoupons.
     */
    private ArrayList<CouponEntity> coupons;
    /** 优惠券列表适配器 */
    private CouponAdapter couponAdapter;

    /**
     * These constants are the tabType values, the adapter state and the switch case labels in
     * loadCoupons and showCoupons.
     */
    private final int unusedType = 0;
    private final int usedType = 1;

    private int tabType = unusedType;

    /**
     * -1 means browse mode; any other value means picker mode, which is sent to the server as
     * "usetype" and hides the tab bar.
     */
    private int useType = -1;
    //选中的优惠券
    private String couponCode;
    //价格ID
    private String priceId; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_coupon, "我的优惠券");

        initViews();
        bindListeners();

        loadCoupons();
    }

    /**
     * Reloads the list for whichever tab is current.
     */
    @Override
    protected void retryLoading() {
        loadCoupons();
    }

    private void initViews() {
        emptyView = findViewById(R.id.coupons_null);

        unusedTab = findViewById(R.id.lo_couponlist_tab_unuse);
        usedTab = findViewById(R.id.lo_couponlist_tab_used);

        unusedTabText = (TextView) findViewById(R.id.tv_couponlist_tab_unuse);
        usedTabText = (TextView) findViewById(R.id.tv_couponlist_tab_used);

        noUseView = findViewById(R.id.lo_couponlist_no_use);

        Intent intent = getIntent();
        if(intent.getExtras()!=null){
            // 限制只能选择几项中的某一项
            useType = intent.getExtras().getInt("usetype");
            if (intent.getStringExtra("code")!=null) {
                // 已经选中的优惠券
                couponCode = intent.getStringExtra("code");
                if (couponCode!=null && !couponCode.equals("")) {
                    // The "no use" row appears only when a non-empty code was passed in.
                    noUseView.setVisibility(View.VISIBLE);
                }
            }
            priceId = getIntent().getStringExtra("priceId");
        }
        if (useType != -1) {
            // With the tab bar hidden, only the default unused tab is ever loaded in picker mode.
            findViewById(R.id.lo_couponlist_tab).setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.list);
    }

    private void bindListeners() {
        noUseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns GETCOUPON with a null data intent, unlike a chosen coupon, which carries
                // extras.
                setResult(NewContants.GETCOUPON, null);
                finish();
            }
        });
        /** 未使用优惠券tab点击事件 */
        unusedTab.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Tapping the already selected tab does nothing.
                if (tabType == unusedType) {
                    return;
                }

                tabType = unusedType;
                 unusedTabText.setBackgroundResource(R.drawable.layout_biankuang_blue_coupon);
                unusedTabText.setTextColor(getResources().getColor(com.yunhetong.sdk.R.color.white));
                usedTabText.setBackground(null);
                usedTabText.setTextColor(getResources().getColor(R.color.gred));
                // The first visit to a tab fetches from the server; later visits reuse the stored
                // list, including an empty one.
                if (unusedCoupons == null) {
                    loadCoupons();
                } else {
                    showCoupons(unusedCoupons);
                }
            }
        });

        /** 已使用优惠券tab点击事件 */
        usedTab.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (tabType == usedType) {
                    return;
                }

                tabType = usedType;
                usedTabText.setBackgroundResource(R.drawable.layout_biankuang_blue_coupon);
                usedTabText.setTextColor(getResources().getColor(com.yunhetong.sdk.R.color.white));
                unusedTabText.setBackground(null);
                unusedTabText.setTextColor(getResources().getColor(R.color.gred));

                if (usedCoupons == null) {
                    loadCoupons();
                } else {
                    showCoupons(usedCoupons);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks until the first response has been shown.
                if (coupons == null) {
                    return;
                }
                if(useType!=-1){
                    Intent intent = new Intent();
                    CouponEntity couponEntity = coupons.get(position);
                    intent.putExtra("name", couponEntity.getTitle());
                    intent.putExtra("code", couponEntity.getCode());
                    intent.putExtra("id", couponEntity.getId());
                    intent.putExtra("money", couponEntity.getAmount());
                    setResult(NewContants.GETCOUPON, intent);
                    finish();
                }else{
                    // In browse mode only unused coupons respond to taps.
                    if (tabType == unusedType)
                        openProductFilter(coupons.get(position));
                }
            }
        });
    }


    private void openProductFilter(CouponEntity entity) {
        Intent intent = new Intent(MyCouponActivity.this, ProductFilterActivity.class);
        ArrayList<FilterBean> filters = new ArrayList<FilterBean>();
        FilterBean bean = new FilterBean();
        // With no complex_type, the Chinese type label picks the filter, e.g. "出境" gives type
        // "route" with route_type "foreign". An unmatched label leaves the bean unset. Otherwise
        // complex_type is matched case-insensitively.
        String complex_type = entity.getComplex_type();
        if (StringUtils.isEmpty(complex_type)) {
            if (entity.getType().equals("酒店"))
                bean.setType("hotel");
            else if (entity.getType().equals("国内")) {
                bean.setType("route");
                bean.setRoute_type("inland");
            } else if (entity.getType().equals("出境")) {
                bean.setType("route");
                bean.setRoute_type("foreign");
            } else if (entity.getType().equals("周边")) {
                bean.setType("route");
                bean.setRoute_type("around");
            } else if (entity.getType().equals("门票") || entity.getType().equals("门+门")) {
                bean.setType("scenic");
            } else if (entity.getType().equals("景+酒")) {
                bean.setType("scenic_hotel");
            }
        } else {
            if (complex_type.equalsIgnoreCase("PARENT_CHILD")) {
                bean.setType("parent_child");

            } else if (complex_type.equalsIgnoreCase("SELF_DRIVING")) {
                bean.setType("self_drive");
            }
        }
        String[] ids = null;
        if (!StringUtils.isEmpty(entity.getProduct_id()))
            ids = entity.getProduct_id().split(",");
            // ids is null only when product_id is empty, which shows the "no products available"
            // toast. A value like "12,34" is sent as the string "[12, 34]".
            if (ids != null)
            {
            intent.putExtra("ids", Arrays.toString(ids));
            filters.add(bean);
            intent.putParcelableArrayListExtra("filters", filters);
            startActivity(intent);
        } else
            toast("没有可用产品");
    }

    private void loadCoupons() {
        showProgressPage();

        Map<String, String> params = new HashMap<String, String>();
        // user_id is always sent; usetype is sent only in picker mode, and price_id only when one
        // was passed in.
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        if (useType != -1) {
            params.put("usetype", String.valueOf(useType));

        }
        if (priceId!=null) {
            params.put("price_id", priceId);
        }
        switch (tabType) {
            case unusedType:
                params.put("type", "unused");
                break;

            case usedType:
                params.put("type", "used");
                break;
        }
        // Captures the tab at request time so a response arriving after the user switched tabs is
        // discarded at the check below. That tab's cache then stays null, so it is fetched again
        // on its next visit.
        final int requestTab = tabType;
        //  for product filter
        String activity_type = getIntent().getStringExtra("activity_type");
        // activity_type and activity_id are forwarded only when activity_type is non-empty.
        if(!StringUtils.isEmpty(activity_type)){
        	params.put("activity_type", activity_type);
        	params.put("activity_id", getIntent().getStringExtra("activity_id"));
        }
        // The TypeToken carries the full generic type ArrayList<CouponEntity>, so the request can
        // parse the response as a list rather than a raw type.
        Type type = new TypeToken<ArrayList<CouponEntity>>() {}.getType();
        ApiRequest<ArrayList<CouponEntity>> jsObjJsonRequest =
                new ApiRequest<ArrayList<CouponEntity>>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_MY_COUPON, params, type,
                        new Response.Listener<ArrayList<CouponEntity>>() {

                            @Override
                            public void onResponse(ArrayList<CouponEntity> coupons) {
                                if (requestTab != tabType) {
                                    return;
                                }
                                showCoupons(coupons);
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the error page; retrying from it goes through retryLoading and
                        // reloads the current tab.
                        showVolleyErrorPage(error);
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(jsObjJsonRequest);
    }

    /**
     * Stores the list as the displayed one, then either shows the empty view and gives the adapter
     * an empty list, or marks the preselected coupon and fills the adapter. The adapter is created
     * once and reused. Finally the list is saved as the current tab's cache.
     */
    protected void showCoupons(ArrayList<CouponEntity> coupons) {
        this.coupons=coupons;
        showPage();
        if (coupons == null || coupons.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (couponAdapter != null) {
                couponAdapter.setItemsAndState(new ArrayList<CouponEntity>(), tabType);
            }
            TextView tv=(TextView) findViewById(R.id.null_item_text);
            TextView txtView_shadow=(TextView) findViewById(R.id.null_item_text_shadow);
            tv.setText("木有优惠券哦~");
            txtView_shadow.setText("木有优惠券哦~");
        } else {
            for (CouponEntity coupon : coupons) {
                // A coupon whose code equals the code passed in is flagged as chosen; with no code
                // passed, equals(null) is false and nothing is flagged.
                if (coupon.getCode().equals(couponCode)) {
                    coupon.setChoose(true);
                }
            }
            emptyView.setVisibility(View.GONE);
            if (couponAdapter == null) {
                couponAdapter = new CouponAdapter(this, coupons, R.layout.coupon_item, tabType);
                listView.setAdapter(couponAdapter);
            } else {
                couponAdapter.setItemsAndState(coupons, tabType);
            }
        }

        // Because stale responses are dropped in loadCoupons, the list saved here always belongs
        // to the tab being shown.
        switch (tabType) {
            case unusedType:
                unusedCoupons = coupons;
                break;

            case usedType:
                usedCoupons = coupons;
                break;
        }
    }
}
