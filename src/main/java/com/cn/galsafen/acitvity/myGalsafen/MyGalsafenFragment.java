/*
 * Shows the personal center screen: the user's avatar, nickname and order badges, a dismissible
 * notice, a pager of advertised products, and entry points to order lists, coupons, wallet,
 * favorites, settings and other screens. onCreateView inflates the layout into rootView, then
 * onActivityCreated runs initViews, which looks up views, reads login data from the "mData"
 * preferences and starts Volley requests, before bindClicks, which attaches listeners to those
 * same fields. Each request's response callback updates the views. onResume re-reads the
 * preferences each time the screen returns; a changed "userid" counts as an account switch and
 * triggers reloads. The avatar is downloaded with Glide, saved as a JPEG named after the user id
 * under NewContants.PHOTO_PATH, and read back from that file on resume.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CouponStatus;
import com.cn.jalnenex.fresh.DataEntity;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.SubjectBean;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.adapter.AdPagerAdapter;
import com.cn.galsafen.base.BaseView;
import com.cn.galsafen.dialog.CouponClaimDialog;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.galsafen.acitvity.BaseFragment;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.balance.BalanceActivity;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.CircleImageView;
import com.cn.prirarel.OverScrollView;
import com.google.gson.reflect.TypeToken;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心界面
 */
public class MyGalsafenFragment extends BaseFragment {
    /**
     * The "mData" preferences hold the login state. A non-empty "username" marks a logged-in user
     * in onResume and the user info click, while checkLogin tests "userid". The "nickname" key is
     * written back after user info loads, so the name can be shown before the network answers.
     */
    private SharedPreferences prefs = null;
    // 广告的父布局
    private LinearLayout adLayout;
    // 广告的显示布局
    private LinearLayout adContent;
    // 公告
    private RelativeLayout noticeLayout;
    // 滚动的scrollView
    private OverScrollView scrollView;
    // 跳转的Intent对象
    private Intent launchIntent;
    // 刷新按钮
    private TextView adRefreshView;
    // 进度条
    private ProgressBar adProgress;
    // 主界面
    private View rootView;
    // 当前登录用户的ID
    private String userId;
    private ImageLoader iamgeLoader;
    // 全部订单的布局
    private View allOrderView;
    // 待付款订单的布局
    private View unpayOrderView;
    // 待使用的布局
    private View unuseOrderView;
    // 正在退款中的布局
    private View refundOrderView;
    // 游客的布局
    private View travellerView;
    // 用户头像
    private CircleImageView avatarView;
    // 用户的昵称
    private TextView nickNameView;
    // 未支付的订单条目
    private TextView unpaidCountView;
    // 已支付的订单条目
    private TextView paidCountView;
    // 正在退款的订单条目
    private TextView refundCountView;
    private ProgressDialogHelper activityHelper;
    // 用户信息的布局
    private RelativeLayout userInfoLayout;
    //滚动栏适配器
    private AdPagerAdapter productAdapter;
    /**
     * Binds the indicator to the ViewPager. The ad request later fills productAdapter, so its
     * pages stay empty until showAdvert runs.
     */
    private IndicatorViewPager indicatorPager;

