/*
 * Hotel variant of the filter screen. It fetches the hotel filter options (locations with
 * sub-areas, and themes), writes the user's destination, price and star, theme and sort choices
 * into the paramMap inherited from FilterFragment, and reloads results through loadData. onCreate
 * seeds the destination, and onInitView requests the options; on success it builds the popup
 * arrays and calls onInitData, which restores price and level from paramMap. Popup callbacks route
 * into onFilterItemSelected, onFilterTabSelected or applyPriceLevel, and each of these ends in
 * refreshList. Map pans run their own area-bounded search, and onFilterListLoaded appends pages to
 * the adapter and updates the count text and map markers.
 */
package com.cn.galsafen.acitvity.filterProduct;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterItem;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.FilterSelectBean;
import com.cn.jalnenex.fresh.FilterType;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.hotel.HotelSearchActivity;
import com.cn.galsafen.adapter.SpotProductAdapter;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.HotelDialogSelect;
import com.cn.prirarel.PopupSelect;
import com.cn.prirarel.PopupSelectDouble;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选页-酒店
 */
@SuppressLint("ValidFragment")
public class HotelFilterFragment extends FilterFragment {

    /**
     * Backs the result list; onFilterListLoaded clears it on the first page, and onHotelSelected
     * reads product ids from it by row position.
     */
    private SpotProductAdapter hotelAdapter;
    private TextView hotelCountText;
    /**
     * Shown only in locate mode 0 when a district is known; hidden whenever a destination or a map
     * area is chosen.
     */
    private View locateIcon;
    private String destinationId;

    /**
     * Filter options from the server, null until the options request succeeds; the destination and
     * theme click listeners check it before opening a popup.
     */
    private FilterItem.FilterHotel hotelFilter;

    /**
     * Together with selectedAreaIndex, indexes sortOptions and filterOptionsList[city] to mirror
     * the double popup's current choice; 0/0 is the initial choice.
     */
    private int selectedCityIndex = 0;
    private int selectedAreaIndex = 0;

    /**
     * "0-9999" marks "no price filter": setFilterValue adds no chip for it and
     * updatePriceLevelText treats it as unset.
     */
    private String priceRange = "0-9999";
    /**
     * An empty string means no star level is chosen.
     */
    private String starLevel = "";

    /**
     * Passed to showProducts with the next loaded page only, then reset to null in
     * onFilterListLoaded.
     */
    private String locationLabel;

