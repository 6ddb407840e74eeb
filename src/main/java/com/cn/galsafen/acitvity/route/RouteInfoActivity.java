/*
 * Shows the detail page of one travel route product, loaded by the product id passed in the
 * launching intent. onCreate finds the views and wires listeners, then requests the route detail.
 * When the detail arrives, bindRouteShow fills the header, prices, tabs and seckill list, and
 * starts a second request for the per-date price list that the calendar needs. selectedDatePrice
 * starts with defaults taken from the route itself and is replaced by a calendar pick in
 * onActivityResult; gotoOrder hands it to the order screen. Scrolling moves the tab strip between
 * two containers and slides a back-to-top button in and out.
 */
package com.cn.galsafen.acitvity.route;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cn.ixvetec.ShareHelper;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.RouteShow;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.dialog.LineCallDialog;
import com.cn.galsafen.acitvity.BaseInfoActivity;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.WebviewActivity;
import com.cn.galsafen.adapter.SeckillAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.HorizontalViewPager;
import com.cn.prirarel.PullableScrollView;
import com.cn.prirarel.ScrollListView;
import com.cn.prirarel.SlideShow;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 线路详情页
 */
public class RouteInfoActivity extends BaseInfoActivity {

    /**
     * 视图
     */
    private PullableScrollView scrollView;//滚动的view
    private TextView locationText;//出发地
    private TextView priceText;    //价格
    private TextView imageSizeText;//商品图片数量
    private ImageView advImage;    //头部广告图片
    private WebView routeWebView; //tab
    private WebView reminderWebView;
    private WebView saleDetailWebView;
    private LinearLayout lineFeatureLayout;
    private RelativeLayout travelTimeLayout;    //套餐时间
    private TextView priceTimeText;//套餐时间
    private TextView titleText;    //标题
    private ImageView routeImage;   //商品图片
    private TextView productNumText; //产品编号
    private TextView productDayText;
    private TextView featuresText;  //产品特色
    private View goTopView;   //回到顶部按钮

    private LinearLayout saleLayout;
    private Button saleButton;
    private LinearLayout downTabLayout; //底部固定tab外层
    private LinearLayout upTabLayout;//顶部tab外层
    private LinearLayout tabLayout;//tab

    private LinearLayout contentLayout;//外层布局
    private ImageView arrowImage;
    private LinearLayout seckillLayout;//秒杀布局
    private ScrollListView productListView;

    /**
     * 底部直接拨打热线
     */
    private View callView;
    /**
     * data
     */
    private ArrayList<DatePriceBean> datePrices = new ArrayList<>();
    /**
     * Starts as an empty bean; bindRouteDetails fills in its date and prices, and onActivityResult
     * replaces it with the price-list entry whose date matches the calendar pick.
     */
    private DatePriceBean selectedDatePrice = new DatePriceBean();
    /**
     * Set from the route detail, then overwritten by the date string the calendar returns, which
     * is compared against each reformatted list date.
     */
    private String travelDate = "";       // 出发时间
    /**
     * Null until the detail request succeeds; ShareClick checks for that, and the price request,
     * calendar and order code read it only after bindRouteShow has stored it.
     */
    private RouteShow routeShow;//详情
    //tab切换
    private ArrayList<View> tabLayouts; //线路详情tab
    /**
     * Parallel to tabLayouts, tabTitles and tabIndicators: index 0 is the route plan, 1 the line
     * feature, 2 the fee detail and 3 the booking notice, and bindTabs relies on the same index
     * meaning the same tab in all four lists.
     */
    private ArrayList<View> tabContents;//线路详情tab对应webview
    private ArrayList<TextView> tabTitles;//线路详情
    private ArrayList<View> tabIndicators;//线路详情
    /**
     * Its height plus the fixed 189 dp margin in bindListeners is the scroll offset at which the
     * tab strip moves into the fixed container.
     */
    private LinearLayout tabHeightLayout;
    /**
     * 其他
     */
    private SlideShow slideShow;
    /**
     * Filled with every image URL of the route in bindRouteShow.
     */
    private ArrayList<String> imageUrls;    //图片组
    private String productId;
    /**
     * URL of the first route image, shown in advImage; ShareClick only proceeds once advImage has
     * a drawable.
     */
    private String imageUrl;            //旅游图片
    /**
     * Records whether the back-to-top button has been slid in, so each threshold crossing starts
     * only one animation; the gap between 4400 and 1800 keeps it from toggling near a single
     * value.
     */
    private boolean scrolledDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewItem(R.layout.activity_route_info, "出游详情");
        setContentMarginTop(0);
        showTransparentTitle(0);
        showShareIcon();

