/*
 * Shows the detail page of one scenic product, whose id comes from the intent extra "id". The view
 * tree is inflated into a pull-to-zoom scroll view, then a SCENIC_SHOW request fetches the
 * product. bindScenicShow fills the header, the booking notice and up to three collapsible ticket
 * sections, and only then wires the click and scroll listeners. Two follow-up requests fill the
 * nearby-products entry and a recommendation grid. A tab bar moves between its in-page slot and a
 * bottom title view as the page scrolls, and its selected tab follows the section on screen. The
 * scenicShow field stays null until a response with a name arrives; the listeners, the share
 * action and the list-height logic all read it.
 */
package com.cn.galsafen.acitvity.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cn.jalnenex.AdvType;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.RelatedProduct;
import com.cn.jalnenex.fresh.ScenicShow;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.BaiduMapActivity;
import com.cn.galsafen.acitvity.BaseInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.RelatedProductActivity;
import com.cn.galsafen.acitvity.WebviewActivity;
import com.cn.galsafen.adapter.AdvAdapter;
import com.cn.galsafen.adapter.ScenicTicketAdapter2;
import com.cn.caldedor.R;
import com.cn.ixvetec.ShareHelper;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.ScrollGridView;
import com.cn.prirarel.ScrollListView;
import com.cn.prirarel.imageshow.ActivityShowImage;
import com.google.gson.reflect.TypeToken;
import com.galsafen.views.PullToZoomScrollViewEx;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every view reference below is looked up once in addFavorite. The data fields are filled by the
 * network callbacks.
 */
public class ScenicInfoActivity extends BaseInfoActivity {

    private PullToZoomScrollViewEx zoomScrollView;

    private View bodyView;

    private TextView imageCountText;

    private TextView nameText;

    private TextView scoreText;

    private ImageView headerImage;

    private LinearLayout scenicFeatureLayout;

    private TextView featureText;

    private TextView locationText;

    private LinearLayout featureLayout;

    private LinearLayout bookLayout;

    private LinearLayout bookTextLayout;

    private RelativeLayout naviLayout;

    private RelativeLayout detailLayout;

    private LinearLayout surroundLayout;

    private LinearLayout trafficLayout;

    private LinearLayout bookInfoLayout;

    private ScrollGridView recommendGrid;

    private LinearLayout list1Layout;

    private LinearLayout list1MoreLayout;

    private LinearLayout list2Layout;

    private LinearLayout list2MoreLayout;

    private LinearLayout list3Layout;

    private LinearLayout list3MoreLayout;

    private LinearLayout allListLayout;

    /**
     * In-page slot that holds innerScrollTitle while the header is still on screen.
     */
    private LinearLayout scrollTitleLayout;

    /**
     * Tab bar that is detached and re-parented between scrollTitleLayout and bottomTitleView by
     * the scroll listener, so at any time it has exactly one of the two as parent.
     */
    private LinearLayout innerScrollTitle;

    private TextView titleTab1;

    private TextView titleTab2;

    private TextView titleTab3;

    /**
     * Shown only while the tab bar is docked at the bottom.
     */
    private View nullView;

    private TextView featureTitle;

    private TextView infoTitle;

    /**
     * Bottom container that receives the tab bar once the page scrolls past the threshold.
     */
    private LinearLayout bottomTitleView;

    /**
     * Trailing spacer below the recommendation grid. It is shown when there are no
     * recommendations, and it is stretched to 150dp when there are fewer than three.
     */
    private View endView;

    /**
     * Null until bindScenicShow accepts a response, so every listener that reads it is attached
     * only at the end of that method.
     */
    private ScenicShow scenicShow;

    /**
     * Set only when at least one of the four nearby lists is non-empty, and passed whole to
     * RelatedProductActivity.
     */
    private RelatedProduct relatedProduct;

    /**
     * Recommendations from RELATED_OUTSIDE. The grid adapter and the item-click handler index into
     * this same list.
     */
    private ArrayList<ProductList> productList;

    /**
     * Non-empty image URLs from the product. The first one is the header image, and the full list
     * goes to the image viewer.
     */
    private ArrayList<String> imageUrls;

    /**
     * Read from the launching intent in addFavorite. It is sent with all three requests and put
     * into the share URL.
     */
    private String productId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in this order because addFavorite needs the content view that
        // setContentViewItem creates, and toggleMorePopup needs the productId that addFavorite
        // reads.
        super.onCreate(savedInstanceState);