    /**
     * Stores FilterType.HOTEL under "type" and the given FilterBean under "filter" in the
     * arguments bundle.
     */
    public static final HotelFilterFragment newInstance(FilterBean bean) {
        HotelFilterFragment fragment = new HotelFilterFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("type", FilterType.HOTEL);
        bundle.putParcelable("filter", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean's city id overrides any destination already in paramMap only when it is
        // non-empty.
        if (!StringUtils.isEmpty(filterBean.getCity_id())) {
            paramMap.put("destination", filterBean.getCity_id());
        }
        this.destinationId = paramMap.get("destination");
    }

    @Override
    protected void onInitView() {
        // 获取筛选条件
        HashMap<String, String> params = paramMap;
        // city_code is added only when the caller gave none and the second-to-last entry of
        // activityList is a HotelSearchActivity.
        if (!params.containsKey("city_code")
                && (GalsafenApplication.activityList.get(GalsafenApplication.activityList.size() - 2).getClass().getSimpleName()).equals(HotelSearchActivity.class.getSimpleName())) {
            params.put("city_code", GalsafenApplication.getInstance().getCityCode());
        }
        Response.Listener<FilterItem.FilterHotel> listener = new Response.Listener<FilterItem.FilterHotel>() {
            @Override
            public void onResponse(FilterItem.FilterHotel result) {
                if (result != null) {
                    hotelFilter = result;

                    // 设置目的地选项
                    filterOptionsList = new ArrayList<String[]>();
                    if (hotelFilter.getHotel_locate() != null) {
                        sortOptions = new String[hotelFilter.getHotel_locate().size()];
                        for (int i = 0; i < hotelFilter.getHotel_locate().size(); i++) {
                            sortOptions[i] = hotelFilter.getHotel_locate().get(i).getName();
                            if (null != hotelFilter.getHotel_locate().get(i) && null != hotelFilter.getHotel_locate().get(i).getData()) {
                                String[] areaNames = new String[hotelFilter.getHotel_locate().get(i).getData().size()];
                                for (int j = 0; j < hotelFilter.getHotel_locate().get(i).getData().size(); j++) {
                                    areaNames[j] = hotelFilter.getHotel_locate().get(i).getData().get(j).getName();
                                }
                                filterOptionsList.add(areaNames);
                            } else {
                                String[] areaNames = new String[0];
                                filterOptionsList.add(areaNames);
                            }
                        }

                        // 设置特色选项
                        filterValues = new String[hotelFilter.getHotel_theme().size()];
                        for (int i = 0; i < hotelFilter.getHotel_theme().size(); i++) {
                            filterValues[i] = hotelFilter.getHotel_theme().get(i).getName();
                        }
                        // Runs only after the popup arrays exist, restoring the price and level
                        // state from paramMap.
                        onInitData();

                        // If the no-data layout is already showing, the host page is revealed and
                        // the empty state kept.
                        if (noDataLayout.getVisibility() == View.VISIBLE) {
                            ((ProductFilterActivity) getActivity()).showPage();
                            showState(PageState.EMPTY);
                        }
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only records the failure; nothing is retried here.
                filterRequestFailed = true;
            }
        };

        ApiRequest<FilterItem.FilterHotel> addressRequest = new ApiRequest<FilterItem.FilterHotel>((PageLoadView) getActivity(),
                "http://search.example/api/app/search/hotel/filter/v2", params, FilterItem.FilterHotel.class, listener, errorListener);

        GalsafenApplication.getInstance().getRequestQueue().add(addressRequest);
    }

    @Override
    protected void onInitData() {
        // A preset price is applied as a chip; otherwise price is reset to the "0-9999" marker in
        // both paramMap and priceRange.
        if (paramMap.containsKey("price")) {
            setFilterValue("price", paramMap.get("price"));
        } else {
            clearFilter("price");
        }
        if (paramMap.containsKey("level")) {
            setFilterValue("level", paramMap.get("level"));
        } else {
            clearFilter("level");
        }

        updatePriceLevelText();
    }

    /**
     * Replaces the chip for the field and writes the value to paramMap. For price, the "0-9999"
     * marker removes the chip but leaves priceRange untouched, so callers that pass the marker
     * must set priceRange themselves.
     */
    private void setFilterValue(String paramField, String value) {
        if (paramField.equals("price")) {
            removeFilter("price");
            if (!value.equals("0-9999")) {
                priceRange = value;
                FilterSelectBean selectBean = new FilterSelectBean();
                selectBean.setPriceLevelSelect("price", value, CommonUtils.getLevelLabel(value));
                selectedFilters.add(selectBean);
            }
        } else if (paramField.equals("level")) {
            removeFilter("level");
            starLevel = value;
            FilterSelectBean selectBean = new FilterSelectBean();
            selectBean.setPriceLevelSelect("level", value, CommonUtils.getLevelLabel(value));
            selectedFilters.add(selectBean);
        }

        paramMap.put(paramField, value);
    }

    /**
     * For price, resets both paramMap and priceRange to the marker; for level, only removes the
     * chip, leaving paramMap and starLevel as they were.
     */
    private void clearFilter(String value) {
        if (value.equals("price")) {
            removeFilter("price");
            paramMap.put("price", "0-9999");
            priceRange = "0-9999";
        } else if (value.equals("level")) {
            removeFilter("level");
        }
    }

    /**
     * Builds the second tab label: with no price and no level it shows the default text and hides
     * the red dot; with price "100-300" only, it shows that price's label; with both set, it shows
     * the price label and the level label joined by a comma.
     */
    private void updatePriceLevelText() {
        if (priceRange.equals("0-9999") && StringUtils.isEmpty(starLevel)) {
            redPoint2.setVisibility(View.GONE);
            filterText2.setText("价格星级");
        } else {
            redPoint2.setVisibility(View.VISIBLE);
            if (!priceRange.equals("0-9999")) {
                filterText2.setText(CommonUtils.getLevelLabel(priceRange));
                if (!StringUtils.isEmpty(starLevel)) {
                    filterText2.setText(CommonUtils.getLevelLabel(priceRange) + "," + CommonUtils.getLevelLabel(starLevel));
                }
            } else {
                filterText2.setText(CommonUtils.getLevelLabel(starLevel));
            }
        }

    }

    @Override
    void initViews() {
        super.initViews();

        // In single-filter mode the map is set up and the location bar shown.
        if (((ProductFilterActivity) getActivity()).isSingleFilter()) {
            initMap();
            rootView.findViewById(R.id.lo_filter_location).setVisibility(View.VISIBLE);
        }
        locateIcon = rootView.findViewById(R.id.iv_filter_location);
        // Mode 0 shows the current district, or hides the bar when none is known. Otherwise it
        // shows the destination city and seeds locationLabel so the first loaded page passes that
        // name to showProducts.
        if (getLocateMode() == 0) {
            if (StringUtils.isEmpty(GalsafenApplication.getInstance().getDistrict())) {
                rootView.findViewById(R.id.lo_filter_location).setVisibility(View.GONE);
            } else {
                locationText.setText("当前位置：" + GalsafenApplication.getInstance().getDistrict());
                locateIcon.setVisibility(View.VISIBLE);
            }
        } else {
            locationText.setText("目的地：" + filterBean.getCityName());
            this.locationLabel = filterBean.getCityName();
            locateIcon.setVisibility(View.GONE);
        }
        // An "ids" extra on the host intent hides the location bar in every mode.
        if (getActivity().getIntent().hasExtra("ids")) {
            rootView.findViewById(R.id.lo_filter_location).setVisibility(View.GONE);
        }
        hotelCountText = (TextView) rootView.findViewById(R.id.tv_hotel_count);
        hotelCountText.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_nearby).setVisibility(View.VISIBLE);
        filterIcon2.setImageResource(R.drawable.filter_price);
        filterText2.setText("价格星级");
        filterTitles = new String[]{"价格区间", "星级"};
        // Order matters: the sort listener maps index 0 to distance ascending, 1 to price
        // ascending and 2 to price descending.
        filterKeys = new String[]{"默认排序（距离优先）", "价格由低到高", "价格由高到低"};

        hotelAdapter = new SpotProductAdapter(getActivity());

        listView.setAdapter(hotelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onHotelSelected(position);
            }
        });
    }