    /**
     * 初始化布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment framework attach the returned view.
        // rootView is kept because every later findViewById call goes through it.
        rootView = inflater.inflate(R.layout.activity_myjuntu_myjuntu, container, false);
        return rootView;
    }

    /**
     * 初始化界面
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //初始化布局视图
        initViews();
        //绑定点击事件
        bindClicks();
        // onCreateView has already run, so rootView exists when initViews and bindClicks look up
        // views. bindClicks must follow initViews because its listeners are attached to fields
        // that initViews assigns.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        this.activityHelper = new ProgressDialogHelper(getActivity());
        this.nickNameView = (TextView) rootView.findViewById(R.id.myorder_tv_name);
        this.unpaidCountView = (TextView) rootView.findViewById(R.id.tv_count_unpay);
        this.paidCountView = (TextView) rootView.findViewById(R.id.tv_count_payed);
        this.refundCountView = (TextView) rootView.findViewById(R.id.tv_count_refund);
        this.avatarView = (CircleImageView) rootView.findViewById(R.id.myorder_iv_photo);
        this.userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.myorder_user_info);
        // The pager and indicator are only needed locally, to build indicatorPager.
        ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.guide_viewPager);
        Indicator mIndicator = (Indicator) rootView.findViewById(R.id.guide_indicator);
        this.adLayout = (LinearLayout) rootView.findViewById(R.id.ll_myjuntu_ad);
        this.adContent = (LinearLayout) rootView.findViewById(R.id.ll_myjuntu_adcontent);
        this.noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_myjuntu_notice);
        this.scrollView = (OverScrollView) rootView.findViewById(R.id.sv_myjuntu);
        this.adRefreshView = (TextView) rootView.findViewById(R.id.tv_myjuntu_ad_refresh);
        this.adProgress = (ProgressBar) rootView.findViewById(R.id.pb_myjuntu_ad);
        this.iamgeLoader = GalsafenApplication.getInstance().getImageLoader();
        this.allOrderView = rootView.findViewById(R.id.lo_all_order);
        this.unpayOrderView = rootView.findViewById(R.id.lo_unpay_order);
        this.unuseOrderView = rootView.findViewById(R.id.lo_unuse_order);
        this.refundOrderView = rootView.findViewById(R.id.lo_refund_order);
        this.travellerView = rootView.findViewById(R.id.rl_traveller_info);
        // prefs must be assigned before loadUserInfo, which reads its token from it, and before
        // any click listener runs.
        this.prefs = getActivity().getSharedPreferences("mData", Context.MODE_PRIVATE);
        // The empty default means "not logged in", and the check below relies on it.
        this.userId = this.prefs.getString("userid", "");
        //显示滚动广告条
        productAdapter=new AdPagerAdapter(getActivity());
        indicatorPager = new IndicatorViewPager(mIndicator, mViewPager);
        // The adapter is attached before loadAdvert is queued, so the response only has to hand
        // products to it.
        indicatorPager.setAdapter(productAdapter);
        // 先加载数据
        loadNotice();
        loadAdvert();
        // 用户已经登陆重新获取用户数据信息
        if (!this.userId.equals("")) {
            // Only a logged-in user is refreshed from the server. Meanwhile the cached nickname
            // from preferences is shown right away.
            loadUserInfo();
            nickNameView.setText(prefs.getString("nickname", ""));
        }
    }

    /**
     * 检查是否有新的优惠券
     */
    private void checkNewCoupon() {
        // The user id comes from the application object, not from prefs. A null response is
        // ignored, and errors are swallowed, so the badges simply keep their old state.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        ApiRequest<DataEntity> apiRequest = new ApiRequest<DataEntity>((BaseView) getActivity(),
                NewContants.URL_COUPON_HAS_NEW, params, DataEntity.class, new Response.Listener<DataEntity>() {
            @Override
            public void onResponse(DataEntity data) {
                handleData(data);
            }

            private void handleData(DataEntity data) {
                if (data != null) {
                    showNewCoupon(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    /**
     * 显示新优惠券提醒
     */
    private void showNewCoupon(DataEntity data) {
        // An empty or "0" count hides the new-coupon icon and text. INVISIBLE keeps their space in
        // the layout, unlike the GONE used for the order badges.
        if (StringUtils.isEmpty(data.getNew_coupon_num()) || data.getNew_coupon_num().equals("0")) {
            rootView.findViewById(R.id.iv_new_coupon).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv_new_coupon).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.iv_new_coupon).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_new_coupon).setVisibility(View.VISIBLE);
        }
        setBadge(unpaidCountView, data.getUnpaid());
        // paidCountView is filled from the unused count in the response, and refundCountView from
        // the refunding count.
        setBadge(paidCountView, data.getUnused());
        setBadge(refundCountView, data.getRefunding());
    }

    /**
     * 根据数量设置徽章
     */
    private void setBadge(TextView tv, String sNum) {
        // Empty or "0" removes the badge. Otherwise the text length picks the size: "7" gets a
        // 14dp red_circle1, "12" gets 16dp, and any three-character value such as "125" is shown
        // as "99+" at 22dp with a -8dp right margin. With four or more characters no case matches,
        // so the badge only becomes visible, with the text and size it already had.
        if (StringUtils.isEmpty(sNum) || sNum.equals("0")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            // The cast requires the badge's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            switch (sNum.length()) {
                case 1:
                    params.width = CommonUtils.dpToPx(getActivity(), 14.0F);
                    params.rightMargin = CommonUtils.dpToPx(getActivity(), 0.0F);
                    tv.setBackgroundResource(R.drawable.red_circle1);
                    tv.setText(sNum);
                    break;
                case 2:
                    params.width = CommonUtils.dpToPx(getActivity(), 16.0F);
                    params.rightMargin = CommonUtils.dpToPx(getActivity(), 0.0F);
                    tv.setBackgroundResource(R.drawable.red_circle2);
                    tv.setText(sNum);
                    break;
                case 3:
                    params.width = CommonUtils.dpToPx(getActivity(), 22.0F);
                    params.rightMargin = CommonUtils.dpToPx(getActivity(), -8.0F);
                    tv.setBackgroundResource(R.drawable.red_circle3);
                    tv.setText("99+");
                    break;
                default:
                    break;
            }
            // Writing the params back is what applies the changed width and margin to the view.
            tv.setLayoutParams(params);
        }
    }

    /**
     * 请求用户的个人信息
     */
    public void loadUserInfo() {
        HashMap<String, String> hashMap = new HashMap();
        // The token sent is the stored "userid" value, read fresh from preferences rather than
        // from the userId field.
        hashMap.put("token", this.prefs.getString("userid", ""));
        ApiRequest apiRequest = new ApiRequest<UserInfoEntity>((BaseView) getActivity(),
                NewContants.URL_USER_INFO, hashMap,
                UserInfoEntity.class, new Response.Listener<UserInfoEntity>() {
            @Override
            public void onResponse(UserInfoEntity info) {
                handleUserInfo(info);
            }

            private void handleUserInfo(UserInfoEntity info) {
                if (info != null) {
                    updateUserInfo(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    /**
     * 更新用户的信息
     */
    private void updateUserInfo(UserInfoEntity info) {
        // The nickname is saved only when the server returns one, so an empty name never
        // overwrites the cached one.
        if (!StringUtils.isEmpty(info.getNickName())) {
            nickNameView.setText(info.getNickName());
            SharedPreferences.Editor estore = this.prefs.edit();
            estore.putString("nickname", info.getNickName());
            estore.commit();
        }

        // Both Glide caches are skipped, so every call downloads the avatar again instead of
        // reusing an earlier copy of the same URL. A user without a picture keeps the default avatar.
        Glide.with(getActivity()).load(info.getHeadImg()).asBitmap().error(R.drawable.person_touxiang_denglu).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).listener(
                new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // The file is named by the userId field at callback time. onResume reads
                        // this same path to show the avatar without a network call.
                        File file = new File(NewContants.PHOTO_PATH, userId);
                        try {
                            // A failed save is only printed. The returned false still lets Glide
                            // put the bitmap into avatarView.
                            CommonUtils.saveBitmapAsJpeg(resource, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).into(avatarView);
    }

    /**
     * 绑定点击监听事件
     */
    private void bindClicks() {
        // 用户个人基本信息
        this.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged here by "username". A logged-in user opens their profile data,
                // and anyone else is sent to login.
                if (!"".equals(prefs.getString("username", ""))) {
                    StatService.onEvent(getActivity(), "myGalsafenDataClick", "pass");
                    launchIntent = new Intent(getActivity(), MyDataActivity.class);
                    startActivity(launchIntent);
                } else {
                    launchIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(launchIntent);
                }
            }
        });
        // 设置界面
        rootView.findViewById(R.id.more_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(getActivity(), "myGalsafenSettingClick", "pass");
                launchIntent = new Intent(getActivity(), MoreSetupActivity.class);
                startActivity(launchIntent);
            }
        });
        rootView.findViewById(R.id.more_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "myGalsafenAboutClick", "pass");
                launchIntent = new Intent(getActivity(), AboutGalsafenActivity.class);
                startActivity(launchIntent);
            }
        });
        // 跳转到电子码的界面
        rootView.findViewById(R.id.my_coupon_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkLogin itself shows a message and opens the login screen when nobody is
                // logged in, so nothing else happens on false.
                if (checkLogin(prefs)) {
                    StatService.onEvent(getActivity(), "myGalsafenCodeClick", "pass");
                    launchIntent = new Intent(getActivity(), CodeActivity.class);
                    startActivity(launchIntent);
                }
            }
        });
        // 跳转到钱包界面
        rootView.findViewById(R.id.rl_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin(prefs)) {
                    StatService.onEvent(getActivity(), "myGalsafenWalletClick", "pass");
                    launchIntent = new Intent(getActivity(), BalanceActivity.class);
                    startActivity(launchIntent);
                }
            }
        });
        // 跳转到优惠券的界面
        rootView.findViewById(R.id.passenger_text_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin(prefs)) {
                    StatService.onEvent(getActivity(), "myGalsafenCouponClick", "pass");
                    Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                    // Started for a result with request code NewContants.GETCOUPON, unlike the
                    // other entries.
                    startActivityForResult(intent, NewContants.GETCOUPON);
                }
            }
        });
        // 跳转到我的收藏的界面
        rootView.findViewById(R.id.rl_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin(prefs)) {
                    StatService.onEvent(getActivity(), "myFavoriteClick", "pass");
                    launchIntent = new Intent(getActivity(), MyFavoriteActivity.class);
                    startActivity(launchIntent);
                }
            }
        });
        // 重新加载广告
        this.adRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the refresh button and the content and shows the progress bar while the
                // ads reload. showAdvert hides the progress bar again when the response arrives.
                MyGalsafenFragment.this.adRefreshView.setVisibility(View.GONE);
                MyGalsafenFragment.this.adProgress.setVisibility(View.VISIBLE);
                MyGalsafenFragment.this.adContent.setVisibility(View.GONE);
                MyGalsafenFragment.this.loadAdvert();
            }
        });
        //全部订单
        this.allOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These four order entries test the application's user id, not preferences. Each
                // opens the same list activity, and only the "statue" extra differs ("all",
                // "unpay", "unuse", "refund").
                if (!StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
                    StatService.onEvent(getActivity(), "allOrder", "pass");
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    intent.putExtra("statue", "all");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //待付款的订单
        this.unpayOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
                    StatService.onEvent(getActivity(), "unpayOrder", "pass");
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    intent.putExtra("statue", "unpay");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //待使用的订单
        this.unuseOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
                    StatService.onEvent(getActivity(), "unuseOrder", "pass");
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    intent.putExtra("statue", "unuse");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //正在退款的订单
        this.refundOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
                    StatService.onEvent(getActivity(), "refundOrder", "pass");
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    intent.putExtra("statue", "refund");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //游客信息
        this.travellerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
                    StatService.onEvent(getActivity(), "traveler", "pass");
                    Intent intent = new Intent(getActivity(), AddPeopleActivity.class);
                    // Tells the traveller screen it was opened from this page.
                    intent.putExtra("from_myjuntu", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 根据登录状态刷新用户信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // The nickname is reset from preferences on every resume, so edits saved elsewhere appear
        // without a request.
        nickNameView.setText(prefs.getString("nickname", ""));
        // 已登陆的状况
        if (!"".equals(this.prefs.getString("username", ""))) {
            // The coupon and order badges are re-queried on every resume of a logged-in user.
            checkNewCoupon();
            // A stored id different from the field means another account logged in since the last
            // refresh. Example: with userId "" from a fresh start, the user logs in and comes
            // back, the ids differ, and the user info and coupon status reload. Only this path
            // calls loadCouponStatus.
            if (!this.userId.equals(this.prefs.getString("userid", ""))) {
                this.userId = this.prefs.getString("userid", "");
                // The default avatar replaces the previous account's picture until the new one
                // loads.
                this.avatarView.setImageResource(R.drawable.person_touxiang_denglu);
                loadUserInfo();
                loadCouponStatus();
            }
            // Reads the JPEG that updateUserInfo saved for this id. If it is missing or
            // unreadable, the default avatar is shown instead.
            String photoPath = NewContants.PHOTO_PATH + "/" + userId;
            Bitmap bitmap = CommonUtils.decodeBitmapFile(photoPath);
            if (bitmap != null) {
                this.avatarView.setImageBitmap(bitmap);
            } else {
                this.avatarView.setImageResource(R.drawable.person_touxiang_denglu);
            }

        } else {
            // 未登录状态显示未登录头像，并隐藏订单数量
            avatarView.setImageResource(R.drawable.touxiang_unlogin);
            // The order badges and coupon hints are hidden, and the name area invites the user to
            // log in.
            unpaidCountView.setVisibility(View.GONE);
            paidCountView.setVisibility(View.GONE);
            refundCountView.setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_new_coupon).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv_new_coupon).setVisibility(View.INVISIBLE);
            nickNameView.setText("点击登录");
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 加载系统的消息
     */
    private void loadNotice() {
        // The request takes no parameters and no error listener. Every response goes to
        // showNotice, which tolerates null.
        ApiRequest apiRequest = new ApiRequest<SubjectBean>((BaseView) getActivity(),
                NewContants.PERSON_CENTER_NOTICE, new HashMap<String, String>(),
                SubjectBean.class, new Response.Listener<SubjectBean>() {
            @Override
            public void onResponse(SubjectBean subject) {
                handleNotice(subject);
            }

            private void handleNotice(SubjectBean subject) {
                showNotice(subject);
            }
        }, null);
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    /**
     * 加载优惠券的使用状态
     */
    private void loadCouponStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        // The app's version id is sent as a string.
        params.put("version", "" + GalsafenApplication.getInstance().getVersionId());
        ApiRequest<CouponStatus> apiRequest = new ApiRequest<CouponStatus>((BaseView) getActivity(),
                ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_COUPON_STATUS,
                params, CouponStatus.class, new Response.Listener<CouponStatus>() {

            @Override
            public void onResponse(CouponStatus response) {
                handleCouponStatus(response);
            }

            private void handleCouponStatus(CouponStatus status) {
                // A dialog appears only for a success status whose data type is "register". Any
                // other status or type leaves the screen unchanged.
                if (status != null && status.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                    if (status.getData() != null && !StringUtils.isEmpty(status.getData().getType())
                            && status.getData().getType().equals("register")) {
                        CouponClaimDialog dialog = new CouponClaimDialog(getActivity(), status.getData());
                        dialog.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);

    }

    /**
     * 加载广告数据
     */
    private void loadAdvert() {
        // A TypeToken subclass captures the full ArrayList<ProductList> type, which a plain Class
        // object cannot express, so the parser can build a typed list.
        Type type = new TypeToken<ArrayList<ProductList>>() {
        }.getType();
        ApiRequest apiRequest = new ApiRequest<ArrayList<ProductList>>((BaseView) getActivity(),
                NewContants.PERSON_CENTER_ADV, new HashMap<String, String>(), type,
                new Response.Listener<ArrayList<ProductList>>() {
                    @Override
                    public void onResponse(ArrayList<ProductList> pl) {
                        handleAdvert(pl);
                    }

                    private void handleAdvert(ArrayList<ProductList> pl) {
                        showAdvert(pl);
                    }
                }, null);
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    /**
     * 处理系统通知的消息
     */
    protected void showNotice(final SubjectBean subject) {
        // A null subject leaves the notice layout in whatever state it had.
        if (subject != null) {
            // 没有链接地址时不显示公告
            if (subject.getLink_url() == null || "".equals(subject.getLink_url())) {
                this.noticeLayout.setVisibility(View.GONE);
            } else {
                this.noticeLayout.setVisibility(View.VISIBLE);
                // The close button hides the notice. It stays hidden until showNotice runs again.
                rootView.findViewById(R.id.btn_myjuntu_notices_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeLayout.setVisibility(View.GONE);
                    }
                });
                noticeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), NewShoplimintedActivity.class);
                        // The notice's link and name go to the web-style activity as the "linkurl"
                        // and "name" extras.
                        i.putExtra("linkurl", subject.getLink_url());
                        i.putExtra("name", subject.getName());
                        startActivity(i);
                    }
                });
            }

        }
    }

    /**
     * 显示系统滚动的广告消息
     */
    protected void showAdvert(ArrayList<ProductList> pl) {
        // The progress bar is hidden whatever the result.
        this.adProgress.setVisibility(View.GONE);
        // A null list shows the refresh button, which reruns loadAdvert. An empty list shows the
        // content area but hides the ad layout.
        if (pl == null) {
            this.adRefreshView.setVisibility(View.VISIBLE);
        } else {
            this.adRefreshView.setVisibility(View.GONE);
            this.adContent.setVisibility(View.VISIBLE);
            if (pl != null && pl.size() != 0) {
                this.adLayout.setVisibility(View.VISIBLE);
                this.productAdapter.setProducts(pl);
                // The click listener is replaced on each load. It records an analytics event with
                // the product title, then opens the product.
                this.productAdapter.setListener(new AdPagerAdapter.OnProductClickListener() {
                    @Override
                    public void onProductClick(ProductList product) {
                        StatService.onEvent(MyGalsafenFragment.this.getActivity(), "myGalsafenAdvClick", product.getTitle());
                        MyGalsafenFragment.this.openProduct(product);
                    }
                });

            } else {
                this.adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据传入的产品类型，创建不同的Intent
     */
    private void openProduct(ProductList product) {
        // "line" or "route" opens the route page, "dest" or "scenic" the scenic page, "hotel" the
        // hotel page, and "scenic_hotel" the combined page, each with the product id as "id". Any
        // other type does nothing.
        String types = product.getType();
        if ("line".equals(types) || "route".equals(types)) {
            Intent productIntent = new Intent(getActivity(), RouteInfoActivity.class);
            productIntent.putExtra("id", product.getId());
            startActivity(productIntent);
        } else if ("dest".equals(types) || "scenic".equals(types)) {
            Intent productIntent = new Intent(getActivity(), ScenicInfoActivity.class);
            productIntent.putExtra("id", product.getId());
            startActivity(productIntent);
        } else if (types.equals("hotel")) {
            Intent productIntent = new Intent(getActivity(), HotelInfoActivity.class);
            productIntent.putExtra("id", product.getId());
            startActivity(productIntent);
        } else if (types.equals("scenic_hotel")) {
            Intent productIntent = new Intent(getActivity(), ScenicHotelInfoActivity.class);
            productIntent.putExtra("id", product.getId());
            startActivity(productIntent);
        }
    }

    /**
     * 检测是否登录; 如果没有登录则跳转到登录界面
     */
    private boolean checkLogin(SharedPreferences prefs) {
        boolean beLogin = true;
        // Tests the stored "userid". When it is empty, the method shows "请先登录", opens the login
        // screen and returns false, so callers only need to act on true.
        if (prefs.getString("userid", "").equals("")) {
            CommonUtils.showMessage(getActivity(), "请先登录");
            beLogin = false;
            Intent i = new Intent(getActivity(), LoginActivity.class);
            Bundle bundle = new Bundle();
            i.putExtras(bundle);
            startActivity(i);
        }
        return beLogin;
    }

}