        // 初始化视图及事件绑定
        initViews();

        bindListeners();

        // 产品id
        productId = getIntent().getStringExtra("id");

        // The request is asynchronous, so the page_type put on the next line is set before any
        // response and is later overwritten by bindRouteShow when the response names a route type.
        requestRouteDetail();
        getIntent().putExtra("page_type", "route_default");
    }

    /**
     * Repeats the detail request; on success bindRouteShow binds the whole page again.
     */
    @Override
    protected void retryLoading() {
        requestRouteDetail();
    }

    /**
     * Only finds views and sets static defaults, so it needs no route data; it also builds the
     * four parallel tab lists in a fixed order.
     */
    private void initViews() {
        scrollView = (PullableScrollView) findViewById(R.id.sv_info);
        View viewPagerLayout = findViewById(R.id.viewpager);
        advImage = (ImageView) findViewById(R.id.iv_adv);
        HorizontalViewPager mViewPager = (HorizontalViewPager) findViewById(R.id.vp_pager);
        // The slide show uses main_moren as its default image and a height of 225 dp converted to
        // pixels.
        slideShow = new SlideShow(this, viewPagerLayout, R.drawable.main_moren, CommonUtils.dpToPx(this, 225.0F));
        mViewPager.setParent((ViewGroup) mViewPager.getParent());

        advImage.setImageResource(R.drawable.main_moren);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // heightView is sized to the screen height minus 180 dp; on a 1920 px high screen where
        // 180 dp converts to 540 px, it becomes 1380 px high.
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        View heightView = findViewById(R.id.height_view);
        FrameLayout.LayoutParams heightViewParam = (FrameLayout.LayoutParams) heightView.getLayoutParams();
        heightViewParam.height = screenHeight - CommonUtils.dpToPx(this, 180.0F);
        heightView.setLayoutParams(heightViewParam);

        callView = findViewById(R.id.tv_call);
        saleLayout = (LinearLayout) findViewById(R.id.sale_layout);
        saleButton = (Button) findViewById(R.id.sale_button);

        productNumText = (TextView) findViewById(R.id.travel_product_num);
        productDayText = (TextView) findViewById(R.id.travel_product_day);
        titleText = (TextView) findViewById(R.id.travel_title);
        routeImage = (ImageView) findViewById(R.id.iv_img);

        //秒杀信息
        seckillLayout = (LinearLayout) findViewById(R.id.seckill_list);
        contentLayout = (LinearLayout) findViewById(R.id.view_content);
        arrowImage = (ImageView) findViewById(R.id.expanableliview_item_imageview);
        productListView = (ScrollListView) findViewById(R.id.lv_product1);

        // The seckill header uses generic title and icon view ids, so its label and icon are set
        // here in code.
        TextView new_jingcui_text = ((TextView) findViewById(R.id.tv_title));
        new_jingcui_text.setText("秒杀");
        ImageView new_jingcui_img = ((ImageView) findViewById(R.id.ticket_icon));
        new_jingcui_img.setImageResource(R.drawable.seckill_list);


        priceText = (TextView) findViewById(R.id.juntuprice);
        locationText = (TextView) findViewById(R.id.pot);
        featuresText = (TextView) findViewById(R.id.travel_content);

        travelTimeLayout = (RelativeLayout) findViewById(R.id.travel_time_layout);

        LinearLayout routeTab = (LinearLayout) findViewById(R.id.route_travel);//行程安排
        LinearLayout saleDetailTab = (LinearLayout) findViewById(R.id.sale_detail_travel);//费用明细
        LinearLayout reminderTab = (LinearLayout) findViewById(R.id.reminder_travel);//预定须知
        LinearLayout lineFeatureTab = (LinearLayout) findViewById(R.id.line_feature);//线路特色


        TextView routeTitle = (TextView) findViewById(R.id.tv_route_travel);
        TextView saleDetailTitle = (TextView) findViewById(R.id.tv_sale_detail_travel);
        TextView reminderTitle = (TextView) findViewById(R.id.tv_reminder_travel);
        TextView lineFeatureTitle = (TextView) findViewById(R.id.tv_line_feature);

        View routeIndicator = findViewById(R.id.v_route_travel);
        View saleDetailIndicator = findViewById(R.id.v_sale_detail_travel);
        View reminderIndicator = findViewById(R.id.v_reminder_travel);
        View lineFeatureIndicator = findViewById(R.id.v_line_feature);

        routeWebView = (WebView) findViewById(R.id.lo_route_travel);
        lineFeatureLayout = (LinearLayout) findViewById(R.id.lo_line_feature);
        saleDetailWebView = (WebView) findViewById(R.id.lo_sale_detail_travel);
        reminderWebView = (WebView) findViewById(R.id.lo_reminder_travel);

        // Keeping the WebViews unfocusable stops them from taking focus when they load, which
        // could make the enclosing scroll view jump to them.
        routeWebView.setFocusable(false);
        saleDetailWebView.setFocusable(false);
        reminderWebView.setFocusable(false);

        //加载tab集合
        tabLayouts = new ArrayList<>();
        // The order added here must match the order in the three lists that follow.
        tabLayouts.add(routeTab);
        tabLayouts.add(lineFeatureTab);
        tabLayouts.add(saleDetailTab);
        tabLayouts.add(reminderTab);

        tabContents = new ArrayList<>();
        tabContents.add(routeWebView);
        tabContents.add(lineFeatureLayout);
        tabContents.add(saleDetailWebView);
        tabContents.add(reminderWebView);

        tabTitles = new ArrayList<>();
        tabTitles.add(routeTitle);
        tabTitles.add(lineFeatureTitle);
        tabTitles.add(saleDetailTitle);
        tabTitles.add(reminderTitle);

        tabIndicators = new ArrayList<>();
        tabIndicators.add(routeIndicator);
        tabIndicators.add(lineFeatureIndicator);
        tabIndicators.add(saleDetailIndicator);
        tabIndicators.add(reminderIndicator);

        priceTimeText = (TextView) findViewById(R.id.price_time);
        imageSizeText = (TextView) findViewById(R.id.tv_line_detail_imgsize);
        downTabLayout = (LinearLayout) findViewById(R.id.lo_down_tab);
        upTabLayout = (LinearLayout) findViewById(R.id.lo_up_tab);
        tabHeightLayout = (LinearLayout) findViewById(R.id.lo_Tab_height);
        tabLayout = (LinearLayout) findViewById(R.id.lo_tab);
        goTopView = findViewById(R.id.iv_go_top);
    }

    /**
     * 滚动及点击监听
     */
    private void bindListeners() {
        // Computed once, while tabHeightLayout's height is read on every scroll event, so the
        // switch point follows the layout as it is at that moment.
        final int tabMargin = CommonUtils.dpToPx(getApplicationContext(), 189.0F);
        scrollView.setOnScrollListener(new PullableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Passes the scroll position and the inherited isFavorite flag to the base class's
                // title bar on every scroll.
                showTransparentTitle(scrollY, isFavorite);
                // Example: at scrollY 4500 with scrolledDown false the button slides up by 120 dp;
                // it then stays out until the page is scrolled back below 1800, so positions
                // between 1800 and 4400 change nothing.
                if (!scrolledDown && scrollY > 4400) {
                    showGoTopButton(120);
                    scrolledDown = true;
                }
                if (scrolledDown && scrollY < 1800) {
                    showGoTopButton(0);
                    scrolledDown = false;
                }
                //当所有详情页滑过高度等于tab页高度时，tab上移
                if (scrollY >= tabHeightLayout.getHeight() + tabMargin) {
                    // The parent check makes each move happen once per crossing; adding a view
                    // that still has a parent throws IllegalStateException, so it is always
                    // removed from its old container first.
                    if (tabLayout.getParent() == upTabLayout) {
                        upTabLayout.removeView(tabLayout);
                        downTabLayout.addView(tabLayout);
                    }
                } else {
                    if (tabLayout.getParent() == downTabLayout) {
                        downTabLayout.removeView(tabLayout);
                        upTabLayout.addView(tabLayout);
                    }
                }
            }
        });

        // 联系客服
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the call dialog with the product code of the loaded route.
                new LineCallDialog(RouteInfoActivity.this, routeShow.getProduce_code()).show();//弹出电话
            }
        });

        //点击预定
        saleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindRouteShow may later replace this listener with one that only shows a toast,
                // when there is no travel date or the route is not open for sale.
                gotoOrder();
            }
        });

        //在线客服
        findViewById(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online service chat in WebviewActivity, passing the page address and
                // title as extras.
                Intent intent = new Intent(RouteInfoActivity.this, WebviewActivity.class);
                String url = "http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&skillId=YOUR_SKILL_ID";
                intent.putExtra("url", url);
                intent.putExtra("title", "在线客服");
                RouteInfoActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 移动回到顶部按钮
     */
    private void showGoTopButton(int scrollY) {
        // The argument is a distance in dp, not a scroll position: 120 slides the button up by
        // that much and 0 returns it to its resting place, with the overshoot interpolator
        // carrying it slightly past the target before it settles.
        int y = CommonUtils.dpToPx(this, (float) scrollY);
        ObjectAnimator mobileAnim = ObjectAnimator.ofFloat(goTopView, "translationY", 0 - y);
        mobileAnim.setDuration(500);
        mobileAnim.setInterpolator(new OvershootInterpolator());
        mobileAnim.start();
        // Until the first call here the button has no click listener; once set, a click scrolls
        // the page back to the top.
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.goTop();
            }
        });
    }

    /**
     * 网络请求，获取日历上价格
     */
    private void requestDatePrices() {
        // Started only from bindRouteShow, because the price id comes from routeShow.
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("product_type", "route");
        values.put("product_id", productId);
        values.put("price_id", routeShow.getPrice_id());
        // The TypeToken carries the full generic list type to Gson, which a plain class object
        // cannot express.
        Type listType = new TypeToken<ArrayList<DatePriceBean>>() {
        }.getType();
        ApiRequest request = new ApiRequest<ArrayList<DatePriceBean>>(this, NewContants.URL_PRICES_CALENDAR, values, listType, new Response.Listener<ArrayList<DatePriceBean>>() {
            @Override
            public void onResponse(ArrayList<DatePriceBean> response) {
                handleDatePrices(response);
            }

            protected void handleDatePrices(ArrayList<DatePriceBean> datePrices) {
                // Hands the decoded list to the activity.
                RouteInfoActivity.this.setDatePrices(datePrices);
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so datePrices keeps its previous list and openCalendar reports
            // that there are no prices if it is still empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * A null response keeps the previous list, which starts out empty rather than null.
     */
    protected void setDatePrices(ArrayList<DatePriceBean> datePrices) {
        if (datePrices != null) {
            this.datePrices = datePrices;
        }
    }

    /**
     * 网络请求详情
     */
    private void requestRouteDetail() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("product_id", productId);
        // Uses the state-page loading mode; on failure the base class's load-error state is shown
        // instead of the page.
        ApiRequest request = new ApiRequest<RouteShow>(this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.ROUTE_SHOW, values, RouteShow.class,
                new Response.Listener<RouteShow>() {
                    @Override
                    public void onResponse(RouteShow response) {
                        handleRouteShow(response);
                    }

                    protected void handleRouteShow(RouteShow routeDetailBean) {
                        bindRouteShow(routeDetailBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void bindRouteShow(RouteShow response) {
        // The response may arrive after the activity has begun finishing, in which case nothing is
        // bound.
        if (isFinishing()) {
            return;
        }

        if (response == null) {
            return;
        }

        // A missing route name is treated as no route at all: a toast is shown and the activity
        // finishes.
        if (response.getRoute_name() == null) {
            toastAndFinish("暂无线路信息");
            return;
        }

        if (response.getRoute_type() != null) {
            getIntent().putExtra("page_type", response.getRoute_type());
        }
        getIntent().putExtra("product_name", response.getRoute_name());
        this.routeShow = response;
        String type = "";
        // Maps the route type to a coupon category code: inland gives 3, foreign 4, around 5, and
        // any other or missing type an empty string.
        if ("inland".equals(routeShow.getRoute_type())) {
            type = "3";//国内
        } else if ("foreign".equals(routeShow.getRoute_type())) {
            type = "4";//国外
        } else if ("around".equals(routeShow.getRoute_type())) {
            type = "5";//周边
        }
        bindCouponView(null, type);
        // The price calendar and coupon rules are requested only now, once routeShow and its price
        // id are known.
        requestDatePrices();

        requestCouponRules(productId, "route");

        ArrayList<String> imgs = new ArrayList<>();

        // Collects every image URL for the header slide show.
        for (RouteShow.ImagesBean bean : routeShow.getImages()) {
            imgs.add(bean.getUrl());
        }
        // 头部焦点图
        slideShow.showImg(imgs);
        // 显示内容页
        showPage();
        saleLayout.setVisibility(View.VISIBLE);

        // The discount is shown only when the amount is non-empty and not the literal string 0;
        // bindRouteDetails, called later in this method, sets the button text again under the same
        // condition.
        if (!StringUtils.isEmpty(routeShow.getMinus_amount()) && !response.getMinus_amount().equals("0")) {
            saleButton.setText("点击预订立减 " + routeShow.getMinus_amount());
        }

        if (!StringUtils.isEmpty(response.getImg_url())) {
            routeImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(routeShow.getImg_url()).into(routeImage);
        }

        // With no travel date the button is greyed and its click listener, set to gotoOrder in
        // bindListeners, is replaced by a toast; the sold-out check below runs after this, so when
        // both hold, the sold-out toast wins.
        if (routeShow.getTravel_date() == null || routeShow.getTravel_date().equals("")) {
            saleButton.setBackgroundResource(R.drawable.selector_btn_gred);
            saleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toast("暂无团期");
                }
            });
        }

        // Only the value N marks the route as not open for sale.
        if (routeShow.getOpen_buy().equals("N")) {
            saleButton.setBackgroundResource(R.drawable.selector_btn_gred);
            saleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toast("售罄");
                }
            });
        }
        // The first image becomes the large header image loaded below.
        if (routeShow.getImages() != null && routeShow.getImages().size() != 0) {
            imageUrl = routeShow.getImages().get(0).getUrl();
        }

        // Features arrive as HTML and are rendered as styled text.
        if (!StringUtils.isEmpty(routeShow.getFeatures())) {
            featuresText.setText(Html.fromHtml(routeShow.getFeatures()));
        }

        travelDate = routeShow.getTravel_date();
        // detail_moren is shown while the image loads and cross-fades into it.
        getRequestManager().load(imageUrl).placeholder(R.drawable.detail_moren).crossFade().into(new GlideDrawableImageViewTarget(advImage));
        imageUrls = new ArrayList<>();
        // The count label is the number followed by 张, for example 6 images give 6张.
        int imgSize = routeShow.getImages().size();
        imageSizeText.setText(imgSize + "张");
        for (int i = 0; i < imgSize; i++) {
            imageUrls.add(routeShow.getImages().get(i).getUrl());
        }
        // 详情数据及事件
        bindRouteDetails();

        //秒杀
        bindSeckill();
    }

    //显示隐藏秒杀信息
    private void bindSeckill() {

        // The seckill section is shown and wired only when the list is non-empty; otherwise it
        // keeps the visibility set by the layout.
        if (!CommonUtils.isListEmpty(routeShow.getSeckill())) {
            seckillLayout.setVisibility(View.VISIBLE);

            // Tapping the header toggles the list between GONE and VISIBLE and flips the arrow
            // icon to match.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (productListView.getVisibility() == View.GONE) {
                        productListView.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.drawable.arrow_up_expanablelistview1);
                    } else {
                        productListView.setVisibility(View.GONE);
                        arrowImage.setImageResource(R.drawable.arrow_down_expanablelistview1);
                    }
                }
            });

            // The adapter receives the seckill list together with the value of getNow from the
            // same detail response.
            SeckillAdapter adapter = new SeckillAdapter(RouteInfoActivity.this, routeShow.getSeckill(), routeShow.getNow());
            productListView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code: 0 carries a calendar pick, 100 asks
        // this screen to close as well, and NewContants.BOOK goes straight to ordering.
        switch (resultCode) {
            case 0:
                if (data != null && data.getStringExtra("CALENDAR_VIEW") != null) {
                    travelDate = data.getStringExtra("CALENDAR_VIEW");
                    for (int i = 0; i < datePrices.size(); i++) {
                        String date;
                        // Each list date is parsed and formatted again as yyyy-MM-dd, so a list
                        // date with a single-digit month or day becomes zero-padded and can equal
                        // the calendar's string.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            date = format.format(format.parse(datePrices.get(i).getDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // An unparseable list date compares as an empty string and never
                            // matches.
                            date = "";
                        }
                        // The first matching entry wins; if none matches, selectedDatePrice keeps
                        // its previous value and gotoOrder still runs.
                        if (travelDate.equals(date)) {
                            selectedDatePrice = datePrices.get(i);
                            break;
                        }
                    }
                    gotoOrder();
                }
                break;
            case 100:
                if (data != null && data.getBooleanExtra("isfinish", false)) {
                    // Forwards isfinish as true to its own caller under the same result code 100,
                    // then finishes.
                    Intent intent = new Intent();
                    intent.putExtra("isfinish", true);
                    setResult(100, intent);
                    finish();
                }
                break;

            case NewContants.BOOK:
                // Opens ordering with whatever selection is current.
                gotoOrder();
                break;
        }
    }

    @Override
    protected void ShareClick() {
        // Does nothing until the route is loaded and the header image has a drawable; a failure to
        // build the share entity is caught and also ends the share.
        if (routeShow == null || advImage.getDrawable() == null) {
            return;
        }
        ShareEntity shareEntity = null;
        try {
            // 分享
            shareEntity = CommonUtils.getShareEntity(RouteInfoActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareEntity == null) {
            return;
        }
        // The inland_show template is used for every route type: <{name}> in the description
        // becomes the route name and {id} in the link becomes the product id.
        String desc = shareEntity.getInland_show().getDescription();
        desc = desc.replace("<{name}>", routeShow.getRoute_name());
        String link = shareEntity.getInland_show().getUrl();
        link = link.replace("{id}", "" + productId);

        // Records a share event with the route name as its label in the statistics service.
        StatService.onEvent(this, "travelInfoShareClick", routeShow.getRoute_name());
        // The first route image is shared, or no image when the list is null or empty.
        ShareHelper.shareLink(this, CommonUtils.isListEmpty(routeShow.getImages()) ? null : routeShow.getImages().get(0).getUrl(), routeShow.getRoute_name(), desc, link);
    }

    // 去往预订界面
    private void gotoOrder() {
        // Without a user id the login screen opens instead, and no order screen is started.
        if (StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
            toLogin(false);
        } else {
            Intent intent = new Intent(RouteInfoActivity.this, RouteWriteOrderActivity.class);
            Bundle bundle = new Bundle();
            // The order screen receives the price id and product id along with the selected date
            // and prices.
            bundle.putString("price_id", routeShow.getPrice_id());
            bundle.putString("product_id", productId);
            // Until the calendar is used, these values are the defaults from bindRouteDetails: the
            // unpadded travel date, the Galsafen price and the baby price.
            bundle.putString("start_date", selectedDatePrice.getDate());
            bundle.putString("price", selectedDatePrice.getPrice());
            bundle.putString("children_price", selectedDatePrice.getBaby_price());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 日历时间
     */
    private void openCalendar() {
        // An empty list, or a first entry carrying the sentinel date compared here, means no
        // prices are available and the calendar is not opened.
        if (datePrices != null && datePrices.size() != 0) {
            if (datePrices.get(0).getDate().equals("1970-1-1")) {
                toast("暂无价格");
                return;
            }
            Intent intent = new Intent(this, CalendarActivity.class);
            Bundle bundle = new Bundle();
            // The package explanation is passed only when the route is sold by package, marked Y.
            if (routeShow.getIs_sales_by_package().equals("Y")) {
                bundle.putString("explain", routeShow.getPackage_explain());
            }
            bundle.putString("type", "line");
            bundle.putString("Minus", routeShow.getMinus_amount());
            DatePriceList mDatePriceList = new DatePriceList();
            mDatePriceList.setDatepriceList(datePrices);
            // The list is wrapped in a DatePriceList so it can travel in the bundle as one
            // Serializable value.
            bundle.putSerializable("NewDatePricelist", mDatePriceList);
            intent.putExtras(bundle);
            // The calendar's answer arrives in onActivityResult, which matches it by result code
            // 0.
            startActivityForResult(intent, 0);
        } else {
            toast("暂无价格");
        }
    }

    /**
     * 产品信息
     */
    protected void bindRouteDetails() {
        // 立减金额
        if (!StringUtils.isEmpty(routeShow.getMinus_amount()) && !routeShow.getMinus_amount().equals("0")) {
            // Here the text has the form 立减 amount 元, replacing the text set earlier in
            // bindRouteShow.
            saleButton.setText("立减" + routeShow.getMinus_amount() + "元");
        }
        // 套餐时间
        if (routeShow.getTravel_date() == null || routeShow.getTravel_date().equals("")) {
            // With no travel date the arrow is hidden and no click listener is set, so the
            // calendar cannot be opened from this row.
            priceTimeText.setText("暂无团期");
            findViewById(R.id.iv_line_detail_arrow).setVisibility(View.GONE);
        } else {
            priceTimeText.setText(routeShow.getTravel_date());
            // replaceAll strips a zero after each hyphen, so a padded month 05 becomes 5, turning
            // the date into the unpadded form the price list uses.
            selectedDatePrice.setDate(routeShow.getTravel_date().replaceAll("-0", "-"));
            travelTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCalendar();
                }
            });
        }

        // 标题
        titleText.setText(routeShow.getRoute_name() + routeShow.getSub_title());
        productNumText.setText(routeShow.getProduce_code());
        productDayText.setText(routeShow.getSpend_time() + "天");

        locationText.setText(routeShow.getLocation_city());
        // The displayed price and the default booking price both come from the same formatted
        // value.
        priceText.setText("￥" + CommonUtils.formatNumberString(routeShow.getGalsafen_price()));
        // 默认预订价格
        selectedDatePrice.setPrice(CommonUtils.formatNumberString(routeShow.getGalsafen_price()));
        selectedDatePrice.setBaby_price(CommonUtils.formatNumberString(routeShow.getBaby_price()));
        // 加载WebView
        loadWebViews();
        //绑定tab监听
        bindTabs();
    }


    /**
     * 切换tab
     */
    private void bindTabs() {
        // Each listener keeps its own index in the final tabIndex; a click shows only that tab's
        // content and indicator and colours only its title blue, hiding the other three, and no
        // tab is selected here until the first click.
        for (int i = 0; i < 4; i++) {
            final int tabIndex = i;
            tabLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < 4; j++) {
                        if (j == tabIndex) {
                            tabContents.get(j).setVisibility(View.VISIBLE);
                            tabTitles.get(j).setTextColor(getResources().getColor(R.color.blue_word));
                            tabIndicators.get(j).setVisibility(View.VISIBLE);
                        } else {
                            tabContents.get(j).setVisibility(View.GONE);
                            tabTitles.get(j).setTextColor(getResources().getColor(R.color.gred));
                            tabIndicators.get(j).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set on the three WebViews; returning the base result from shouldOverrideUrlLoading means
     * links keep loading inside the WebView once a client has been set.
     */
    class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 加载失败时清空页面
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


    }

    /**
     * 加载WebView
     */
    private void loadWebViews() {
        // The line-feature tab is a LinearLayout, not a WebView, so only three pages are loaded
        // here.
        routeWebView.setWebViewClient(new PageWebViewClient());
        saleDetailWebView.setWebViewClient(new PageWebViewClient());
        reminderWebView.setWebViewClient(new PageWebViewClient());

        // Each WebView loads its own URL from the route detail: the route plan, the fee detail and
        // the booking notice.
        String treeUrl = routeShow.getRoute_detail_url();
        routeWebView.loadUrl(treeUrl);

        String nicePlaceUrl = routeShow.getRoute_fee_detail_url();
        saleDetailWebView.loadUrl(nicePlaceUrl);

        String bigTransport = routeShow.getRoute_notice_detail_url();
        reminderWebView.loadUrl(bigTransport);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // slideShow is created in initViews; its handler is restarted each time the activity
        // returns to the foreground.
        if (slideShow != null) {
            slideShow.reStartHandler();// 开启广告位移动;
        }
    }
}