    @Override
    protected void onHotelSelected(int position) {
        // Ignores -1 and positions beyond the adapter's count.
        if (position != -1 && hotelAdapter != null) {
            if (hotelAdapter.getCount() > position) {
                Intent intent = new Intent(getActivity(), HotelInfoActivity.class);
                intent.putExtra("id", hotelAdapter.getProductAt(position).getId());
                // Check-in and check-out dates are forwarded unchanged from the host activity's
                // intent.
                intent.putExtra("start_date", getActivity().getIntent().getStringExtra("start_date"));
                intent.putExtra("end_date", getActivity().getIntent().getStringExtra("end_date"));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onFilterTabSelected(int index, int subIndex) {
        // Only tab 3 (theme) is handled; other indexes skip the switch and still reload.
        switch (index) {
            case 3:
                // Choosing the same theme again returns early with no reload.
                if (this.tabPosition3 == subIndex) {
                    return;
                }
                this.tabPosition3 = subIndex;
                // Index 0 removes the theme filter; any other index applies that theme's id under
                // "subject".
                if (subIndex == 0) {
                    removeFilter("subject");
                } else {
                    // 设置特色筛选
                    applySingleFilter("subject", hotelFilter.getHotel_theme().get(subIndex).getId(), hotelFilter.getHotel_theme().get(subIndex).getName(), index, 0);
                }
                updateFilterText(3, subIndex, "特色筛选", filterValues[subIndex]);
                break;

            default:
                break;
        }
        refreshList(true);
    }

    @Override
    protected void onFilterItemSelected(int index, int subIndex, int positon) {
        switch (index) {
            case 1:
                // Reselecting the current city and area returns early with no reload.
                if (selectedCityIndex == subIndex && selectedAreaIndex == positon) {
                    return;
                }
                // Area 0 moves the map to a fixed coordinate labelled "西安市". Its destination below
                // falls back to the bean's city id, or is removed when that is empty.
                if (positon == 0) {
                    locationLabel = "西安市";
                    try {
                        LatLng findValue = new LatLng(34.265731, 108.953528);
                        moveMapTo(findValue);
                        setLocateMode(1);
                        locateIcon.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Other areas parse the area's map string; when parsing yields null, the map
                    // and label stay unchanged, but the destination parameter is still switched to
                    // the area id.
                    LatLng findValue = CommonUtils
                            .parseLatLng(hotelFilter.getHotel_locate().get(subIndex).getData().get(positon).getMap());
                    if (findValue != null) {
                        try {
                            locationLabel = hotelFilter.getHotel_locate().get(subIndex).getData().get(positon).getName();
                            moveMapTo(findValue);
                            setLocateMode(1);
                            locateIcon.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Indices are stored even when the map move threw, so the popup reopens on the new
                // choice.
                selectedCityIndex = subIndex;
                selectedAreaIndex = positon;
                if (positon == 0) {
                    if (StringUtils.isEmpty(filterBean.getCity_id())) {
                        paramMap.remove("destination");
                    } else {
                        paramMap.put("destination", filterBean.getCity_id());
                    }
                } else {
                    paramMap.put("destination",
                            hotelFilter.getHotel_locate().get(subIndex).getData().get(positon).getId());
                }
                updateFilterText(1, positon, "目的地", filterOptionsList.get(subIndex)[positon]);
                break;

            default:
                break;
        }
        refreshList(true);
    }

    @Override
    protected void onInitListener() {
        filterContainer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no options yet, a loading notice is shown; with zero locations, a
                // no-results message is shown instead of the popup.
                if (null == hotelFilter || null == hotelFilter.getHotel_locate()) {
                    showFilterLoading();
                    return;
                }
                if (hotelFilter.getHotel_locate().size() == 0) {
                    CommonUtils.showMessage(getActivity(), "木有结果哦，请更换搜索条件");
                    return;
                }
                new PopupSelectDouble(getActivity(), sortOptions, filterOptionsList, selectedCityIndex,
                        selectedAreaIndex, new PopupSelectDouble.OnSingleConfirmListener() {

                    @Override
                    public void ConfirmClick(int index, int position) {

                        // Dispatches only on a real change; onFilterItemSelected repeats the same
                        // check.
                        if (selectedCityIndex != index || selectedAreaIndex != position) {
                            onFilterItemSelected(1, index, position);
                        }
                    }
                }).show();
            }
        });

        filterContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelDialogSelect levelPop = new HotelDialogSelect(getActivity(), priceRange, starLevel,
                        new HotelDialogSelect.OnButtonClickListener() {
                            @Override
                            public void onClick(String price, String level) {
                                // Confirming the same price and level does nothing, avoiding a
                                // needless reload.
                                if (priceRange.equals(price) && starLevel.equals(level)) {
                                    return;
                                }
                                applyPriceLevel(price, level);
                            }
                        });
                levelPop.show();
            }
        });

        filterContainer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == hotelFilter || null == hotelFilter.getHotel_theme()) {
                    showFilterLoading();
                    return;
                }

                // A theme list with a single entry is treated as nothing to choose and shows the
                // no-results message.
                if (hotelFilter.getHotel_theme().size() == 1) {
                    CommonUtils.showMessage(getActivity(), "木有结果哦，请更换搜索条件");
                    return;
                }
                PopupSelect specialPop = new PopupSelect(getActivity(), null, filterValues, tabPosition3,
                        new PopupSelect.OnListItemClickListener() {
                            @Override
                            public void setClick(int index) {
                                onFilterTabSelected(3, index);
                            }
                        });
                specialPop.show();
            }
        });

        filterContainer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupSelect sortPop = new PopupSelect(getActivity(), null, filterKeys, tabPosition4,
                        new PopupSelect.OnListItemClickListener() {
                            @Override
                            public void setClick(int index) {
                                switch (index) {
                                    case 0:
                                        // A latitude of exactly 0 counts as no location fix, so
                                        // distance sort is refused and nothing changes.
                                        if (GalsafenApplication.getInstance().getLatitude() == 0) {
                                            CommonUtils.showMessage(getActivity(), "定位失败，请打开定位");
                                            return;
                                        }
                                        if (GalsafenApplication.getInstance().getLatitude() != 0) {
                                            // Sends the device position as "[lat,lng]", e.g.
                                            // "[34.2,108.9]", for distance ordering.
                                            paramMap.put("bmap",
                                                    "[" + GalsafenApplication.getInstance().getLatitude() + ","
                                                            + GalsafenApplication.getInstance().getLontitude() + "]");
                                        }
                                        paramMap.put("field", "distance");
                                        paramMap.put("order", "asc");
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
                                // The sort index is stored before the label update so that the
                                // popup reopens on it.
                                tabPosition4 = index;
                                updateFilterText(4, index, "排序", filterKeys[index]);
                                refreshList(true);
                            }
                        });
                sortPop.show();
            }
        });

        locateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in locate mode 0 does the icon refresh the text from getCurrentKey, or
                // report that locating failed.
                if (getLocateMode() == 0) {
                    if (!StringUtils.isEmpty(getCurrentKey())) {
                        locationText.setText("当前位置：" + getCurrentKey());
                    } else {
                        CommonUtils.showMessage(getActivity(), "定位失败");
                    }
                }
            }
        });

    }

    @Override
    protected void onFilterValueChanged(String paramField, String value) {
        if (paramField.equals("price")) {
            applyPriceLevel(value, starLevel);
        } else if (paramField.equals("level")) {
            applyPriceLevel(priceRange, value);
        }
    }

    /**
     * Order: price first, then level (set when non-empty, else its chip cleared), then both fields
     * are assigned directly, because setFilterValue leaves priceRange untouched for the marker.
     * Example: from "100-300"/"3" to ("0-9999",""), both chips are removed, paramMap price becomes
     * "0-9999", and the label returns to the default.
     */
    private void applyPriceLevel(String price, String level) {
        if (priceRange.equals(price) && starLevel.equals(level)) {
            return;
        } else if (priceRange.equals(price) && starLevel.equals(level)) {
            return;
        }

        setFilterValue("price", price);

        if (!StringUtils.isEmpty(level)) {
            setFilterValue("level", level);
        } else {
            clearFilter("level");
        }

        priceRange = price;
        starLevel = level;

        updatePriceLevelText();
        refreshList(true);
    }

    @Override
    protected void onFilterListLoaded(FilterListBean filterData) {
        // Page 1 means a fresh query, so the old rows are dropped before appending.
        if (pageIndex == 1) {
            hotelAdapter.removeAllItems();
            listView.setAdapter(hotelAdapter);
        }

        // Advances after each loaded page so the next load asks for the following one.
        pageIndex++;

        listView.onFinishLoading(true, filterData.getProduct());
        // Paging stops once the server's total equals the rows held: with num 25 and 25 rows
        // loaded, there are no more items.
        if (filterData.getNum() == hotelAdapter.getCount()) {
            listView.setHasMoreItems(false);
            this.allLoaded = true;
        } else {
            listView.setHasMoreItems(true);
            this.allLoaded = false;
        }
        hotelCountText.setVisibility(View.VISIBLE);
        hotelCountText.setText("当前范围内查询到" + hotelAdapter.getCount() + "家酒店");
        // The pending label goes with this page only and is then cleared.
        if (locationLabel != null) {
            showProducts(hotelAdapter.getItems(), locationLabel);
            locationLabel = null;
        } else {
            showProducts(hotelAdapter.getItems(), null);
        }
    }

    @Override
    protected void onMapStatusChanged(LatLng northeast, LatLng southwest) {
        super.onMapStatusChanged(northeast, southwest);

        // The viewport diagonal in km; for example, corners 150,000 m apart give 150, above the
        // 100 km limit, so the search is refused.
        if (DistanceUtil.getDistance(northeast, southwest) / 1000 > 100) {
            CommonUtils.showMessage(getActivity(), "当前屏幕显示过大，请缩小屏幕");
            return;
        }
        // Turns the visible area into a search: no destination, first page, map mode, the
        // northeast corner as centre, the diagonal in km as distance, sorted by ascending
        // distance. These entries stay in paramMap for later loads until overwritten.
        paramMap.remove("destination");
        paramMap.put("pageIndex", "1");
        paramMap.put("is_map", "Y");
        paramMap.put("bmap", "[" + northeast.latitude + "," + northeast.longitude + "]");
        paramMap.put("order", "asc");
        paramMap.put("distance", (DistanceUtil.getDistance(northeast, southwest) / 1000) + "");
        paramMap.put("field", "distance");
        // The destination popup and label return to their first entry, since the map area now
        // decides the results.
        selectedCityIndex = 0;

        updateFilterText(1, selectedCityIndex, "目的地", "目的地");
        locateIcon.setVisibility(View.GONE);
        setLocateMode(0);

        Response.Listener<FilterListBean> listener = new Response.Listener<FilterListBean>() {
            @Override
            public void onResponse(FilterListBean result) {
                // Clears the distance chip and area choice, and sets pageIndex to 1 so
                // onFilterListLoaded replaces the rows instead of appending.
                removeFilter("distance");
                updateFilterText(1, 0, "目的地", "目的地");
                selectedAreaIndex = 0;

                pageIndex = 1;
                if (result == null) {
                    showState(PageState.NET_ERROR);
                } else {
                    // Loads only when both the total and the product list are present; otherwise
                    // it shows the empty state with a count message.
                    if ((result.getNum() != 0) && (result.getProduct() != null)) {
                        pageIndex = 1;
                        onFilterListLoaded(result);
                        showState(PageState.LIST);
                    } else {
                        CommonUtils.showMessage(getActivity(), "暂无查询结果");
                        hotelCountText.setText("当前屏幕范围内没有酒店");
                        showState(PageState.EMPTY);
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        // Uses the loading-dialog mode, and errors are silently ignored.
        ApiRequest<FilterListBean> bhotelRequest = new ApiRequest<FilterListBean>(
                (PageLoadView) getActivity(), ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                "http://search.example/api/app/search/hotel/v3",
                paramMap, FilterListBean.class, listener, errorListener);

        GalsafenApplication.getInstance().getRequestQueue().add(bhotelRequest);

    }

    /**
     * Does nothing before paramMap exists; an empty keyword removes the keyword filter, then the
     * list reloads.
     */
    public void setKeyword(String keyword) {

        if (paramMap != null) {
            if (StringUtils.isEmpty(keyword)) {
                paramMap.remove("keyword");
            } else {
                paramMap.put("keyword", keyword);
            }

            refreshList(true);
        }
    }

    /**
     * Hides the count text until onFilterListLoaded shows it again with the new total.
     */
    private void refreshList(boolean showLoading) {
        hotelCountText.setVisibility(View.GONE);

        loadData(showLoading);
    }
}
