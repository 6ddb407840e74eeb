/*
 * Runs a hotel search screen that collects check-in and check-out dates, a picked city or located
 * position, a keyword and a price and star filter, and lists recommended hotels split into tabs.
 * onCreate starts four independent Volley requests (ads, holiday prices, tab definitions and the
 * recommended list), and their callbacks fill fields and views in whatever order they arrive.
 * Dates, filter and city live in activity fields: the picker screens update them through
 * onActivityResult, and onClick reads them to build searchFilterBean for ProductFilterActivity.
 * Each tab's results are cached, so switching back to a tab shows them without a new request. A
 * scroll listener moves the tab bar between two holders to pin it at the top.
 */
package com.cn.galsafen.acitvity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ButtonBean;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.HotelSearchTab;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.SubjectBean;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.adapter.SpotProductAdapter;
import com.cn.galsafen.base.TextCallback;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.DateCompareUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.HotelDialogSelect;
import com.cn.prirarel.PullableScrollView;
import com.cn.prirarel.ScrollListView;
import com.cn.prirarel.SlideShow;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelSearchActivity extends BaseActivity {
    private int pinOffset;

    private DatePriceList datePriceList;
    private FilterBean searchFilterBean;
    private ArrayList<FilterBean> filterBeans;

    /**
     * Dates are kept in the form that CommonUtils' Chinese-date helpers produce, and are converted
     * with toStandardDate only when they are passed to other screens.
     */
    private String checkInDate, checkOutDate;
    /**
     * Nights used whenever check-out is reset from check-in; the default of 1 puts check-out on
     * the day after check-in.
     */
    private int nightCount = 1;
    /**
     * City picked in CitySelectActivity; null when no city was picked or a successful location
     * cleared it, in which case the search keeps the destination already on searchFilterBean.
     */
    private ButtonBean selectedCity = null;
    /**
     * Keyword returned by HotelChannelSearchActivity; null after the clear button is pressed or
     * when that screen returns no keyword.
     */
    private String searchFilter;
    /**
     * Which end of the stay the calendar was opened for: 1 for check-in, 2 for check-out, 0 before
     * any calendar was opened. onClick sets it, and the calendar result reads it.
     */
    private int dateChoosing = 0;

    private ImageView clearKeywordButton, clearLevelButton;
    private TextView dateSummaryText, checkInAddressText, checkOutAddressText;
    private TextView daysInfoText, totalDateText, keywordText, locationText;
    private TextView priceStarText;
    private PullableScrollView scrollView;
    private ScrollListView resultList;
    private SpotProductAdapter resultAdapter;

    private View slideAdLayout;
    private LinearLayout.LayoutParams adLayoutParams;
    private SlideShow slideShow;
    /**
     * Number of ads in the last ad response; onResume restarts the slideshow only when it is above
     * one.
     */
    private int slideCount;

    private View tabBar, tabLayout0, tabLayout1, tabLayout2, tabLayout3;
    private View tabIndicator0, tabIndicator1, tabIndicator2, tabIndicator3;
    private TextView tabTitle0, tabTitle1, tabTitle2, tabTitle3;
    private LinearLayout tabBarUpHolder, tabBarDownHolder;
    /**
     * Cached hotel lists for tabs 0 to 3. Null means the tab has not yet received a non-empty
     * result, so selecting it sends a request.
     */
    private List<ProductList> tabProducts0, tabProducts1;
    private List<ProductList> tabProducts2, tabProducts3;
    /**
     * Tab definitions from the server; entry i backs tab view i+1, and tab 0 is the recommended
     * list.
     */
    private ArrayList<HotelSearchTab> searchTabs;

    /**
     * A price of "0-9999" with an empty level is the state that applyPriceFilter treats as no
     * price or star filter.
     */
    private String priceRange = "0-9999", starLevel = "";
    /**
     * Index of the highlighted tab, 0 being the recommended list.
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_hotel_search, "酒店");
        // initFilter runs before initViews because locate(), called at the end of initViews,
        // writes into searchFilterBean from its callback.
        initFilter();
        initViews();
        bindListeners();
        loadAdvertisements();
        loadHolidayCalendar();
        loadSearchTabs();
        // The first list load uses the recommended parameters, so it does not need searchTabs,
        // which stays null until loadSearchTabs answers.
        loadHotels(true, 0);
    }

    private void initViews() {
        resultList = (ScrollListView) findViewById(R.id.lv_pub_search);
        scrollView = (PullableScrollView) findViewById(R.id.sv);
        dateSummaryText = (TextView) findViewById(R.id.pub_introduction_right);
        totalDateText = (TextView) findViewById(R.id.tv_totalDate);
        priceStarText = (TextView) findViewById(R.id.tv_hotel_search_price_star);
        checkInAddressText = (TextView) findViewById(R.id.date_in_address);
        checkOutAddressText = (TextView) findViewById(R.id.date_out_address);
        daysInfoText = (TextView) findViewById(R.id.days_info);
        locationText = (TextView) findViewById(R.id.pub_map);
        keywordText = (TextView) findViewById(R.id.date_search_keywords_editText);
        tabBar = findViewById(R.id.lo_tab);
        tabBarDownHolder = (LinearLayout) findViewById(R.id.lo_tab_down);
        tabBarUpHolder = (LinearLayout) findViewById(R.id.lo_tab_up);
        slideAdLayout = findViewById(R.id.ll_slide_ad);
        clearKeywordButton = (ImageView) findViewById(R.id.del_keyword);
        clearLevelButton = (ImageView) findViewById(R.id.del_level);

        // Check-in defaults to today and check-out to today plus nightCount; each date label shows
        // the date without its first five characters, through toMonthDay.
        checkInDate = CommonUtils.getCurrentChineseDate();
        dateSummaryText.setText(toMonthDay(checkInDate));
        checkOutDate = CommonUtils.addDaysToChineseDate(checkInDate, nightCount);
        daysInfoText.setText(toMonthDay(checkOutDate));

        // With the default of one night the check-out label shows 明天.
        showCheckOutLabel();
        // Night count followed by 晚; with the defaults this reads 1晚.
        totalDateText.setText(CommonUtils.daysBetweenChineseDates(checkInDate, checkOutDate) + "晚");

        /** 广告条桌面适配 屏幕适配 通过屏幕宽度得到高 **/
        final WindowManager wm_ad = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width_ad = wm_ad.getDefaultDisplay().getWidth();
        /** 子活动页滚动广告条 **/
        slideShow = new SlideShow(this, slideAdLayout, R.drawable.pindao_moren, width_ad * 150 / 720);
        resultAdapter = new SpotProductAdapter(this);
        resultList.setAdapter(resultAdapter);

        adLayoutParams = (LinearLayout.LayoutParams) slideAdLayout.getLayoutParams();
        // locate runs last because its callback writes locationText and searchFilterBean, and both
        // are set up by this point.
        locate();
    }

    /**
     * Creates a fresh filter bean and an empty filter list. locate calls this again after a
     * successful location, which drops any city, keyword and sort fields set on the previous bean.
     */
    private void initFilter() {
        filterBeans = new ArrayList<>();
        searchFilterBean = new FilterBean();
        searchFilterBean.setType("hotel");
        // locate restores this same destination value when positioning fails.
        searchFilterBean.setDestination("369");
        pinOffset = CommonUtils.dpToPx(this, 140.0F);
    }


    @Override
    protected void retryLoading() {
        // A retry reloads the ads, the recommended list and the tabs, but not the holiday
        // calendar.
        if (CommonUtils.isNetworkConnected(this)) {
            loadAdvertisements();
            loadHotels(true, 0);
            loadSearchTabs();
        } else {
            toast("请连接网络");
        }
    }

    /**
     * 获取后台维护的节假日数据
     */
    private void loadHolidayCalendar() {
        Type priceType = new TypeToken<ArrayList<DatePriceBean>>() {
        }.getType();
        ApiRequest<ArrayList<DatePriceBean>> request = new ApiRequest<ArrayList<DatePriceBean>>(
                this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_HOLIDAY_CALENDAR, null, priceType, new Response.Listener<ArrayList<DatePriceBean>>() {
            @Override
            public void onResponse(ArrayList<DatePriceBean> priceList) {
                handleHolidays(priceList);
            }

            public void handleHolidays(ArrayList<DatePriceBean> priceList) {
                // Holiday data is kept only when the list is non-empty and its first entry's date
                // differs from "1970-1-1". Otherwise datePriceList keeps its earlier value, null
                // unless loaded before, and the calendar receives that.
                if (priceList != null && priceList.size() != 0) {
                    if (!priceList.get(0).getDate().equals("1970-1-1")) {
                        datePriceList = new DatePriceList();
                        datePriceList.setDatepriceList(priceList);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取tab标题和tab的ids
     */
    private void loadSearchTabs() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_type", "hotel");

        Type priceType = new TypeToken<ArrayList<HotelSearchTab>>() {
        }.getType();
        ApiRequest<ArrayList<HotelSearchTab>> request = new ApiRequest<ArrayList<HotelSearchTab>>(
                this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.HOTEL_SEARCH_TAB, params, priceType, new Response.Listener<ArrayList<HotelSearchTab>>() {
            @Override
            public void onResponse(ArrayList<HotelSearchTab> tabs) {
                handleTabs(tabs);
            }

            public void handleTabs(ArrayList<HotelSearchTab> response) {
                // Only a list of exactly three tabs is accepted, matching tab views 1 to 3. Any
                // other count leaves the tab click listeners unset, so selectTab cannot be
                // reached.
                if (response != null && response.size() != 0 && response.size() == 3) {
                    showSearchTabs(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void showSearchTabs(ArrayList<HotelSearchTab> tabs) {
        // Stored before the clicks are bound because loadHotels reads searchTabs for tabs 1 to 3.
        searchTabs = tabs;
        tabBar.setVisibility(View.VISIBLE);

        tabLayout0 = findViewById(R.id.lo_hotel_search_tab0);
        tabLayout1 = findViewById(R.id.lo_hotel_search_tab1);
        tabLayout2 = findViewById(R.id.lo_hotel_search_tab2);
        tabLayout3 = findViewById(R.id.lo_hotel_search_tab3);

        tabIndicator0 = findViewById(R.id.v_hotel_search_tab0);
        tabIndicator1 = findViewById(R.id.v_hotel_search_tab1);
        tabIndicator2 = findViewById(R.id.v_hotel_search_tab2);
        tabIndicator3 = findViewById(R.id.v_hotel_search_tab3);

        tabTitle3 = (TextView) findViewById(R.id.tv_hotel_search_tab3);
        tabTitle2 = (TextView) findViewById(R.id.tv_hotel_search_tab2);
        tabTitle1 = (TextView) findViewById(R.id.tv_hotel_search_tab1);
        tabTitle0 = (TextView) findViewById(R.id.tv_hotel_search_tab0);

        // Server title 0 goes on tab view 1, and so on; tab 0 keeps its layout title. An empty
        // server title leaves that view's layout text.
        if (!StringUtils.isEmpty(tabs.get(0).getTitle())) {
            tabTitle1.setText(tabs.get(0).getTitle());
        }
        if (!StringUtils.isEmpty(tabs.get(1).getTitle())) {
            tabTitle2.setText(tabs.get(1).getTitle());
        }
        if (!StringUtils.isEmpty(tabs.get(2).getTitle())) {
            tabTitle3.setText(tabs.get(2).getTitle());
        }

        // Clicks are bound only here, after all tab views are looked up, so selectTab never sees
        // null tab views.
        bindTabClicks();
    }

    private void bindTabClicks() {
        tabLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tabLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tabLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        tabLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });
    }

    /**
     * Clicking the already highlighted tab does nothing. Otherwise all four titles and indicators
     * are reset, the chosen tab is highlighted, and its cached list is shown; without a cache the
     * list is emptied and a request is sent.
     */
    private void selectTab(int position) {
        if (selectedTab != position) {
            // selectedTab must change before loadHotels, which picks the tab ids with selectedTab
            // - 1. The response also reaches the adapter only if selectedTab still matches.
            selectedTab = position;
            tabTitle0.setTextColor(getResources().getColor(R.color.gred));
            tabTitle1.setTextColor(getResources().getColor(R.color.gred));
            tabTitle2.setTextColor(getResources().getColor(R.color.gred));
            tabTitle3.setTextColor(getResources().getColor(R.color.gred));
            tabIndicator0.setVisibility(View.INVISIBLE);
            tabIndicator1.setVisibility(View.INVISIBLE);
            tabIndicator2.setVisibility(View.INVISIBLE);
            tabIndicator3.setVisibility(View.INVISIBLE);

            switch (position) {
                case 0:
                    tabTitle0.setTextColor(getResources().getColor(R.color.blue_word));
                    tabIndicator0.setVisibility(View.VISIBLE);
                    if (tabProducts0 == null) {
                        // With position 0, loadHotels takes the recommended branch even though
                        // haveSort is false.
                        loadHotels(false, position);
                        resultAdapter.setItems(new ArrayList<ProductList>());
                    } else {
                        resultAdapter.setItems(tabProducts0);
                    }
                    break;
                case 1:
                    tabTitle1.setTextColor(getResources().getColor(R.color.blue_word));
                    tabIndicator1.setVisibility(View.VISIBLE);
                    if (tabProducts1 == null) {
                        // Tabs 1 to 3 move a pinned tab bar back into the list flow before the
                        // list is emptied; tab 0 does not.
                        unpinTabBar();
                        loadHotels(false, position);
                        resultAdapter.setItems(new ArrayList<ProductList>());
                    } else {
                        resultAdapter.setItems(tabProducts1);
                    }
                    break;
                case 2:
                    tabTitle2.setTextColor(getResources().getColor(R.color.blue_word));
                    tabIndicator2.setVisibility(View.VISIBLE);
                    if (tabProducts2 == null) {
                        unpinTabBar();
                        loadHotels(false, position);
                        resultAdapter.setItems(new ArrayList<ProductList>());
                    } else {
                        resultAdapter.setItems(tabProducts2);
                    }
                    break;
                case 3:
                    tabTitle3.setTextColor(getResources().getColor(R.color.blue_word));
                    tabIndicator3.setVisibility(View.VISIBLE);
                    if (tabProducts3 == null) {
                        unpinTabBar();
                        loadHotels(false, position);
                        resultAdapter.setItems(new ArrayList<ProductList>());
                    } else {
                        resultAdapter.setItems(tabProducts3);
                    }
                    break;
            }

        }
    }

    /**
     * Uses one of two parameter sets. Tabs 1 to 3 (haveSort false and position not 0) send that
     * tab's ids; every other call, including the first load and tab 0, sends recommended=Y. Both
     * sort by sort, descending, and add the position only when a latitude is known.
     */
    private void loadHotels(boolean haveSort, final int position) {
        showPage();
        HashMap<String, String> params = new HashMap<String, String>();
        if (!haveSort && position != 0) {
            // For tab 2, selectedTab is 2, so searchTabs.get(1), the second server tab, supplies
            // the ids.
            params.put("ids", searchTabs.get(selectedTab - 1).getIds().toString());
            // A latitude of exactly 0 is taken as no fix, and bmap is then omitted; otherwise bmap
            // reads "[lat,lng]".
            if (GalsafenApplication.getInstance().getLatitude() != 0) {
                params.put("bmap", "[" + GalsafenApplication.getInstance().getLatitude() + "," + GalsafenApplication.getInstance().getLontitude() + "]");
            }
            params.put("field", "sort");
            params.put("order", "desc");
        } else {
            params.put("recommended", "Y");
            params.put("field", "sort");
            params.put("order", "desc");
            if (GalsafenApplication.getInstance().getLatitude() != 0) {
                params.put("bmap", "[" + GalsafenApplication.getInstance().getLatitude() + "," + GalsafenApplication.getInstance().getLontitude() + "]");
            }
        }
        ApiRequest<FilterListBean> request = new ApiRequest<FilterListBean>(
                this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, "http://search.travel.example/api/app/search/hotel/v3",
                params, FilterListBean.class, new Response.Listener<FilterListBean>() {
            @Override
            public void onResponse(FilterListBean filterListBean) {
                handleResponse(filterListBean);
            }

            public void handleResponse(FilterListBean filterListBean) {
                // A null body shows the no-data state, while a network or parse error shows the
                // no-connection state.
                if (filterListBean != null) {
                    showHotelList(filterListBean, position);
                } else {
                    showNoData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNoConnect();
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void showHotelList(FilterListBean filterListBean, int position) {
        List<ProductList> products = filterListBean.getProduct();
        // A missing or empty product list changes nothing. The cache stays null, so the tab
        // refetches the next time it is selected, and the list keeps what it showed.
        if (products != null && products.size() != 0) {
            tabBar.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    tabProducts0 = products;
                    break;
                case 1:
                    tabProducts1 = products;
                    break;
                case 2:
                    tabProducts2 = products;
                    break;
                case 3:
                    tabProducts3 = products;
                    break;
                default:
                    break;
            }
            // A response that arrives after the user switched tabs is cached but not shown, so a
            // slow request cannot overwrite the current tab's list.
            if (selectedTab == position) {
                resultAdapter.setItems(products);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is removed before restarting, so a resume never leaves two timers cycling;
        // with zero or one ad the slideshow stays stopped.
        slideShow.removeHandler();
        if (slideCount > 1) {
            slideShow.reStartHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slideshow stops cycling while the screen is not in the foreground.
        slideShow.removeHandler();
    }


    private void loadAdvertisements() {
        Type dataType = new TypeToken<ArrayList<SubjectBean>>() {
        }.getType();
        ApiRequest<ArrayList<SubjectBean>> request = new ApiRequest<ArrayList<SubjectBean>>(this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.HOTEL_ADV, null, dataType, new Response.Listener<ArrayList<SubjectBean>>() {
            @Override
            public void onResponse(ArrayList<SubjectBean> response) {
                handleAdvertisements(response);
            }

            public void handleAdvertisements(ArrayList<SubjectBean> response) {
                slideShow.showAdv(response);
                // A null response counts as zero ads; the count is used at the next onResume.
                slideCount = response == null ? 0 : response.size();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }


    private void bindListeners() {
        resultList.setDividerHeight(1);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked row's position, used to look up its product in the adapter.
                ProductList product = resultAdapter.getProductAt(arg2);
                StatService.onEvent(HotelSearchActivity.this, "pubSearchListClick", product.getTitle());
                Intent intent = new Intent(HotelSearchActivity.this, HotelInfoActivity.class);
                if (product != null) {
                    final Bundle bundle = new Bundle();
                    // The hotel detail screen receives the stay dates in standard form and the
                    // product id as a string, under "rdate", "ldate" and "id".
                    bundle.putString("rdate", CommonUtils.toStandardDate(checkInDate));
                    bundle.putString("ldate", CommonUtils.toStandardDate(checkOutDate));
                    bundle.putString("id", product.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        scrollView.setOnScrollListener(new PullableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int top) {
                // Once the scroll offset reaches the top of the in-list holder, the bar moves into
                // the fixed upper holder with a white background; scrolling back above moves it
                // down. The parent checks make each move happen once per crossing, and
                // removeAllViews relies on each holder containing only the bar.
                if (top >= tabBarDownHolder.getTop()) {
                    if (tabBar.getParent() == tabBarDownHolder) {
                        tabBarDownHolder.removeAllViews();
                        tabBarUpHolder.addView(tabBar);
                        tabBar.setBackgroundResource(com.yunhetong.sdk.R.color.white);
                    }
                } else {
                    unpinTabBar();
                }
            }
        });

        keywordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotelSearchActivity.this, HotelChannelSearchActivity.class);
                // Passes the current keyword and the picked city's code so the search screen can
                // start from them.
                if (searchFilter != null && !StringUtils.isEmpty(searchFilter)) {
                    intent.putExtra("hotel_search_filter", searchFilter);
                }
                if (selectedCity != null && !StringUtils.isEmpty(selectedCity.getCity_code())) {
                    intent.putExtra("city_code", selectedCity.getCity_code());
                }
                HotelSearchActivity.this.startActivityForResult(intent, NewContants.HOTEL_SEARCH_FILTER_RESULT);
                // The keyword is blanked as the search screen opens; the
                // HOTEL_SEARCH_FILTER_RESULT branch restores it only when a keyword comes back.
                keywordText.setText("");
            }
        });

        clearKeywordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The keyword on searchFilterBean is left as it is; pub_search overwrites it from
                // keywordText.
                searchFilter = null;
                keywordText.setText(null);
                clearKeywordButton.setVisibility(View.GONE);
            }
        });

        clearLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Resets to the no-filter values, so applyPriceFilter shows the placeholder text.
                applyPriceFilter("0-9999", null);
                clearLevelButton.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Reverses the pin done in onScroll: the bar moves from the upper holder back into the in-list
     * holder, and its rounded background is restored. Nothing happens if the bar is not pinned.
     */
    public void unpinTabBar() {
        if (tabBar.getParent() == tabBarUpHolder) {
            tabBarUpHolder.removeAllViews();
            tabBarDownHolder.addView(tabBar);
            tabBar.setBackgroundResource(R.drawable.shape_up_radius);
        }
    }


    public void locate() {
        // pub_search compares against this exact text to block searching until a location result
        // arrives.
        locationText.setText("正在为您定位，请稍等");
        initLocation();
        getLocation(new TextCallback() {
            @Override
            public void onText(String content) {
                // "1" and "2" are the failure results handled here. Both show a toast, fall back
                // to the shown name 西安 and restore the default destination; any other text is
                // taken as the located city name.
                if (content.equals("1")) {
                    toast("定位失败，请检查网络");
                    locationText.setText("西安");
                    searchFilterBean.setDestination("369");
                } else if (content.equals("2")) {
                    toast("定位失败，请确保开启定位服务");
                    locationText.setText("西安");
                    searchFilterBean.setDestination("369");
                } else {
                    // A located city resets the filter: initFilter replaces searchFilterBean and
                    // empties filterBeans. The chosen price and level are copied onto the new bean,
                    // and the destination is cleared so the search uses the located
                    // position.
                    initFilter();
                    searchFilterBean.setPrice(priceRange);
                    searchFilterBean.setLevel(starLevel);
                    selectedCity = null;
                    locationText.setText(content);
                    searchFilterBean.setDestination("");
                }
            }
        });
    }


    /**
     * 获取Intent传递过来的参数
     **/

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Dispatches by request code: CITY_NUM for the city picker, 0 for the calendar and
        // HOTEL_SEARCH_FILTER_RESULT for the keyword search. resultCode is not checked, so a
        // cancelled picker shows only as a missing extra.
        switch (requestCode) {
            case NewContants.CITY_NUM:  //关键字搜索的地址选择
                if (data != null && data.getParcelableExtra("city") != null) {
                    // A picked city only updates the shown name here; its id, code and map go into
                    // searchFilterBean when pub_search is pressed.
                    selectedCity = (ButtonBean) data.getParcelableExtra("city");
                    locationText.setText(selectedCity.getName());
                }
                break;
            case 0:
                if (data != null && data.getStringExtra("CALENDAR_VIEW") != null) {
                    final String dateSelected = CommonUtils.toChineseDate(data.getStringExtra("CALENDAR_VIEW"));
                    // dateChoosing tells which end of the stay the returned date belongs to.
                    switch (dateChoosing) {
                        case 1: // 日历选择 入住日期
                            checkInDate = dateSelected;
                            dateSummaryText.setText(toMonthDay(dateSelected));
                            // If today is day D and the picked date is D+1, moving it back one day
                            // equals today, so the label is 明天; D+2 gives 后天, and later dates show
                            // the weekday name.
                            if (CommonUtils.getCurrentChineseDate().equals(dateSelected)) {
                                checkInAddressText.setText("今天");
                            } else if (CommonUtils.getCurrentChineseDate().equals(CommonUtils.addDaysToChineseDate(dateSelected, -1))) {
                                checkInAddressText.setText("明天");
                            } else if (CommonUtils.getCurrentChineseDate().equals(CommonUtils.addDaysToChineseDate(dateSelected, -2))) {
                                checkInAddressText.setText("后天");
                            } else {
                                checkInAddressText.setText(CommonUtils.getChineseWeekdayName(dateSelected));
                            }
                            // Runs after checkInDate is updated, so any reset check-out is
                            // computed from the new check-in.
                            handleDateChange(dateSelected, 1);
                            break;
                        case 2: // 日历选择 离店日期
                            checkOutDate = dateSelected;
                            daysInfoText.setText(toMonthDay(dateSelected));
                            if (CommonUtils.getCurrentChineseDate().equals(dateSelected)) {
                                checkOutAddressText.setText("今天");
                            } else if (CommonUtils.getCurrentChineseDate().equals(CommonUtils.addDaysToChineseDate(dateSelected, -1))) {
                                checkOutAddressText.setText("明天");
                            } else if (CommonUtils.getCurrentChineseDate().equals(CommonUtils.addDaysToChineseDate(dateSelected, -2))) {
                                checkOutAddressText.setText("后天");
                            } else {
                                checkOutAddressText.setText(CommonUtils.getChineseWeekdayName(dateSelected));
                            }
                            handleDateChange(dateSelected, 2);
                            break;
                        default:
                            break;
                    }
                    // The night count is recomputed after any adjustment made by handleDateChange,
                    // so it reflects the final pair of dates.
                    totalDateText.setText(CommonUtils.daysBetweenChineseDates(checkInDate, checkOutDate) + "晚");
                }
                break;
            case NewContants.HOTEL_SEARCH_FILTER_RESULT:
                if (data != null && data.getStringExtra("hotel_search_filter") != null) {
                    searchFilter = data.getStringExtra("hotel_search_filter");
                    keywordText.setText(searchFilter);
                    clearKeywordButton.setVisibility(View.VISIBLE);
                } else {
                    // A return without a keyword clears searchFilter; the visible text was already
                    // blanked when the search screen opened.
                    searchFilter = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The check-out label reads 明天 or 后天 when check-out is one or two days after today, and the
     * weekday name otherwise.
     */
    private void showCheckOutLabel() {
        // Check-out is compared with today after shifting it back one or two days.
        if (CommonUtils.getCurrentChineseDate().equals(CommonUtils.addDaysToChineseDate(checkOutDate, -1))) {
            checkOutAddressText.setText("明天");
        } else if (CommonUtils.getCurrentChineseDate().equals(CommonUtils.addDaysToChineseDate(checkOutDate, -2))) {
            checkOutAddressText.setText("后天");
        } else {
            checkOutAddressText.setText(CommonUtils.getChineseWeekdayName(checkOutDate));
        }
    }

    /**
     * Keeps check-out after check-in; position 1 means check-in just changed, 2 means check-out
     * just changed.
     */
    private void handleDateChange(String dateSelected, int position) {
        switch (position) {
            case 1:
                // If the new check-in is on or after check-out, check-out moves to check-in plus
                // nightCount. For example, check-in D+3 with check-out D+2 gives a check-out of
                // D+4.
                if (DateCompareUtils.isNotBefore(dateSelected, checkOutDate)) {
                    checkOutDate = CommonUtils.addDaysToChineseDate(checkInDate, nightCount);
                    daysInfoText.setText(toMonthDay(checkOutDate));
                    showCheckOutLabel();
                }
                break;
            case 2:
                // A check-out that is not after check-in is replaced in the same way, and the user
                // is told that check-out must follow check-in.
                if (DateCompareUtils.isNotBefore(checkInDate, dateSelected)) {
                    checkOutDate = CommonUtils.addDaysToChineseDate(checkInDate, nightCount);
                    daysInfoText.setText(toMonthDay(checkOutDate));
                    showCheckOutLabel();
                    toast("离店日期必须在入住日期之后");
                    return;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Dispatches clicks by view id; each picker opened with startActivityForResult answers in
     * onActivityResult.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.location_set:
            case R.id.pub_map:
                intent = new Intent(HotelSearchActivity.this, CitySelectActivity.class);
                startActivityForResult(intent, NewContants.CITY_NUM);
                break;

            case R.id.day_bar_start: // 入住日期
                intent = new Intent(HotelSearchActivity.this, CalendarActivity.class);
                intent.putExtra("type", "hotel");
                intent.putExtra("dateChoose", "1");
                // datePriceList may still be null if the holiday request has not succeeded.
                intent.putExtra("NewDatePricelist", datePriceList);
                intent.putExtra("startime", CommonUtils.toStandardDate(checkInDate));
                startActivityForResult(intent, 0);
                // Set after the calendar is launched; the result arrives later in
                // onActivityResult, by which time the value is in place.
                dateChoosing = 1;
                break;

            case R.id.days_bar_end: // 离店日期
                intent = new Intent(HotelSearchActivity.this, CalendarActivity.class);
                intent.putExtra("type", "hotel");
                intent.putExtra("dateChoose", "2");
                intent.putExtra("NewDatePricelist", datePriceList);
                intent.putExtra("startime", CommonUtils.toStandardDate(checkInDate));
                // The check-out calendar receives both dates, with check-in as its start.
                intent.putExtra("endtime", CommonUtils.toStandardDate(checkOutDate));
                startActivityForResult(intent, 0);
                dateChoosing = 2;
                break;

            case R.id.lo_hotel_search_price_star_bar:
                // The dialog opens with the current price and level, and the pair it returns goes
                // through applyPriceFilter.
                new HotelDialogSelect(this, priceRange, starLevel, new HotelDialogSelect.OnButtonClickListener() {
                    @Override
                    public void onClick(String p, String l) {
                        applyPriceFilter(p, l);
                    }
                }).show();
                break;


            case R.id.iv_location:// 定位
                locate();
                // The destination is cleared at once here, as well as in locate's success branch.
                searchFilterBean.setDestination("");
                break;


            case R.id.pub_search:// 确定搜索
                if (locationText.getText().toString().equals("正在为您定位，请稍等")) {
                    toast("正在定位请稍等");
                    return;
                } else {
                    StatService.onEvent(this, "pubSearchClick", "keywords:" + keywordText.getText().toString());
                    // A picked city supplies its id and map; its code and name are copied only
                    // when the city has a code.
                    if (selectedCity != null) {
                        searchFilterBean.setCity_id(selectedCity.getId());
                        if (!StringUtils.isEmpty(selectedCity.getCity_code())) {
                            searchFilterBean.setCity_code(selectedCity.getCity_code());
                            searchFilterBean.setCityName(selectedCity.getName());
                        }
                        searchFilterBean.setMapStr(selectedCity.getMap());
                    }
                    searchFilterBean.setKeyword(keywordText.getText().toString());
                    // This search sorts by distance, ascending, while the in-screen list sorts by
                    // sort, descending.
                    searchFilterBean.setField("distance");
                    searchFilterBean.setOrder("asc");
                    // filterBeans holds at most one entry. The previous bean is removed before
                    // adding, so repeated searches do not grow the list.
                    if (filterBeans.size() == 1) {
                        filterBeans.remove(0);
                    }
                    filterBeans.add(searchFilterBean);

                    intent = new Intent(HotelSearchActivity.this, ProductFilterActivity.class);
                    intent.putParcelableArrayListExtra("filters", filterBeans);
                    intent.putExtra("start_date", CommonUtils.toStandardDate(checkInDate));
                    intent.putExtra("end_date", CommonUtils.toStandardDate(checkOutDate));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Stores the choice in the fields and on searchFilterBean, then updates the summary text.
     * Price "0-9999" with an empty level shows the grey placeholder; a price alone shows its
     * label; a level alone shows its label; both show "price,level". The clear button is shown for
     * any non-default choice and is hidden only by its own click.
     */
    private void applyPriceFilter(String price, String level) {
        priceRange = price;
        starLevel = level;
        searchFilterBean.setPrice(price);
        searchFilterBean.setLevel(level);
        if (price.equals("0-9999") && StringUtils.isEmpty(level)) {
            priceStarText.setText("价格，星级");
            priceStarText.setTextColor(getResources().getColor(R.color.line_color));
        } else {
            clearLevelButton.setVisibility(View.VISIBLE);
            if (!price.equals("0-9999")) {
                priceStarText.setText(CommonUtils.getLevelLabel(price));
                if (!StringUtils.isEmpty(level)) {
                    priceStarText.setText(CommonUtils.getLevelLabel(price) + "," + CommonUtils.getLevelLabel(level));
                }
            } else {
                priceStarText.setText(CommonUtils.getLevelLabel(level));
            }
            priceStarText.setTextColor(getResources().getColor(R.color.used));
        }
    }

    /**
     * Drops the first five characters of the date; the date must be at least five characters long,
     * or substring throws.
     */
    private String toMonthDay(String date) {
        return date.substring(5, date.length());
    }
}
