/*
 * Hosts one product-list tab per filter type supplied by SearchFilterHelper, each a FilterFragment
 * inside a ViewPager. onCreate puts any saved "filters" list back into the intent before the
 * helper reads it, and both save methods write that list back out. With a single type the tab
 * strip is hidden; hotel, scenic and route types then also get a keyword search bar, and hotel and
 * scenic types get a map toggle, as long as the intent has no "ids" extra. The title-bar map and
 * share buttons act on the fragment of the current page. Page changes save a visit-count record,
 * and hotel search results return through onActivityResult to the first fragment.
 */
package com.cn.galsafen.acitvity.filterProduct;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CountInfo;
import com.cn.jalnenex.fresh.FilterType;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.ChannelSearchActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.hotel.HotelChannelSearchActivity;
import com.cn.galsafen.base.SimplePageView;
import com.cn.galsafen.order.SearchFilterHelper;
import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.MViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterActivity extends BaseActivity implements SimplePageView {

    public boolean loaded = true;
    /**
     * False while the list is shown; LocateClick flips it each time.
     */
    private boolean mapMode = false;
    private SearchFilterHelper filterHelper;
    private boolean singleFilter = false;//只有一个筛选模块时true
    private ArrayList<FilterFragment> fragments;
    private MyAdapter pagerAdapter;
    private MViewPager viewPager;
    private ArrayList<String> titles;
    private LinearLayout stubLayout;
    private TextView keywordView;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved list has to be back in the intent before SearchFilterHelper is built, because
        // the helper reads its filters from the intent.
        if (savedInstanceState != null)
            getIntent().putParcelableArrayListExtra("filters", savedInstanceState.getParcelableArrayList("filters"));
        filterHelper = new SearchFilterHelper(this, getIntent());
        showShareIcon();
        // The layout must be set before initFilters, which looks up the tab strip, the pager and
        // the view stub.
        setContentViewItem(R.layout.activity_product_filter, filterHelper.getTitle());
        initFilters();
        filterHelper.putPageType(getIntent().getIntExtra("locate", 0));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both save overloads store the same intent list under "filters", which onCreate reads
        // back.
        outState.putParcelableArrayList("filters", getIntent().getParcelableArrayListExtra("filters"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putParcelableArrayList("filters", getIntent().getParcelableArrayListExtra("filters"));
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void LocateClick() {
        StatService.onEvent(this, "filterCheckMap", "");
        // The icon and share button are set for the mode being entered: entering map mode shows
        // the list icon and hides share, and leaving it shows the map icon and share again. Only
        // the current page's fragment is toggled.
        if (mapMode) {
            ivLocate.setImageResource(R.drawable.title_map);
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivLocate.setImageResource(R.drawable.title_list);
            ivShare.setVisibility(View.GONE);
        }
        mapMode = !mapMode;
        pagerAdapter.getFragment(viewPager.getCurrentItem()).toggleMapView();
    }

    @Override
    protected void ShareClick() {
        pagerAdapter.getFragment(viewPager.getCurrentItem()).shareList();
    }

    private void initFilters() {
        titles = filterHelper.getTypeNames();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.filter_list_tabs);
        viewPager = (MViewPager) findViewById(R.id.vp_filter_list);

        // The first type decides the single-filter layout; when there are several tabs it is not
        // used.
        final FilterType type = filterHelper.getFilterTypes().get(0);

        if (titles.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            // The map toggle appears only for a single hotel or scenic list that was not opened
            // with explicit "ids".
            if ((type.equals(FilterType.HOTEL) || type.equals(FilterType.SCENIC))
                    && !getIntent().hasExtra("ids"))
                showLocateIcon();
            if ((type.equals(FilterType.HOTEL) || type.equals(FilterType.SCENIC)
                    || type.equals(FilterType.ROUTE)) && !getIntent().hasExtra("ids")) {
                // keywordView is assigned only here, when the stub is inflated. The hotel result
                // handled in onActivityResult can only come from the click listener set up in this
                // branch.
                stubLayout = (LinearLayout) ((ViewStub) findViewById(R.id.stub_import)).inflate();
                keywordView = (TextView) stubLayout.findViewById(R.id.tv_keyword);
                // The title stays in the layout but invisible, leaving its space to the keyword
                // bar.
                tvTitle.setVisibility(View.INVISIBLE);
                if (type.equals(FilterType.HOTEL)) {
                    // With no hotel keyword the field is left empty with no hint, unlike the
                    // scenic and route branches.
                    if (!StringUtils.isEmpty(filterHelper.getFilter(FilterType.HOTEL).getKeyword())) {
                        keyword = filterHelper.getFilter(FilterType.HOTEL).getKeyword();
                        keywordView.setText(filterHelper.getFilter(FilterType.HOTEL).getKeyword());

                    }
                    stubLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProductFilterActivity.this, HotelChannelSearchActivity.class);
                            // The current keyword is passed on so the search page can start from
                            // it; an empty keyword sends no extra.
                            if (!StringUtils.isEmpty(keyword)) {
                                intent.putExtra("hotel_search_filter", keyword);
                            }
                            startActivityForResult(intent, NewContants.HOTEL_SEARCH_FILTER_RESULT);
                        }
                    });
                }
                if (type.equals(FilterType.SCENIC)) {
                    if (!StringUtils.isEmpty(filterHelper.getFilter(FilterType.SCENIC).getKeyword())) {
                        keyword = filterHelper.getFilter(FilterType.SCENIC).getKeyword();
                        keywordView.setText(filterHelper.getFilter(FilterType.SCENIC).getKeyword());
                    } else {
                        keywordView.setHint(R.string.scenic_search);
                    }
                    // When the search page is already the previous activity, the user goes back to
                    // it instead of opening a second copy; otherwise a scenic search is opened for
                    // a result.
                    stubLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //当上一个页面也是景区搜索页时，直接返回
                            if (GalsafenApplication.activityList.get(GalsafenApplication.activityList.size() - 2)
                                    .getClass().equals(ChannelSearchActivity.class)) {
                                onBackPressed();
                            } else {
                                Intent intent = new Intent(ProductFilterActivity.this, ChannelSearchActivity.class);
                                intent.putExtra("type", "scenic");
                                startActivityForResult(intent, NewContants.SCENIC_SEARCH_FILTER_RESULT);
                            }
                        }
                    });
                }
                if (type.equals(FilterType.ROUTE)) {
                    if (!StringUtils.isEmpty(filterHelper.getFilter(FilterType.ROUTE).getKeyword())) {
                        keyword = filterHelper.getFilter(FilterType.ROUTE).getKeyword();
                        keywordView.setText(filterHelper.getFilter(FilterType.ROUTE).getKeyword());
                    } else {
                        keywordView.setHint(R.string.route_search);
                    }
                    // This uses the same back-or-open choice as the scenic bar; the search page
                    // gets the route filter's route type as its "type".
                    stubLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //当上一个页面也是路线搜索页时，直接返回
                            if (GalsafenApplication.activityList.get(GalsafenApplication.activityList.size() - 2)
                                    .getClass().equals(ChannelSearchActivity.class)) {
                                onBackPressed();
                            } else {
                                Intent intent = new Intent(ProductFilterActivity.this, ChannelSearchActivity.class);
                                intent.putExtra("type", filterHelper.getFilter(FilterType.ROUTE).getRoute_type());
                                startActivityForResult(intent, NewContants.ROUTE_SEARCH_FILTER_RESULT);
                            }
                        }
                    });
                }
            }
            // Set for any single-type page, not only the three types that get a keyword bar.
            singleFilter = true;
        }

        // A list opened with explicit "ids" never offers sharing, whatever the number of tabs.
        if (getIntent().hasExtra("ids"))
            ivShare.setVisibility(View.GONE);

        //添加筛选列表
        fragments = new ArrayList<>();
        // Fragments are created up front in the helper's type order. Each type gets its own
        // factory with that type's filter; a type outside these six adds no fragment.
        for (int i = 0; i < filterHelper.getFilterTypes().size(); i++) {
            if (filterHelper.getFilterTypes().get(i).equals(FilterType.HOTEL)) {
                fragments.add(HotelFilterFragment.newInstance(filterHelper.getFilter(FilterType.HOTEL)));
            } else if (filterHelper.getFilterTypes().get(i).equals(FilterType.SCENIC)) {
                fragments.add(ScenicFilterFragment.newInstance(filterHelper.getFilter(FilterType.SCENIC)));
            } else if (filterHelper.getFilterTypes().get(i).equals(FilterType.ROUTE)) {
                fragments.add(RouteFilterFragment.create(filterHelper.getFilter(FilterType.ROUTE)));
            } else if (filterHelper.getFilterTypes().get(i).equals(FilterType.SCENIC_HOTEL)) {
                fragments.add(ScenicHotelFilterFragment.newInstance(filterHelper.getFilter(FilterType.SCENIC_HOTEL)));
            } else if (filterHelper.getFilterTypes().get(i).equals(FilterType.PC)) {
                fragments.add(PCFilterFragment.newInstance(filterHelper.getFilter(FilterType.PC)));
            } else if (filterHelper.getFilterTypes().get(i).equals(FilterType.SELF_DRIVE)) {
                fragments.add(SelfDriveFilterFragment.newInstance(filterHelper.getFilter(FilterType.SELF_DRIVE)));
            }
        }

        // The adapter's page count comes from titles, while the pages themselves come from the
        // fragments list.
        pagerAdapter = new MyAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);

        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }
        tabLayout.setupWithViewPager(viewPager);

        // Opens on the page index the helper reports.
        viewPager.setCurrentItem(filterHelper.getLocate());
        // Only page selection is handled. The visit time of the page being left is recorded first,
        // then the helper is told the new page type.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                recordCount();
                filterHelper.putPageType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the stored fragment instances instead of creating new ones, so getFragment lets the
     * activity reach the exact fragment shown on a page.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private ArrayList<FilterFragment> fragments;

        public MyAdapter(FragmentManager fm, List<String> titles, ArrayList<FilterFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        public FilterFragment getFragment(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Clones the shared countInfo, fills in page type, keyword, start time and stay time, saves it
     * and keeps its id. Stay time is whole seconds with a floor of 1: after 4.5 s it is "4", and
     * after 0.3 s or 1.8 s it is "1". start_time is reset so the next page is timed from now. Any
     * exception is ignored, so page switching still goes ahead.
     */
    private void recordCount() {
        if (null != countInfo) {
            try {
                CountInfo copyCountInfo = (CountInfo) countInfo.clone();
                copyCountInfo.setPage_info(getIntent().getStringExtra("page_type"));
                copyCountInfo.setKeyword(getIntent().getStringExtra("keyword"));
                copyCountInfo.setTime(GalsafenApplication.sdf.format(start_time));
                copyCountInfo.setStay_time((System.currentTimeMillis() - start_time) / 1000 > 1
                        ? (System.currentTimeMillis() - start_time) / 1000 + "" : "1");
                start_time = System.currentTimeMillis();
                if (copyCountInfo.save()) {
                    GalsafenApplication.CountId.add(copyCountInfo.getId());
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * True when the activity was built with exactly one filter type.
     */
    public boolean isSingleFilter() {
        return singleFilter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only the hotel keyword search is handled. A missing result or extra clears the keyword.
        // Casting the first fragment is valid here because that search is launched only from the
        // single-hotel layout, whose one page is the hotel fragment.
        switch (requestCode) {
            case NewContants.HOTEL_SEARCH_FILTER_RESULT:
                if (data != null && data.getStringExtra("hotel_search_filter") != null) {
                    keyword = data.getStringExtra("hotel_search_filter");
                    keywordView.setText(keyword);
                } else {
                    keyword = "";
                    keywordView.setText("");
                }

                ((HotelFilterFragment) fragments.get(0)).setKeyword(keyword);
                break;
            default:
                break;
        }
    }
}
