/*
 * Base for product detail screens that adds a favorite toggle, coupon lookup and a "more" popup on
 * top of BaseActivity. onCreate builds requestParams from the concrete screen type, user id and
 * the intent's "id", and both onCreate and onStart query the favorite status. isFavorite and
 * favoriteId are shared by the status, add and cancel requests, and each updates the icon through
 * updateFavoriteIcon. For coupons, a subclass binds the coupon view and calls requestCouponRules,
 * whose result shows or hides the coupon entry; a click then loads the coupon groups once and
 * shows them in a CouponListDialog.
 */
package com.cn.galsafen.acitvity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.AlipayEntity;
import com.cn.jalnenex.fresh.CouponGroupBean;
import com.cn.jalnenex.fresh.CouponRuleBean;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.dialog.CallDialog;
import com.cn.galsafen.dialog.CouponListDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseInfoActivity extends BaseActivity {
    /**
     * Chooses in FavoriteClick whether a click cancels or adds the favorite.
     */
    public boolean isFavorite = false;

    public PopupWindow morePopup;

    private CouponListDialog couponDialog;
    /**
     * Filled by requestCouponRules; requestCouponGroups joins its rule ids, so it must be loaded
     * before the coupon groups are requested.
     */
    private ArrayList<CouponRuleBean> couponRules;
    /**
     * Cached after the first non-empty load, so later clicks show the dialog without another
     * request.
     */
    private ArrayList<CouponGroupBean> couponGroups;

    protected RelativeLayout couponLayout;
    /**
     * Shared by the favorite status and add requests; only user_id is refreshed per call.
     */
    private HashMap<String, String> requestParams;
    /**
     * Server data from the status or add response, sent back as "ids" when the favorite is
     * cancelled.
     */
    private String favoriteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFavoriteIcon();

        requestParams = new HashMap<>();

        // Exact class match, so a screen other than these four sends no "type" key.
        if (getClass().equals(ScenicInfoActivity.class)) {
            requestParams.put("type", "scenic");
        } else if (getClass().equals(RouteInfoActivity.class)) {
            requestParams.put("type", "route");
        } else if (getClass().equals(HotelInfoActivity.class)) {
            requestParams.put("type", "hotel");
        } else if (getClass().equals(ScenicHotelInfoActivity.class)) {
            requestParams.put("type", "scenic_hotel");
        }
        requestParams.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        requestParams.put("product_id", getIntent().getStringExtra("id"));

        requestFavoriteStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the status query each time the screen becomes visible, so a login made elsewhere
        // is reflected.
        requestFavoriteStatus();
    }

    /**
     * A null parentView looks up the coupon entry in the activity layout; otherwise it searches
     * the given view. The entry must be bound before a requestCouponRules response arrives, since
     * that response sets its visibility.
     */
    protected void bindCouponView(View parentView, final String couponType) {
        if (parentView == null) {
            couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        } else {
            couponLayout = (RelativeLayout) parentView.findViewById(R.id.rl_coupon);
        }
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
                    toLogin(false);
                } else {
                    // The first click fetches the groups, and the dialog opens from that response;
                    // once groups are cached, clicks open it at once.
                    if (couponGroups == null || couponGroups.size() == 0) {
                        requestCouponGroups(couponType);
                    } else {
                        showCouponDialog();
                    }
                }
            }
        });
    }

    /**
     * 请求优惠券是否可用
     *
     * @param productId 产品ID
     * @param couponType 产品类型
     */
    protected void requestCouponRules(String productId, String couponType) {
        // Shows the coupon entry only for a non-empty rule list and hides it for null or empty. An
        // error clears the rules but leaves the visibility as it was.
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productId);

        params.put("type", couponType);
        Type returnType = new TypeToken<ArrayList<CouponRuleBean>>() {}.getType();
        ApiRequest<ArrayList<CouponRuleBean>> request = new ApiRequest(this, NewContants.COUPON_RULE_LIST, params, returnType,
                new Response.Listener<ArrayList<CouponRuleBean>>() {
                    @Override
                    public void onResponse(ArrayList<CouponRuleBean> couponRuleBean) {
                        handleCouponRules(couponRuleBean);
                    }

                    private void handleCouponRules(ArrayList<CouponRuleBean> couponRules) {
                        BaseInfoActivity.this.couponRules = couponRules;
                        if (BaseInfoActivity.this.couponRules != null && BaseInfoActivity.this.couponRules.size() > 0) {
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                BaseInfoActivity.this.couponRules = null;
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void requestCouponGroups(String couponType) {
        HashMap<String, String> params = new HashMap<>();
        // Joins the rule ids with commas: ids 3, 7 and 9 give "3,7,9".
        String ruleId = "";
        for (int i = 0; i < couponRules.size(); i++) {
            if (i != 0) {
                ruleId += ",";
            }
            ruleId += couponRules.get(i).getRule_id();
        }
        params.put("rule_id", ruleId);
        params.put("type", couponType);
        params.put("list_type", "only");
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());

        Type returnType = new TypeToken<ArrayList<CouponGroupBean>>() {}.getType();
        // Uses the loading-dialog mode, since the user is waiting on a click.
        ApiRequest<ArrayList<CouponGroupBean>> request = new ApiRequest(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                NewContants.COUPON_GROUP_INFO, params, returnType,
                new Response.Listener<ArrayList<CouponGroupBean>>() {
                    @Override
                    public void onResponse(ArrayList<CouponGroupBean> couponGroupBeen) {
                        handleCouponGroups(couponGroupBeen);
                    }

                    private void handleCouponGroups(ArrayList<CouponGroupBean> couponGroups) {
                        // An empty answer caches nothing, so the next click asks the server again.
                        if (couponGroups == null || couponGroups.size() == 0) {
                            toast("没有可用优惠券");
                            return;
                        }
                        BaseInfoActivity.this.couponGroups = couponGroups;
                        // The dialog is built once from the first non-empty list; later opens
                        // reuse it.
                        if (couponDialog == null) {
                            couponDialog = new CouponListDialog(BaseInfoActivity.this, BaseInfoActivity.this.couponGroups);
                        }
                        showCouponDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                toast("没有可用优惠券");
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * couponDialog is set together with couponGroups, and the click path calls this only when
     * couponGroups is non-empty, so the dialog exists here.
     */
    public void showCouponDialog() {
        if (!couponDialog.isShowing()) {
            couponDialog.show();
        }
    }

    public void requestFavoriteStatus() {
        // Logged-out users get no request and keep the default non-favorite state.
        if (OrderManager.isUserLoggedIn()) {
            // user_id is refreshed on each request, covering a login or account change after onCreate.
            requestParams.put("user_id", GalsafenApplication.getInstance().getUserId_2());
            ApiRequest<AlipayEntity> request = new ApiRequest(this, ApiRequest.ToastMode.BASE_ONLY,
                    NewContants.IS_FAVORITE, requestParams,AlipayEntity.class,
                    new Response.Listener<AlipayEntity>() {
                        @Override
                        public void onResponse(AlipayEntity favoritesBeen) {
                            handleFavoriteStatus(favoritesBeen);
                        }

                        private void handleFavoriteStatus(AlipayEntity favoriteBean) {
                            if (favoriteBean != null) {
                                /*data不为空收藏,为空取消收藏*/
                                isFavorite = !StringUtils.isEmpty(favoriteBean.getData());
                                // Kept for cancelFavorite, which sends it as the ids to remove.
                                favoriteId = favoriteBean.getData();
                                updateFavoriteIcon(isFavorite, isTransparent);
                            }
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * A success status marks the item as favorite and stores the returned id; any other status
     * leaves it marked as not favorite.
     */
    private void addFavorite() {
        if (OrderManager.isUserLoggedIn()) {
            requestParams.put("user_id", GalsafenApplication.getInstance().getUserId_2());
            ApiRequest<AlipayEntity> request = new ApiRequest(this, ApiRequest.ToastMode.BASE_ONLY, NewContants.ADD_FAVORITE, requestParams,
                    AlipayEntity.class,new Response.Listener<AlipayEntity>() {
                public void onResponse(AlipayEntity advice) {
                    handleAddFavorite(advice);
                }
                private void handleAddFavorite(AlipayEntity advice) {
                    if (advice != null) {
                            isFavorite = ApiRequest.SUCCESS_CODE.equals(advice.getStatus());
                        if (isFavorite) {
                            toast("收藏成功");
                        }
                        favoriteId = advice.getData();
                        updateFavoriteIcon(isFavorite, isTransparent);
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        } else {
            toast("请登陆后再进行收藏");
        }
    }

    /**
     * Has no login check of its own; FavoriteClick only calls it for a logged-in user. A null
     * response or status leaves isFavorite unchanged, and the cancel message shows whenever the
     * item ends up not favorite.
     */
    private void cancelFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        params.put("ids", favoriteId);

        ApiRequest<AlipayEntity> request = new ApiRequest(this, ApiRequest.ToastMode.BASE_ONLY, NewContants.CANCEL_FAVORITE, params,
                AlipayEntity.class,new Response.Listener<AlipayEntity>() {
            public void onResponse(AlipayEntity advice) {
                handleCancelFavorite(advice);
            }
            private void handleCancelFavorite(AlipayEntity advice) {
                if (advice != null && advice.getStatus() != null) {
                        isFavorite = !advice.getStatus().equals(ApiRequest.SUCCESS_CODE);
                }
                if (!isFavorite) {
                    toast("取消收藏");
                }
                updateFavoriteIcon(isFavorite, isTransparent);
            }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void FavoriteClick() {
        // Logged-out users go to login; otherwise the current isFavorite chooses cancel or add.
        if (OrderManager.isUserLoggedIn()) {
            if (isFavorite) {
                cancelFavorite();
            } else {
                addFavorite();
            }
        } else {
            toLogin(false);
        }
    }

    /**
     * Picks one of four icons: black variants when the title bar is transparent, white otherwise,
     * each in a favorite and a non-favorite form.
     */
    protected void updateFavoriteIcon(boolean isFavorite, boolean isTransparent) {
        if (isFavorite) {
            if (isTransparent) {
                ivFavorite.setImageResource(R.drawable.favorite_black);
            } else {
                ivFavorite.setImageResource(R.drawable.favorite_white);
            }
        } else {
            if (isTransparent) {
                ivFavorite.setImageResource(R.drawable.nofavorite_black);
            } else {
                ivFavorite.setImageResource(R.drawable.nofavorite_white);
            }
        }
    }

    @Override
    protected void showMore() {
        toggleMorePopup();
    }

    private void toggleMorePopup() {
        // Dismisses the popup if it is showing; otherwise a new one is built and shown.
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            showMorePopup();
        }
    }

    @Override
    protected void ShareClick() throws Exception {
        super.ShareClick();
    }

    /**
     * Builds a new popup on every open, anchored below ivMore with a 10 dp offset. Both entries
     * dismiss it after acting.
     */
    private void showMorePopup() {
        View moreView = LayoutInflater.from(this).inflate(R.layout.pop_more, null);
        TextView share = (TextView) moreView.findViewById(R.id.tv_share);
        TextView phone = (TextView) moreView.findViewById(R.id.tv_call);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share errors are only printed, so the popup is still dismissed.
                try {
                    ShareClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                morePopup.dismiss();
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the call dialog without a product code.
                CallDialog callDialog = new CallDialog(BaseInfoActivity.this, "");
                callDialog.show();
                morePopup.dismiss();
            }
        });
        morePopup = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.showAsDropDown(ivMore, 0, CommonUtils.dpToPx(this, 10.0F));
    }
}
