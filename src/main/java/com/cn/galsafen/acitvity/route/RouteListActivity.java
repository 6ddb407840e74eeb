/*
 * Runs a travel route list screen for domestic routes (activityType 2) or outbound routes (any
 * other value). onCreate builds two list header rows and starts three requests: products for the
 * first tab, the advertisement and header content, and the subject tabs. A tab selection shows
 * that tab's cached product list, or fetches it when there is none. Responses are cached per tab
 * and reach the adapter only if that tab is still selected. Scrolling moves the tab bar between
 * the list header and a fixed bar, and header buttons and sale cards open the filter and detail
 * screens.
 */
package com.cn.galsafen.acitvity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.cn.ixvetec.ShareHelper;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ButtonBean;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.RoutListTab;
import com.cn.jalnenex.fresh.ScenicAndRouteAdv;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.ChannelSearchActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.adapter.RouteSpotAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.SlideShow;
import com.cn.prirarel.paginglistview.PagingListView;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteListActivity extends BaseActivity {

    /**
     * Eight entries each, filled in initViews. Index i is paired with the i-th list_button entry
     * in showAdvContent: the text shows its name and the view takes its click.
     */
    private TextView[] buttonTexts;
    private View[] buttonLayouts;
    private TextView discountText1;
    private TextView saleTitle1;
    private TextView saleDesc1;
    private TextView salePrice1;
    private ImageView saleImage1;
    private View saleLayout1;

    private TextView discountText2;
    private TextView saleTitle2;
    private TextView saleDesc2;
    private TextView salePrice2;
    private ImageView saleImage2;
    private View saleLayout2;

    private PagingListView routeListView;
    private RouteSpotAdapter routeAdapter;
    private LinearLayout searchBar;
    private LinearLayout headerView;
    private View advView;
    private SlideShow slideShow;

    private TabLayout tabLayout;
    private LinearLayout tabHolderDown;
    private LinearLayout tabHolderUp;

    /**
     * Stays null until loadTabs gets a non-empty response. retryLoading uses null to decide
     * whether to ask for the tabs again.
     */
    private ArrayList<RoutListTab> routeTabs;  //各个标签
    /**
     * The four lists cache the products of tabs 0 to 3. Null means the tab has not had a non-empty
     * response yet, so showTabProducts fetches it again.
     */
    private List<ProductList> recommendRoutes;  //推荐
    private List<ProductList> subjectRoutes1;   //tab1
    private List<ProductList> subjectRoutes2;   //tab2
    private List<ProductList> recommendRoutes3;  //tab3

    /**
     * Updated before any request starts. showProducts compares a response's tab index with it, so
     * a late response cannot replace the list of another tab.
     */
    private int currentTab = 0;

    /**
     * Read once from the launching intent. 2 selects domestic URLs and parameters everywhere in
     * this class; every other value selects the foreign ones.
     */
    private int activityType;
    private int pageIndex;
    private String routeType;

    /**
     * Created anew each time the advertisement content arrives and shared by every header button
     * listener. Each click replaces its filters extra.
     */
    private Intent productFilterIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_ticket, "");
        // The launching intent must carry extras with an int activityType.
        activityType = this.getIntent().getExtras().getInt("activityType");

        if (activityType == 2) {
            // The page type is written back into this activity's own intent. Later code that reads
            // getIntent() sees it.
            this.getIntent().putExtra("page_type", "InlandRouteList");
            routeType = "inland";
            setTitle("国内游");
        } else {
            this.getIntent().putExtra("page_type", "AbroadRouteList");
            routeType = "foreign";
            setTitle("出境游");
        }

        // Order matters: initViews creates the adapter and the tab views that setListeners and
        // showTabProducts use. The tabs are requested last, after tab 0's products are already
        // loading.
        showShareIcon();
        initViews();
        setListeners();
        showTabProducts(0);
        loadAdv();
        loadTabs();
    }


    private void setListeners() {
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RouteListActivity.this, ChannelSearchActivity.class);
                i.putExtra("type", routeType);
                startActivity(i);
            }
        });

        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two rows are the list headers
                if (position == 0 || id == -1 || position == 1)
                    return;

                // Product positions are shifted by the two header rows. For example, a tap at
                // position 5 opens adapter product 3.
                ProductList product = routeAdapter.getProduct(position - 2);
                // A product whose min price equals this literal only shows a toast. Every other
                // product opens RouteInfoActivity with its id as a string extra.
                if (product.getMin_price().equals("实价电询")) {
                    toast("暂无详情介绍");
                } else {
                    if (product != null) {
                        Intent toProDetail = new Intent(RouteListActivity.this, RouteInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", String.valueOf(product.getId()));
                        toProDetail.putExtras(bundle);
                        startActivity(toProDetail);
                    }
                }

            }
        });
        routeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // pin the tab bar to the top once the header scrolls out of view
                if (firstVisibleItem < 1) {
                    // A view can have only one parent, so it is removed before being added
                    // elsewhere. The parent checks keep the move from repeating on every scroll
                    // callback.
                    if (tabLayout.getParent() == tabHolderUp) {
                        tabHolderUp.removeView(tabLayout);
                        tabHolderDown.addView(tabLayout);
                    }
                } else {
                    if (tabLayout.getParent() == tabHolderDown) {
                        tabHolderDown.removeView(tabLayout);
                        tabHolderUp.addView(tabLayout);
                    }
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match the cache indexes: 0 is the fixed recommended tab, and 1 to
                // 3 are the first three server tabs.
                showTabProducts(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void showTabProducts(int tabIndex) {
        // Set first, so a response for the tab that was just left is cached but not shown.
        currentTab = tabIndex;
        switch (tabIndex) {
            case 0:
                // The same pattern repeats for all four tabs: a cached list goes straight to the
                // adapter, otherwise a request is made. Indexes outside 0 to 3 do nothing.
                if (recommendRoutes == null)
                    loadProducts(0);
                else
                    routeAdapter.setItems(recommendRoutes);
                break;
            case 1:
                if (subjectRoutes1 == null)
                    loadProducts(1);
                else
                    routeAdapter.setItems(subjectRoutes1);
                break;
            case 2:
                if (subjectRoutes2 == null)
                    loadProducts(2);
                else
                    routeAdapter.setItems(subjectRoutes2);
                break;
            case 3:
                if (recommendRoutes3 == null)
                    loadProducts(3);
                else
                    routeAdapter.setItems(recommendRoutes3);
                break;
        }
    }


    private void initViews() {

        ViewStub search = (ViewStub) findViewById(R.id.stub_import);
        searchBar = (LinearLayout) search.inflate();
        TextView searchHint = (TextView) searchBar.findViewById(R.id.tv_keyword);
        searchHint.setHint(R.string.route_search);
        // The search bar inflated from the stub takes the title's place. The title is hidden but
        // still takes up space.
        tvTitle.setVisibility(View.INVISIBLE);

        routeListView = (PagingListView) findViewById(R.id.lv_ticket_list);
        // Paging is switched off, so the list shows only the first page of each tab.
        routeListView.setHasMoreItems(false);
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_route_list, null);
        LinearLayout tabHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_tablayout, null);
        // The order of the header views fixes the offset of 2 used in the item click listener.
        routeListView.addHeaderView(headerView);
        routeListView.addHeaderView(tabHeader);


        buttonTexts = new TextView[]{
                (TextView) headerView.findViewById(R.id.tv1),
                (TextView) headerView.findViewById(R.id.tv2),
                (TextView) headerView.findViewById(R.id.tv3),
                (TextView) headerView.findViewById(R.id.tv4),
                (TextView) headerView.findViewById(R.id.tv5),
                (TextView) headerView.findViewById(R.id.tv6),
                (TextView) headerView.findViewById(R.id.tv7),
                (TextView) headerView.findViewById(R.id.tv8)};

        // Indexes 0 to 2 are the lo containers, while 3 to 7 take the text views themselves as
        // click targets.
        buttonLayouts = new View[]{
                headerView.findViewById(R.id.lo1),
                headerView.findViewById(R.id.lo2),
                headerView.findViewById(R.id.lo3),
                headerView.findViewById(R.id.tv4),
                headerView.findViewById(R.id.tv5),
                headerView.findViewById(R.id.tv6),
                headerView.findViewById(R.id.tv7),
                headerView.findViewById(R.id.tv8),

        };

        advView = headerView.findViewById(R.id.adv);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // The banner keeps a 720:336 ratio to the screen width. Multiplying before dividing keeps
        // integer precision; for example, a 1080 px width gives 1080*336/720 = 504 px.
        int height = screenWidth * 336 / 720;
        slideShow = new SlideShow(this, advView, R.drawable.main_moren, height);


        tabLayout = (TabLayout) tabHeader.findViewById(R.id.tab_layout);
        tabHolderDown = (LinearLayout) tabHeader.findViewById(R.id.lo_tab_down);
        // This holder is looked up in the activity layout, not in a header, so it stays fixed
        // while the list scrolls.
        tabHolderUp = (LinearLayout) findViewById(R.id.lo_tab_up);

        discountText1 = (TextView) headerView.findViewById(R.id.tv_discount1);
        discountText2 = (TextView) headerView.findViewById(R.id.tv_discount2);
        saleTitle1 = (TextView) headerView.findViewById(R.id.tv_sale_title1);
        saleTitle2 = (TextView) headerView.findViewById(R.id.tv_sale_title2);


        saleDesc1 = (TextView) headerView.findViewById(R.id.tv_sale_des1);
        saleDesc2 = (TextView) headerView.findViewById(R.id.tv_sale_des2);
        salePrice1 = (TextView) headerView.findViewById(R.id.tv_sale_price1);
        salePrice2 = (TextView) headerView.findViewById(R.id.tv_sale_price2);
        saleImage1 = (ImageView) headerView.findViewById(R.id.iv_sale1);
        saleImage2 = (ImageView) headerView.findViewById(R.id.iv_sale2);
        saleLayout1 = headerView.findViewById(R.id.lo_sale1);
        saleLayout2 = headerView.findViewById(R.id.lo_sale2);

        // The adapter starts empty. showTabProducts(0) in onCreate fills it once tab 0's response
        // arrives.
        routeAdapter = new RouteSpotAdapter(this);
        routeListView.setAdapter(routeAdapter);
    }


    private void loadTabs() {
        Map<String, String> params = new HashMap<>();
        // The tab request sends only this product_type value. The route type is not part of it.
        params.put("product_type", "hotel");
        Type type = new TypeToken<ArrayList<RoutListTab>>() {
        }.getType();
        ApiRequest<ArrayList<RoutListTab>> request = new ApiRequest<ArrayList<RoutListTab>>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                NewContants.ROUTE_SEARCH_TAB, params, type,
                new Response.Listener<ArrayList<RoutListTab>>() {

                    @Override
                    public void onResponse(ArrayList<RoutListTab> response) {
                        // A null or empty response is ignored, which leaves routeTabs null so
                        // retryLoading asks again. Failed requests are also ignored.
                        if (response == null || response.size() == 0)
                            return;
                        showTabs(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });

        GalsafenApplication.getInstance().getRequestQueue().add(request);

    }

    private void showTabs(ArrayList<RoutListTab> routeTabs) {

        // addTab appends, so calling this twice would duplicate the tabs. retryLoading avoids that
        // by loading tabs only while routeTabs is null.
        this.routeTabs = routeTabs;
        // The recommended tab is always added first, at position 0. Server tabs then fill
        // positions 1 to 3.
        tabLayout.addTab(tabLayout.newTab().setText("当季推荐"));

        int size = routeTabs.size();
        // At most three server tabs are shown, matching the three subject caches. For example,
        // five server tabs give positions 0 to 3, showing server tabs 0 to 2.
        if (size > 3)
            size = 3;
        for (int i = 0; i < size; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(routeTabs.get(i).getName()));
        }
    }


    @Override
    protected void ShareClick() {
        // If reading the share data throws, the error is printed and nothing is shared.
        ShareEntity shareEntity = null;
        try {
            shareEntity = CommonUtils.getShareEntity(RouteListActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareEntity != null) {

            String content = null;
            String url = null;
            String icon = null;

            // Only activityType 2 and 3 select share data. Any other value leaves content, url and
            // icon null when shareLink is called.
            switch (activityType) {
                case 2:
                    content = shareEntity.getInland_recommend_show().getDescription();
                    url = shareEntity.getInland_recommend_show().getUrl();
                    icon = shareEntity.getInland_recommend_show().getImage();

                    break;
                case 3:
                    content = shareEntity.getForeign_recommend_show().getDescription();
                    url = shareEntity.getForeign_recommend_show().getUrl();
                    icon = shareEntity.getForeign_recommend_show().getImage();

                    break;
            }
            LogUtil.d("aaa", "----------------" + icon);
            ShareHelper.shareLink(RouteListActivity.this, icon, content, "线路推荐", url);
        }
    }


    @Override
    protected void retryLoading() {

        // Reloads the current tab's products and the advertisement content. Tabs are requested
        // only if none have arrived yet.
        showTabProducts(currentTab);
        loadAdv();
        if (routeTabs == null)
            loadTabs();
    }


    private void loadAdv() {
        String url = activityType == 2 ? NewContants.ROUTE_INLAND_ADV : NewContants.ROUTE_ABROAD_ADV;
        // This is the only request here that uses the state-page loading mode. The tab and product
        // requests use REQUEST_WITH_NOTHING.
        ApiRequest<ScenicAndRouteAdv> request = new ApiRequest<ScenicAndRouteAdv>(this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
                url, null, ScenicAndRouteAdv.class, new Response.Listener<ScenicAndRouteAdv>() {

            @Override
            public void onResponse(ScenicAndRouteAdv response) {
                // A null response changes nothing. Otherwise the banner and the header content are
                // filled from the same object.
                if (response != null) {
                    slideShow.showAdv(response.getAdv());
                    showAdvContent(response);
                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        GalsafenApplication.getInstance().getRequestQueue().add(request);

    }


    private void loadProducts(final int tabIndex) {
        Map<String, String> params = new HashMap<>();
        // Every product request sends the route type, a tab filter, the sort order and pageIndex.
        if (activityType == 2)
            params.put("route_type", "inland");
        else
            params.put("route_type", "foreign");

        switch (tabIndex) {
            case 0:
                // Tab 0 asks for recommended routes. Other tabs filter by subject instead.
                params.put("recommended", "Y");
                break;
            default:
                // Tab positions above 0 map to routeTabs one lower; for example, tab 2 sends
                // routeTabs.get(1).getId(). Those tabs exist only after showTabs has set
                // routeTabs.
                params.put("subject", routeTabs.get(tabIndex - 1).getId());
                break;
        }

        // Products are sorted by the sort field in descending order.
        params.put("field", "sort");
        params.put("order", "desc");

        ApiRequest.LoadingMode mode = ApiRequest.LoadingMode.REQUEST_WITH_NOTHING;
        params.put("pageIndex", pageIndex + "");
        String url = "http://search.routes.example/api/app/search/route/v1";

        ApiRequest<FilterListBean> request = new ApiRequest<FilterListBean>(this, mode,
                url, params, FilterListBean.class, new Response.Listener<FilterListBean>() {

            @Override
            public void onResponse(FilterListBean response) {
                if (response != null) {
                    // tabIndex is captured here, so the response is filed under the tab that
                    // requested it even if the selection has changed since.
                    showProducts(response, tabIndex);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });


        GalsafenApplication.getInstance().getRequestQueue().add(request);

    }


    protected void showProducts(FilterListBean data, int index) {
        // An empty result is not cached, so selecting the tab again repeats the request. The
        // adapter is cleared only if this tab is still selected.
        if (data == null || data.getProduct() == null || data.getProduct().size() == 0) {
            if (index == currentTab)
                routeAdapter.setItems(new ArrayList<ProductList>());
        } else {
            // A result always goes into its tab's cache. Example: tab 1 is requested, then the
            // user picks tab 2 before the response arrives. subjectRoutes1 is filled, but the
            // adapter keeps tab 2's list.
            switch (index) {
                case 0:
                    recommendRoutes = data.getProduct();
                    break;
                case 1:
                    subjectRoutes1 = data.getProduct();
                    break;
                case 2:
                    subjectRoutes2 = data.getProduct();
                    break;
                case 3:
                    recommendRoutes3 = data.getProduct();
                    break;
            }
            if (index == currentTab)
                routeAdapter.setItems(data.getProduct());
        }
        
    }

    protected void showAdvContent(ScenicAndRouteAdv data) {

        if (data != null) {

            productFilterIntent = new Intent(RouteListActivity.this, ProductFilterActivity.class);

            final ArrayList<FilterBean> filters = new ArrayList<FilterBean>();
            // One bean and one list are shared by all button listeners. Each click sets the bean's
            // destination to that button's id, empties the list and adds the bean again, so the
            // intent always carries exactly one filter.
            final FilterBean filterBean = new FilterBean();
            filterBean.setType("route");
            if (activityType == 2)
                filterBean.setRoute_type("inland");
            else
                filterBean.setRoute_type("foreign");

            headerView.setVisibility(View.VISIBLE);
            // Throws if the response has no button list.
            List<ButtonBean> btns = data.getList_button();
            int size = btns.size();
            // The cap of 8 matches the length of buttonTexts and buttonLayouts.
            if (size > 8)
                size = 8;

            // lo_btn1 is hidden when there are no buttons, and lo_btn2 when there are fewer than
            // five. For example, with three buttons only indexes 0 to 2 get text and listeners,
            // and lo_btn2 is gone.
            if (size == 0)
                headerView.findViewById(R.id.lo_btn1).setVisibility(View.GONE);
            if (size < 5)
                headerView.findViewById(R.id.lo_btn2).setVisibility(View.GONE);

            for (int i = 0; i < size; i++) {
                final ButtonBean button = btns.get(i);
                buttonTexts[i].setText(button.getName());
                buttonLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records a stats event named travelSearchBtnClick, labelled with the
                        // button name, before opening the filter screen.
                        StatService.onEvent(RouteListActivity.this, "travelSearchBtnClick", button.getName());
                        filterBean.setDestination(button.getId());
                        if (filters.size() != 0) {
                            filters.clear();
                        }
                        filters.add(filterBean);
                        productFilterIntent.putParcelableArrayListExtra("filters", filters);
                        startActivity(productFilterIntent);
                    }
                });
            }
            if (data.getSale() != null && data.getSale().size() != 0) {
                final ScenicAndRouteAdv.Sale sale1 = data.getSale().get(0);
                // A null first sale leaves its card's views unset. Its click listener is still
                // attached but returns without doing anything.
                if (sale1 != null) {
                    saleTitle1.setText(sale1.getTitle() == null ? "" : sale1.getTitle());
                    saleDesc1.setText((sale1.getDeparture_place() == null ? "" : sale1.getDeparture_place()) + "出发");
                    // An empty discount hides its label and keeps its space. A null price shows an
                    // empty string; otherwise the price is formatted by CommonUtils.
                    if (StringUtils.isEmpty(sale1.getDiscount())) {
                        discountText1.setVisibility(View.INVISIBLE);
                    } else
                        discountText1.setText(sale1.getDiscount());
                    salePrice1.setText(sale1.getGalsafen_price() == null ? "" : CommonUtils.formatNumberString(sale1.getGalsafen_price()));
                    // The thumbnail loads asynchronously, with a placeholder drawable shown until
                    // it arrives.
                    getRequestManager().load(sale1.getThumb()).placeholder(R.drawable.juntupdate).into(saleImage1);
                }

                saleLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sale1 == null)
                            return;
                        Intent i = new Intent(RouteListActivity.this, RouteInfoActivity.class);
                        i.putExtra("id", sale1.getProduct_id());
                        startActivity(i);
                    }
                });

                // With a single sale, the second card is made invisible rather than gone, so the
                // first card keeps its layout position.
                if (data.getSale().size() < 2) {
                    saleLayout2.setVisibility(View.INVISIBLE);
                } else {
                    final ScenicAndRouteAdv.Sale sale2 = data.getSale().get(1);
                    if (sale2 != null) {
                        saleTitle2.setText(sale2.getTitle() == null ? "" : sale2.getTitle());
                        saleDesc2.setText((sale2.getDeparture_place() == null ? "" : sale2.getDeparture_place()) + "出发");
                        if (StringUtils.isEmpty(sale2.getDiscount())) {
                            discountText2.setVisibility(View.INVISIBLE);
                        } else
                            discountText2.setText(sale2.getDiscount());
                        salePrice2.setText(sale2.getGalsafen_price() == null ? "" : CommonUtils.formatNumberString(sale2.getGalsafen_price()));
                        getRequestManager().load(sale2.getThumb()).placeholder(R.drawable.juntupdate).into(saleImage2);
                    }
                    saleLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sale2 == null)
                                return;
                            Intent i = new Intent(RouteListActivity.this, RouteInfoActivity.class);
                            i.putExtra("id", sale2.getProduct_id());
                            startActivity(i);
                        }
                    });
                }
            } else {
                // With no sale data at all, the whole recommendation section is removed from the
                // header layout.
                headerView.findViewById(R.id.lo_des_recommend).setVisibility(View.GONE);
            }
        }
    }
}