        // The progress page stays up until bindScenicShow calls showPage, or the error listener
        // calls showLoadError.
        showProgressPage();

        setContentViewItem(R.layout.activity_info2, "景区详情");

        addFavorite();

        setContentMarginTop(0);

        showTransparentTitle(0);
        showMoreIcon();

        toggleMorePopup();

    }

    /**
     * Despite its name, this method builds the page structure. It attaches header, zoom and body
     * layouts to the scroll view, reads productId, sizes the header and caches every view
     * reference used later. It attaches no listeners, so taps do nothing until data has been
     * bound.
     */
    private void addFavorite() {
        zoomScrollView = (PullToZoomScrollViewEx) contentView.findViewById(R.id.list);
        bottomTitleView = (LinearLayout) findViewById(R.id.ll_bottom_title_view);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_dest_info_header, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.layout_info_zoomer, null, false);
        bodyView = LayoutInflater.from(this).inflate(R.layout.layout_scenic_info_body, null, false);
        // Reads the extras without a null check, so the activity must be started with an extras
        // bundle carrying "id".
        productId = getIntent().getExtras().getString("id");


        zoomScrollView.setHeaderView(headerView);
        zoomScrollView.setZoomView(zoomView);
        zoomScrollView.setScrollContentView(bodyView);

        // Making the header focusable and giving it focus keeps focus on the top of the page,
        // where it would otherwise go to a focusable child in the body.
        headerView.setFocusable(true);
        headerView.setFocusableInTouchMode(true);
        headerView.requestFocus();

        // Header width is the full screen width and its height is a fixed 225dp. For example, on a
        // 1080px-wide screen at density 3 it becomes 1080 by 675 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, CommonUtils.dpToPx(this, 225));
        zoomScrollView.setHeaderLayoutParams(params);

        imageCountText = ((TextView) headerView.findViewById(R.id.product_img_size));
        nameText = ((TextView) headerView.findViewById(R.id.product_name));
        scoreText = ((TextView) headerView.findViewById(R.id.product_score));

        headerImage = (ImageView) zoomView.findViewById(R.id.iv_trave_detail_pic);

        scenicFeatureLayout = (LinearLayout) bodyView.findViewById(R.id.ll_scenic_feature);
        featureText = ((TextView) bodyView.findViewById(R.id.tv_scenic_feature));
        locationText = ((TextView) bodyView.findViewById(R.id.tv_location));
        naviLayout = (RelativeLayout) bodyView.findViewById(R.id.rl_navi);

        // The "1" argument is passed through unchanged to bindCouponView in the base class.
        bindCouponView(bodyView, "1");


        featureLayout = (LinearLayout) bodyView.findViewById(R.id.ll_feature);

        bookLayout = (LinearLayout) bodyView.findViewById(R.id.ll_book);
        bookTextLayout = (LinearLayout) bodyView.findViewById(R.id.ll_book_text);
        bookInfoLayout = (LinearLayout) bodyView.findViewById(R.id.ll_book_info);
        detailLayout = (RelativeLayout) bodyView.findViewById(R.id.rl_detail);
        surroundLayout = (LinearLayout) bodyView.findViewById(R.id.ll_surround);
        trafficLayout = (LinearLayout) bodyView.findViewById(R.id.ll_traffic);
        recommendGrid = (ScrollGridView) bodyView.findViewById(R.id.recommend);
        list1Layout = (LinearLayout) bodyView.findViewById(R.id.list_1);
        list1MoreLayout = (LinearLayout) bodyView.findViewById(R.id.list1_more);
        list2Layout = (LinearLayout) bodyView.findViewById(R.id.list_2);
        list2MoreLayout = (LinearLayout) bodyView.findViewById(R.id.list2_more);
        list3Layout = (LinearLayout) bodyView.findViewById(R.id.list_3);
        list3MoreLayout = (LinearLayout) bodyView.findViewById(R.id.list3_more);
        featureTitle = ((TextView) bodyView.findViewById(R.id.tv_feature_title));
        infoTitle = ((TextView) bodyView.findViewById(R.id.tv_info_title));

        allListLayout = (LinearLayout) bodyView.findViewById(R.id.ll_all_list);
        scrollTitleLayout = (LinearLayout) bodyView.findViewById(R.id.ll_scroll_title);
        innerScrollTitle = (LinearLayout) bodyView.findViewById(R.id.rg_inner_scroll_title);
        titleTab1 = (TextView) bodyView.findViewById(R.id.rb_list_title1);
        // The first tab starts selected before any scroll event has run.
        titleTab1.setSelected(true);
        titleTab2 = (TextView) bodyView.findViewById(R.id.rb_list_title2);
        titleTab3 = (TextView) bodyView.findViewById(R.id.rb_list_title3);

        nullView = bodyView.findViewById(R.id.null_view);
        endView = bodyView.findViewById(R.id.view_end);

    }

    @Override
    protected void retryLoading() {
        showProgressPage();
        toggleMorePopup();
    }

    /**
     * Skips null and empty URLs, so the image count in the header can be smaller than the number
     * of image entries. For three entries with URLs "a", "" and null, the result is just ["a"].
     */
    private ArrayList<String> extractImageUrls(ScenicShow scenicShow) {
        ArrayList<String> images = new ArrayList<>();
        for (ScenicShow.imageUrl image: scenicShow.getImage()) {
            if (image.getUrl() != null && !"".equals(image.getUrl())) {
                images.add(image.getUrl());
            }
        }
        return images;
    }

    @Override
    protected void ShareClick() {

        // Sharing needs both the loaded product and a share template. If no product was loaded,
        // the page reports the failure and closes. If the template is missing, or getShareEntity
        // throws, nothing is shared.
        if (scenicShow != null) {
            ShareEntity shareEntity = null;
            try {
                shareEntity = CommonUtils.getShareEntity(ScenicInfoActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareEntity != null) {
                // Fills the template placeholders "<{name}>" in the description and "{id}" in the
                // URL. For example, a URL template ending in "?id={id}" with product 42 becomes
                // "?id=42".
                String content = shareEntity.getScenic_show().getDescription().replace("<{name}>", scenicShow.getName());
                String url = shareEntity.getScenic_show().getUrl().replace("{id}", productId);
                StatService.onEvent(this, "destInfoShareClick", scenicShow.getName());
                ShareHelper.shareLink(ScenicInfoActivity.this, scenicShow.getThumb(), scenicShow.getName(), content, url);
            }
        } else {
            toast("数据加载失败!!!");
            defaultFinish();
        }

    }

    /**
     * Despite its name, this method wires every click and scroll listener on the page. It is
     * called only from the end of bindScenicShow, so the listeners that read scenicShow never see
     * it null.
     */
    private void cancelFavorite() {

        naviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });

        surroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicInfoActivity.this, RelatedProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("relatedlist", relatedProduct);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        bookInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicInfoActivity.this, WebviewActivity.class);
                // The notice, traffic and detail entries each open the same web view screen with a
                // title and a URL taken from the loaded product.
                intent.putExtra("title","预订须知");
                intent.putExtra("url",scenicShow.getScenic_notice_url());
                startActivity(intent);
            }
        });

        trafficLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicInfoActivity.this, WebviewActivity.class);
                intent.putExtra("title","交通信息");
                intent.putExtra("url",scenicShow.getTraffic_info_url());
                startActivity(intent);
            }
        });

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicInfoActivity.this, WebviewActivity.class);
                // Hotel-type products get the product-detail title. Any other type, including an
                // empty or missing one, gets the scenic-detail title.
                if(!StringUtils.isEmpty(scenicShow.getScenic_type())&&scenicShow.getScenic_type().equals("hotel")){
                    intent.putExtra("title","产品详情");
                }else{
                    intent.putExtra("title","景区详情");
                }
                intent.putExtra("url",scenicShow.getScenic_detail_url());
                startActivity(intent);
            }
        });

        scenicFeatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicInfoActivity.this, NewShoplimintedActivity.class);
                intent.putExtra("url",scenicShow.getScenic_detail_url());
                startActivity(intent);
            }
        });

        // Tapping the header opens the full-screen viewer with every extracted image URL.
        zoomScrollView.getHeaderView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicInfoActivity.this, ActivityShowImage.class);
                intent.putStringArrayListExtra("images", imageUrls);
                startActivity(intent);
            }
        });

        zoomScrollView.setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
            @Override
            public void onInternalScrollChanged(int x, int y, int oldX, int oldY) {
                // Passes the scroll offset so that the base class can fade the title bar. Any open
                // "more" popup is closed on scroll.
                showTransparentTitle(y, isFavorite);

                if (morePopup != null) {
                    morePopup.dismiss();
                }

                // Dock the tab bar at the bottom title view once it scrolls past the header
                if (y > (couponLayout.getVisibility() == View.GONE ? CommonUtils.dpToPx(ScenicInfoActivity.this, 281) : CommonUtils.dpToPx(ScenicInfoActivity.this, 311))) {
                    // Checking the current parent makes each move happen once per crossing instead
                    // of on every scroll event. Removing the bar before adding it is required,
                    // because a view cannot have two parents.
                    if (innerScrollTitle.getParent() != bottomTitleView) {
                        scrollTitleLayout.removeView(innerScrollTitle);
                        nullView.setVisibility(View.VISIBLE);
                        bottomTitleView.addView(innerScrollTitle);
                    }
                } else {
                    if (innerScrollTitle.getParent() != scrollTitleLayout) {
                        bottomTitleView.removeView(innerScrollTitle);
                        scrollTitleLayout.addView(innerScrollTitle);
                        nullView.setVisibility(View.GONE);
                    }
                }

                // Each section counts as reached 135dp before its top. With all tops measured
                // inside the body, the tab chosen is the last section whose adjusted top y has
                // passed. A y exactly equal to a boundary, or above the list area, matches no
                // branch, so the current selection stays.
                int allListTop = allListLayout.getTop() + CommonUtils.dpToPx(ScenicInfoActivity.this, 135);
                int featureTop = featureLayout.getTop() + CommonUtils.dpToPx(ScenicInfoActivity.this, 135);
                int bookTop = bookLayout.getTop() + CommonUtils.dpToPx(ScenicInfoActivity.this, 135);

                if (y > allListTop && y < featureTop) {
                    selectTab(titleTab1);
                } else if (y > featureTop && y < bookTop) {
                    selectTab(titleTab2);
                } else if (y > bookTop) {
                    selectTab(titleTab3);
                }
            }
        });

        // Each tab selects itself immediately and then jumps to its section. The scroll listener
        // then selects the tab again from the new offset.
        titleTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(titleTab1);

                scrollToView(allListLayout);
            }
        });

        titleTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(titleTab2);
                scrollToView(featureLayout);
            }
        });

        titleTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(titleTab3);
                scrollToView(bookLayout);
            }
        });

    }

    /**
     * Clears all three tabs and then selects the one passed in. Any other view leaves all three
     * unselected.
     */
    private void selectTab(TextView titleTab) {

        titleTab1.setSelected(false);
        titleTab2.setSelected(false);
        titleTab3.setSelected(false);

        if (titleTab == titleTab1) {
            titleTab1.setSelected(true);
        } else if (titleTab == titleTab2) {
            titleTab2.setSelected(true);
        } else if (titleTab == titleTab3) {
            titleTab3.setSelected(true);
        }
    }

    /**
     * Despite its name, this method sends the SCENIC_SHOW request for productId. On success the
     * whole page is bound, and on failure the load-error page is shown.
     */
    private void toggleMorePopup() {
        HashMap<String, String> map = new HashMap<>();

        map.put("product_id", productId);


        ApiRequest<ScenicShow> request = new ApiRequest<>(this, NewContants.SCENIC_SHOW, map, ScenicShow.class,
                new Response.Listener<ScenicShow>() {
                    @Override
                    public void onResponse(ScenicShow scenicShow) {
                        handleScenicShow(scenicShow);
                    }

                    private void handleScenicShow(ScenicShow scenicShow) {
                        bindScenicShow(scenicShow);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showLoadError();
                    }
                }
        );

        // The request runs on the application-wide Volley queue, so its callbacks arrive on the
        // main thread and can touch views directly.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Binds a fetched product to every part of the page in a fixed order: header, booking notice,
     * follow-up requests, ticket sections, text fields, then the visible page and the listeners. A
     * null product or a missing name closes the activity after a toast.
     */
    protected void bindScenicShow(ScenicShow e) {
        if (e == null || e.getName() == null) {
            toast("暂无景点信息");
            defaultFinish();
            return;
        }
        // Stores the name in this activity's own intent, where other code reading getIntent() can
        // find it.
        getIntent().putExtra("product_name", e.getName());

        this.scenicShow = e;
        // For hotel-type products the page, feature and info titles use product wording in place
        // of scenic wording.
        if("hotel".equals(scenicShow.getScenic_type())){
            tvTitle.setText("产品详情");
            featureTitle.setText("产品特色");
            infoTitle.setText("产品详情");

        }

        imageUrls = extractImageUrls(scenicShow);

        // Shows, for example, " 4张" when four image URLs survive the filter.
        imageCountText.setText(" " + imageUrls.size() + "张");
        nameText.setText(scenicShow.getName());
        scoreText.setText(" " + scenicShow.getGrade() + "分");

        if (imageUrls.size() > 0) {
            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // If the activity is already closing, the image load is not started. The return also
            // skips the rest of the binding.
            if(ScenicInfoActivity.this.isFinishing()) {
                return;
            }
            getRequestManager().load(imageUrls.get(0)).placeholder(R.drawable.detail_moren).crossFade().into(new GlideDrawableImageViewTarget(headerImage));
        }

        // With all five ticket lists empty, a notice is shown in place of the ticket sections. The
        // three section blocks below then stay hidden, because each one requires a non-empty list.
        if (scenicShow.getBuy_gifts().size() == 0 && scenicShow.getGroup_ticket().size() == 0 && scenicShow.getPackage_ticket().size() == 0
                && scenicShow.getSeckill().size() == 0 && scenicShow.getTicket().size() == 0) {
            findViewById(R.id.tv_info_not_open).setVisibility(View.VISIBLE);
        }


        // Must run after scenicShow is set, because it reads the booking notice from it.
        addFavoriteSection();

        loadRelatedProducts();

        loadOutsideProducts();

        // The coupon rules are requested for the same product under type "scenic".
        requestCouponRules(productId, "scenic");

        // Section 1 holds seckill and buy-gifts items, one kind in each of its two lists. The
        // second list is made visible whether or not it gets an adapter.
        if (scenicShow.getSeckill().size() != 0 || scenicShow.getBuy_gifts().size() != 0) {
            list1Layout.setVisibility(View.VISIBLE);
            final View view = list1Layout.findViewById(R.id.view_content);
            ImageView ticketIcon = (ImageView) list1Layout.findViewById(R.id.ticket_icon);
            ticketIcon.setImageResource(R.drawable.scenic_list1);
            TextView listTitle = (TextView) list1Layout.findViewById(R.id.tv_title);
            listTitle.setText("特惠活动");
            final ImageView arrow = (ImageView) list1Layout.findViewById(R.id.expanableliview_item_imageview);
            final View productContainer = list1Layout.findViewById(R.id.ll_product);
            ScrollListView slvProduct1 = (ScrollListView) list1Layout.findViewById(R.id.lv_product1);
            ScrollListView slvProduct2 = (ScrollListView) list1Layout.findViewById(R.id.lv_product2);
            slvProduct2.setVisibility(View.VISIBLE);
            if (scenicShow.getSeckill().size() != 0) {
                bindTicketList(slvProduct1, TicketCategory.SECKILL);
            }
            if (scenicShow.getBuy_gifts().size() != 0) {
                bindTicketList(slvProduct2, TicketCategory.BUY_GIFTS);
            }
            // Starts collapsed to at most two rows. The "more" link expands it to full height.
            toggleListHeight(false, productContainer, 1);
            setupExpandToggle(view, arrow, productContainer, 1);

            list1MoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleListHeight(true, productContainer, 1);
                }
            });
        }

        // Section 2 holds plain tickets. For hotel-type products its title changes to single-item
        // wording.
        if (scenicShow.getTicket().size() != 0) {
            list2Layout.setVisibility(View.VISIBLE);
            final View view = list2Layout.findViewById(R.id.view_content);
            final ImageView arrow = (ImageView) list2Layout.findViewById(R.id.expanableliview_item_imageview);
            final View productContainer = list2Layout.findViewById(R.id.ll_product);
            ScrollListView slvProduct1 = (ScrollListView) list2Layout.findViewById(R.id.lv_product1);
            TextView titleText = (TextView)list2Layout.findViewById(R.id.tv_title);
            if("hotel".equals(scenicShow.getScenic_type())){
                titleText.setText("单品");
            }
            if (scenicShow.getTicket().size() != 0) {
                bindTicketList(slvProduct1, TicketCategory.TICKET);
            }
            toggleListHeight(false, productContainer, 2);
            setupExpandToggle(view, arrow, productContainer, 2);

            list2MoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleListHeight(true, productContainer, 2);
                }
            });
        }

        // Section 3 holds package tickets in the first list and group tickets in the second. The
        // second list is shown only when group tickets exist.
        if (scenicShow.getGroup_ticket().size() != 0 || scenicShow.getPackage_ticket().size() != 0) {
            list3Layout.setVisibility(View.VISIBLE);
            final View view = list3Layout.findViewById(R.id.view_content);
            ImageView ticketIcon = (ImageView) list3Layout.findViewById(R.id.ticket_icon);
            ticketIcon.setImageResource(R.drawable.scenic_list3);
            TextView listTitle = (TextView) list3Layout.findViewById(R.id.tv_title);
            listTitle.setText("特惠组合");
            ImageView ivNew = (ImageView) list3Layout.findViewById(R.id.iv_new);
            ivNew.setVisibility(View.VISIBLE);
            final View productContainer = list3Layout.findViewById(R.id.ll_product);
            productContainer.setVisibility(View.VISIBLE);
            final ImageView arrow = (ImageView) list3Layout.findViewById(R.id.expanableliview_item_imageview);
            arrow.setImageResource(R.drawable.arrow_down_expanablelistview1);
            ScrollListView slvProduct1 = (ScrollListView) list3Layout.findViewById(R.id.lv_product1);
            ScrollListView slvProduct2 = (ScrollListView) list3Layout.findViewById(R.id.lv_product2);
            if (scenicShow.getPackage_ticket().size() != 0) {
                bindTicketList(slvProduct1, TicketCategory.PACKAGE_TICKET);
            }
            if (!CommonUtils.isListEmpty(scenicShow.getGroup_ticket())) {
                slvProduct2.setVisibility(View.VISIBLE);
                bindTicketList(slvProduct2, TicketCategory.GROUP_TICKET);
            }
            toggleListHeight(false, productContainer, 3);
            setupExpandToggle(view, arrow, productContainer, 3);

            list3MoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleListHeight(true, productContainer, 3);
                }
            });
        }
        locationText.setText(scenicShow.getPosition());
        // The feature text is server HTML and is rendered through Html.fromHtml. An empty or null
        // feature shows blank text.
        featureText.setText(StringUtils.isEmpty(scenicShow.getFeature()) ? "" : Html.fromHtml(scenicShow.getFeature()));

        showPage();

        // Listeners are attached last, so by the time any of them can fire, the views are filled
        // and scenicShow is non-null.
        cancelFavorite();

    }

    /**
     * Despite its name, this method builds the booking-notice text. Each non-empty part adds a
     * bold heading, the part's text and a line break. For example, with only tips present the HTML
     * is the tips heading, "<br/>", the tips text and "<br/>". The result is capped at seven lines
     * and appended to bookTextLayout, so each call adds another TextView.
     */
    private void addFavoriteSection() {

        TextView bookText = new TextView(this);
        bookText.setMaxLines(7);
        String text = "";
        if (!StringUtils.isEmpty(scenicShow.getBooking_notice().getScenic_notice())) {
            text += "<strong>景区公告</strong><br/>" + scenicShow.getBooking_notice().getScenic_notice() + "<br/>";
        }
        if (!StringUtils.isEmpty(scenicShow.getBooking_notice().getTips())) {
            text += "<strong>温馨提示</strong><br/>" + scenicShow.getBooking_notice().getTips() + "<br/>";
        }
        if (!StringUtils.isEmpty(scenicShow.getBooking_notice().getSpecial_groups_policy())) {
            text += "<strong>特殊人群政策</strong><br/>" + scenicShow.getBooking_notice().getSpecial_groups_policy();
        }
        bookText.setText(Html.fromHtml(text));
        bookTextLayout.addView(bookText);
    }

    private void scrollToView(View view) {
        // Scrolls so that the target section's top, offset by 100dp, becomes the scroll position.
        // With a section top at 1200px and density 3, the view scrolls to 1500px.
        zoomScrollView.scrollTo(0, view.getTop() + CommonUtils.dpToPx(this, 100));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with "isfinish" true passes the same result on to this activity's
        // caller and closes this activity, so a chain of screens can close together. Any other
        // result is ignored.
        switch (requestCode) {
            case 100:
                if (data != null && data.getBooleanExtra("isfinish", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("isfinish", true);
                    this.setResult(100, intent);
                    defaultFinish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests nearby hotels, scenic spots, routes and scenic-hotels for this product. The nearby
     * entry appears only if at least one list is non-empty, and errors are ignored, so the entry
     * stays hidden.
     */
    private void loadRelatedProducts() {
        HashMap<String, String> map = new HashMap<>();

        map.put("product_type", "scenic");
        map.put("product_id", productId);

        ApiRequest<RelatedProduct> request = new ApiRequest<>(this, NewContants.RELATED_SHOW, map, RelatedProduct.class,
                new Response.Listener<RelatedProduct>() {
                    @Override
                    public void onResponse(RelatedProduct relatedProduct) {
                        handleRelatedProduct(relatedProduct);
                    }

                    private void handleRelatedProduct(RelatedProduct relatedProduct) {
                        if (relatedProduct == null || (relatedProduct.getNear_hotel().size() == 0 && relatedProduct.getNear_scenic().size() == 0 &&
                        relatedProduct.getNear_route().size() == 0 && relatedProduct.getNear_scenic_hotel().size() == 0)) {
                            return;
                        }
                        ScenicInfoActivity.this.relatedProduct = relatedProduct;
                        surroundLayout.setVisibility(View.VISIBLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );

        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void loadOutsideProducts() {

        HashMap<String, String> map = new HashMap<>();

        map.put("type", "scenic");
        map.put("product_id", productId);

        // The TypeToken carries the generic element type, so the response can be parsed as a list
        // of ProductList rather than as a raw list.
        Type productList = new TypeToken<ArrayList<ProductList>>() {}.getType();

        ApiRequest<ArrayList<ProductList>> request = new ApiRequest<>(this, NewContants.RELATED_OUTSIDE, map, productList,
                new Response.Listener<ArrayList<ProductList>>() {
                    @Override
                    public void onResponse(ArrayList<ProductList> productList) {
                        handleOutsideProducts(productList);
                    }

                    // A null or empty result shows only the end spacer. Otherwise the grid gets an
                    // adapter and an item-click handler backed by the same stored list.
                    private void handleOutsideProducts(ArrayList<ProductList> productList) {
                        if (CommonUtils.isListEmpty(productList)) {
                            endView.setVisibility(View.VISIBLE);
                            return;
                        }

                        ScenicInfoActivity.this.productList = productList;
                        recommendGrid.setAdapter(new AdvAdapter(ScenicInfoActivity.this, ScenicInfoActivity.this.productList));

                        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Maps the item's type string to its jump target. A type outside
                                // these four does nothing on click.
                                if(ScenicInfoActivity.this.productList.get(position).getType().equals("scenic_hotel")){
                                    CommonUtils.jumpToAdvTarget(ScenicInfoActivity.this,ScenicInfoActivity.this.productList.get(position).getId(), AdvType.Type.SCENIC_HOTEL,null);
                                }else if(ScenicInfoActivity.this.productList.get(position).getType().equals("route")) {
                                    CommonUtils.jumpToAdvTarget(ScenicInfoActivity.this,ScenicInfoActivity.this.productList.get(position).getId(),AdvType.Type.ROUTE,null);
                                }else if(ScenicInfoActivity.this.productList.get(position).getType().equals("scenic")) {
                                    CommonUtils.jumpToAdvTarget(ScenicInfoActivity.this,ScenicInfoActivity.this.productList.get(position).getId(),AdvType.Type.SCENIC,null);
                                }else if(ScenicInfoActivity.this.productList.get(position).getType().equals("hotel")) {
                                    CommonUtils.jumpToAdvTarget(ScenicInfoActivity.this,ScenicInfoActivity.this.productList.get(position).getId(),AdvType.Type.HOTEL,null);
                                }
                            }

                        });

                        // With fewer than three recommendations the spacer becomes 150dp tall.
                        // With three or more, its visibility is left as it was.
                        if (ScenicInfoActivity.this.productList.size() < 3) {
                            ViewGroup.LayoutParams layoutParams = endView.getLayoutParams();
                            layoutParams.height = CommonUtils.dpToPx(ScenicInfoActivity.this, 150);
                            endView.setLayoutParams(layoutParams);
                            endView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );

        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Every list gets its own adapter, built from the whole product and the category that tells it
     * which ticket list to show.
     */
    private void bindTicketList(ScrollListView listView, TicketCategory category) {
        listView.setAdapter(new ScenicTicketAdapter2(this, productId, scenicShow, category));
    }

    /**
     * Sets a section's list height at 100dp per item. Collapsed sections are capped at 200dp for
     * section 1, or 300dp for sections 2 and 3, and the "more" link is shown whenever the cap
     * applies. Expanding always uses the full count and hides the link. For example, 5 tickets in
     * section 2 give 300dp collapsed and 500dp expanded, while 2 tickets give 200dp with no link.
     */
    private void toggleListHeight(boolean moreOrBackOrNot, View productContainer, int index) {
        // Counts are recomputed from scenicShow on every call, so they always match the lists that
        // the section adapters were built from.
        int activityCount = scenicShow.getSeckill().size() + scenicShow.getBuy_gifts().size();
        int ticketCount = scenicShow.getTicket().size();
        int groupCount = scenicShow.getGroup_ticket().size() + scenicShow.getPackage_ticket().size();

        ViewGroup.LayoutParams layoutParams = productContainer.getLayoutParams();

        if (!moreOrBackOrNot) {
            if (index == 1) {
                if (activityCount > 2) {
                    layoutParams.height = CommonUtils.dpToPx(this, 200);
                    list1MoreLayout.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.height = CommonUtils.dpToPx(this, 100 * activityCount);
                    list1MoreLayout.setVisibility(View.GONE);
                }
            } else if (index == 2) {
                if (ticketCount > 3) {
                    layoutParams.height = CommonUtils.dpToPx(this, 300);
                    list2MoreLayout.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.height = CommonUtils.dpToPx(this, 100 * ticketCount);
                    list2MoreLayout.setVisibility(View.GONE);
                }
            } else if (index == 3) {
                if (groupCount > 3) {
                    layoutParams.height = CommonUtils.dpToPx(this, 300);
                    list3MoreLayout.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.height = CommonUtils.dpToPx(this, 100 * groupCount);
                    list3MoreLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (index == 1) {
                list1MoreLayout.setVisibility(View.GONE);
                layoutParams.height = CommonUtils.dpToPx(this, 100 * activityCount);
            } else if (index == 2) {
                list2MoreLayout.setVisibility(View.GONE);
                layoutParams.height = CommonUtils.dpToPx(this, 100 * ticketCount);
            } else if (index == 3) {
                list3MoreLayout.setVisibility(View.GONE);
                layoutParams.height = CommonUtils.dpToPx(this, 100 * groupCount);
            }
        }
        productContainer.setLayoutParams(layoutParams);
    }

    /**
     * The header row toggles its section. Hiding it also hides the "more" link. Showing it
     * re-applies the collapsed height, so a section that was fully expanded reopens truncated.
     */
    private void setupExpandToggle(View view, final ImageView arrow, final View productContainer, final int index) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (productContainer.getVisibility() == View.VISIBLE) {
                    productContainer.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.arrow_down_expanablelistview1);
                    switch (index) {
                        case 1:
                            list1MoreLayout.setVisibility(View.GONE);
                            break;
                        case 2:
                            list2MoreLayout.setVisibility(View.GONE);
                            break;
                        case 3:
                            list3MoreLayout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    productContainer.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.drawable.arrow_up_expanablelistview1);
                    switch (index) {
                        case 1:
                            toggleListHeight(false, productContainer, 1);
                            break;
                        case 2:
                            toggleListHeight(false, productContainer, 2);
                            break;
                        case 3:
                            toggleListHeight(false, productContainer, 3);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }


    /**
     * Hands the whole product to the map screen as a Parcelable, with "scenic" marking the source
     * page.
     */
    private void openMap() {
        Intent intent = new Intent(this, BaiduMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("destLocation", scenicShow);
        intent.putExtras(bundle);
        intent.putExtra("from", "scenic");
        startActivity(intent);
    }

    /**
     * Selects which of the product's five ticket lists an adapter shows. There is one value per
     * list that bindScenicShow can bind.
     */
    public enum TicketCategory {
        SECKILL,
        BUY_GIFTS,
        TICKET,
        GROUP_TICKET,
        PACKAGE_TICKET;
    }
}
