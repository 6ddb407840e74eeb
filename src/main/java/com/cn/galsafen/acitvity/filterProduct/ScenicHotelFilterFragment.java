/*
 * Lists scenic-spot-with-hotel products with a theme tab, a two-column feature tab (trip days and
 * hotel star level) and a price sort tab, each writing its choice into paramMap before
 * loadData(true). onInitView fetches theme names and trip-day values. Its reply fills
 * filterTitles, playDays and multiSelectItems, and until it arrives the tab 2 and tab 3 click
 * handlers show the loading toast. The feature tab goes through onFilterRangeSelected, which
 * onFilterPositionChanged also reuses to clear one column. onFilterListLoaded appends pages and
 * stops paging once the adapter holds the server's total.
 */
package com.cn.galsafen.acitvity.filterProduct;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterItem;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.FilterType;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.adapter.ScenicSpotAdapter;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.PopupSelect;
import com.cn.prirarel.PopupSelectDouble;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ScenicHotelFilterFragment extends FilterFragment {

    /**
     * Null until the filter request succeeds; the click handlers test it before opening a popup.
     */
    private FilterItem.FilterScenicHotel hotelFilter;
    private ScenicSpotAdapter adapter;
    /**
     * Two columns for PopupSelectDouble, in the order of filterValues: trip days first, star
     * levels second.
     */
    private ArrayList<String[]> multiSelectItems;
    private String[] playDays;
    private String[] starLevels;
    /**
     * rangeIndex stores the position from the last confirm and is passed back to the popup when it
     * next opens.
     */
    private int dayIndex = 0, levelIndex = 0, rangeIndex = 0;
    /**
     * selectedIndices[0] indexes playDays and selectedIndices[1] indexes starLevels; 0 in either
     * column means that filter is off.
     */
    private int[] selectedIndices = {0, 0};

    /**
     * Builds the fragment with the SCENIC_HOTEL type under "type" and the given FilterBean under
     * "filter".
     */
    public static final ScenicHotelFilterFragment newInstance(FilterBean filterBean) {
        ScenicHotelFilterFragment f = new ScenicHotelFilterFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("type", FilterType.SCENIC_HOTEL);
        bundle.putParcelable("filter", filterBean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    void initViews() {
        super.initViews();
        // Tab 1 is hidden. Tab 2 becomes the theme tab, and tab 3 becomes the feature tab whose
        // columns are titled by filterValues.
        filterContainer1.setVisibility(View.GONE);
        filterIcon2.setImageResource(R.drawable.filter_theme);
        filterText2.setText("主题");
        sortOptions = new String[]{"国内游", "出境游", "周边游"};
        filterValues = new String[]{"行程天数", "酒店等级"};
        // There is no distance sort here; positions 0 to 2 match the sort switch in
        // onInitListener.
        filterKeys = new String[]{"默认排序", "价格由低到高", "价格由高到低"};

        adapter = new ScenicSpotAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView reports id -1 for header and footer rows, so those taps are ignored.
                // Other rows open the product at that position.
                if (position != AdapterView.INVALID_POSITION && id != -1L) {
                    Intent intent = new Intent(getActivity(), ScenicHotelInfoActivity.class);
                    intent.putExtra("id", adapter.getProduct(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        // This constructor takes no loading mode, and the host is cast to PageLoadView, so any
        // other host throws ClassCastException.
        ApiRequest request = new ApiRequest<>(
                (PageLoadView) getActivity(),
                "http://search.tours.example/api/app/search/scenic_hotel/filter/v1",
                paramMap, FilterItem.FilterScenicHotel.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        applyHotelData((FilterItem.FilterScenicHotel) response);
                    }

                    public void applyHotelData(FilterItem.FilterScenicHotel bean) {
                        hotelFilter = bean;
                        // filterTitles entry i names theme list entry i, and onFilterTabSelected
                        // relies on this pairing.
                        filterTitles = new String[hotelFilter.getScenic_hotel_theme().size()];
                        for (int i = 0; i < hotelFilter.getScenic_hotel_theme().size(); i++) {
                            filterTitles[i] = hotelFilter.getScenic_hotel_theme().get(i).getName();
                        }
                        multiSelectItems = new ArrayList<String[]>();
                        playDays = new String[hotelFilter.getScenic_hotel_play_day().size()];
                        for (int i = 0; i < hotelFilter.getScenic_hotel_play_day().size(); i++) {
                            playDays[i] = hotelFilter.getScenic_hotel_play_day().get(i);
                        }
                        // These labels are fixed. Index 0 means no limit, and each index i from 1
                        // to 4 is sent as level i + 1 in onFilterRangeSelected.
                        starLevels = new String[]{"不限", "二星/经济", "三星/舒适", "四星/高档", "五星/豪华"};
                        // Added after both arrays are filled, with playDays first to match
                        // filterValues.
                        multiSelectItems.add(playDays);
                        multiSelectItems.add(starLevels);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the flag is set, and hotelFilter keeps its earlier value. If no reply has
                // ever succeeded, tabs 2 and 3 keep showing the loading toast.
                filterRequestFailed = true;
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onFilterListLoaded(FilterListBean filterListBean) {
        // Page 1 is a fresh query, so earlier rows are dropped before this page is added.
        if (pageIndex == 1) {
            adapter.removeAllItems();
            listView.setAdapter(adapter);
        }
        pageIndex++;
        listView.onFinishLoading(true, filterListBean.getProduct());
        // Paging ends when the adapter count equals the server's total. Example: a total of 12
        // with pages of 10 ends on the second reply, at count 12.
        if (filterListBean.getNum() == adapter.getCount()) {
            listView.setHasMoreItems(false);
            allLoaded = true;
        } else {
            listView.setHasMoreItems(true);
            allLoaded = false;
        }
    }

    @Override
    protected void onFilterTabSelected(int nextTab, int position) {
        // There is no same-position check, so picking the current theme again still reloads.
        if (nextTab == 2) {
            tabPosition2 = position;
            updateFilterText(2, tabPosition2, "主题", filterTitles[tabPosition2]);
            if (position == 0) {
                removeFilter("subject");
            } else {
                // The position indexes the theme list directly, matching filterTitles.
                applySingleFilter("subject", hotelFilter.getScenic_hotel_theme().get(position).getId(), hotelFilter.getScenic_hotel_theme().get(position).getName(), nextTab, 0);
            }
        }
        loadData(true);
    }

    @Override
    protected void onFilterPositionChanged(int tab, int position) {
        // 清除行程天数或酒店等级中的一项
        if (tab == 3) {
            // Position 1 clears the trip-day column and position 2 clears the star column, keeping
            // the other one. Example: selectedIndices {3, 2} with position 1 gives {0, 2}, so
            // play_day is removed and level 3 is kept.
            if (position == 1) {
                onFilterRangeSelected(tab, 1, new int[]{0, selectedIndices[1]});
            } else if (position == 2) {
                onFilterRangeSelected(tab, 0, new int[]{selectedIndices[0], 0});
            }
        }
    }

    @Override
    protected void onFilterRangeSelected(int nextTab, int position, int[] indices) {
        if (nextTab == 3) {
            rangeIndex = position;
            // The array is stored by reference, not copied, and it is what the popup receives on
            // its next open.
            selectedIndices = indices;
            updateFilterTextRange(3, indices, "特色筛选", playDays[indices[0]] + "天", starLevels[indices[1]]);
            if (indices[0] == 0) {
                removeFilter("play_day");
            } else {
                // The trip-day filter passes 1 as its last argument and the star filter passes 2.
                applyMultiFilter("play_day", hotelFilter.getScenic_hotel_play_day().get(indices[0]) + "", hotelFilter.getScenic_hotel_play_day().get(indices[0]) + "天", nextTab, 1);
            }
            // Star index i from 1 to 4 sends level i + 1, and index 0 removes level.
            switch (indices[1]) {
                case 0:
                    removeFilter("level");
                    break;
                case 1:
                    applyMultiFilter("level", "2", starLevels[1], nextTab, 2);
                    break;
                case 2:
                    applyMultiFilter("level", "3", starLevels[2], nextTab, 2);
                    paramMap.put("level", "3");
                    break;
                case 3:
                    applyMultiFilter("level", "4", starLevels[3], nextTab, 2);
                    paramMap.put("level", "4");
                    break;
                case 4:
                    applyMultiFilter("level", "5", starLevels[4], nextTab, 2);
                    paramMap.put("level", "5");
                    break;
            }
        }
        loadData(true);
    }

    @Override
    protected void onInitListener() {
        filterContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotelFilter != null && hotelFilter.getScenic_hotel_theme() != null) {
                    new PopupSelect(getActivity(), null, filterTitles, tabPosition2, new PopupSelect.OnListItemClickListener() {
                        @Override
                        public void setClick(int position) {
                            onFilterTabSelected(2, position);
                        }
                    }).show();
                } else {
                    showFilterLoading();
                }
            }
        });

        filterContainer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feature popup needs a non-empty trip-day list, because its first column is
                // built from it.
                if (hotelFilter != null && !CommonUtils.isListEmpty(hotelFilter.getScenic_hotel_play_day())) {
                    // The popup receives the last confirmed rangeIndex and selectedIndices.
                    new PopupSelectDouble(getActivity(), filterValues, multiSelectItems, rangeIndex, selectedIndices, new PopupSelectDouble.OnMultipleConfirmListener() {
                        @Override
                        public void ConfirmClick(int position, int[] indexs) {
                            onFilterRangeSelected(3, position, indexs);
                        }
                    }).show();
                } else {
                    showFilterLoading();
                }
            }
        });

        filterContainer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupSelect(getActivity(), null, filterKeys, tabPosition4, new PopupSelect.OnListItemClickListener() {
                    @Override
                    public void setClick(int position) {
                        // State and text are set before paramMap changes. All three sort positions
                        // have a case, so each one updates paramMap.
                        tabPosition4 = position;
                        updateFilterText(4, tabPosition4, "排序", filterKeys[position]);
                        switch (tabPosition4) {
                            case 0:
                                paramMap.remove("field");
                                paramMap.remove("order");
                                break;
                            case 1:
                                paramMap.put("field", "price");
                                paramMap.put("order", "asc");
                                break;
                            case 2:
                                paramMap.put("field", "price");
                                paramMap.put("order", "desc");
                                break;
                        }
                        loadData(true);
                    }
                }).show();

            }
        });
    }
}
