/*
 * Shows tour route products that match a query held in paramMap, with four popup filters:
 * destination (route type plus city), trip length in days, features (travel style plus theme) and
 * price sort. onInitView fetches the filter options. Its success callback stores them in route,
 * builds the day, style and theme arrays, builds the city lists through setListeners, and then
 * calls onInitData to restore the selections already in paramMap. Each popup confirm edits
 * paramMap through applySingleFilter, applyMultiFilter, removeFilter or put, then calls
 * loadData(true). onFilterListLoaded adds each returned page to the list. initViews must set
 * sortOptions before onInitData reads its length.
 */
package com.cn.galsafen.acitvity.filterProduct;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.fresh.ButtonBean;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterItem;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.FilterType;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.adapter.RouteSpotAdapter;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.PopupSelect;
import com.cn.prirarel.PopupSelectDouble;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选 - 旅游线路
 */
@SuppressLint("ValidFragment")
public class RouteFilterFragment extends FilterFragment {

    /**
     * Filter options from the server. It stays null until the request succeeds, so the
     * destination, day and feature tabs check it and show a loading state until then.
     */
    private FilterItem.FilterRoute route;
    private RouteSpotAdapter adapter;
    /**
     * 目的地城市列表
     */
    private List<ButtonBean> cities;
    /**
     * routeTypeIndex of -1 means no route type is chosen, which is case -1 in
     * onFilterItemSelected. destinationIndex indexes the city list of the chosen type, where 0
     * means no destination filter.
     */
    private int routeTypeIndex = -1, destinationIndex = 0;
    /**
     * selectedIndexes holds one index per feature column as {style, theme}, and 0 in either slot
     * removes that filter. natureIndex records the column the feature popup last confirmed.
     */
    private int natureIndex = 0, selectedIndexes[] = {0, 0};
    /**
     * Positions in natureNames match the switch cases in onFilterRangeSelected. themeNames follows
     * the order of route.getRoute_theme(), so one index picks both the label and the theme id.
     */
    private String[] natureNames, themeNames;
    /**
     * Stores FilterType.ROUTE under "type" and the FilterBean under "filter". The capacity of 1 is
     * only the starting size, and the Bundle grows to hold the second entry.
     */
    public static final RouteFilterFragment create(FilterBean response) {
        RouteFilterFragment fragment = new RouteFilterFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("type", FilterType.ROUTE);
        args.putParcelable("filter", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initViews() {
        super.initViews();
        // A route_type already in paramMap fixes the first popup column to that one label.
        // onInitData and onFilterItemSelected treat this as single-type mode. Any other route_type
        // value leaves sortOptions unassigned here.
        if (paramMap.containsKey("route_type")) {
            if (paramMap.get("route_type").equals("foreign"))
                sortOptions = new String[]{"出境游"};
            else if (paramMap.get("route_type").equals("inland"))
                sortOptions = new String[]{"国内游"};
            else if (paramMap.get("route_type").equals("around"))
                sortOptions = new String[]{"周边游"};
        } else
            sortOptions = new String[]{"国内游", "出境游", "周边游"};
        // filterValues are the column headers of the feature popup. Positions 0 to 2 of filterKeys
        // match the cases of the sort listener in onInitListener.
        filterValues = new String[]{"方式", "主题"};
        filterKeys = new String[]{"默认排序", "价格由低到高", "价格由高到低"};

        adapter = new RouteSpotAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks reported with a position or id of -1 do not open a detail screen.
                if (position != -1 && id != -1) {
                    Intent toDetailActivity = new Intent(getActivity(),
                            RouteInfoActivity.class);
                    toDetailActivity.putExtra("id", adapter.getProduct(position)
                            .getId());
                    startActivity(toDetailActivity);
                }
            }
        });
    }

    @Override
    protected void onInitView() {
        // Sends the current paramMap asynchronously. The error listener only sets
        // filterRequestFailed, so route stays null and the filter tabs keep showing the loading
        // state.
        ApiRequest<FilterItem.FilterRoute> request = new ApiRequest<>((PageLoadView) getActivity(), "http://search.tours.example/api/app/search/route/filter/v1", paramMap,
                FilterItem.FilterRoute.class, new Response.Listener<FilterItem.FilterRoute>() {
            @Override
            public void onResponse(FilterItem.FilterRoute response) {
                onRouteLoaded(response);
            }
            public void onRouteLoaded(FilterItem.FilterRoute response) {
                route = response;
                // Index 0 of the day list is treated as no day limit in onFilterTabSelected.
                filterTitles = route.getRoute_play_day();
                selectedOptionsList = new ArrayList<>();
                natureNames = new String[]{"不限", "跟团游", "自由行", "自驾游", "当地玩乐", "半自由行"};
                themeNames = new String[route.getRoute_theme().size()];
                for (int i = 0; i < route.getRoute_theme().size(); i++) {
                    themeNames[i] = route.getRoute_theme().get(i).getName();
                }
                selectedOptionsList.add(natureNames);
                selectedOptionsList.add(themeNames);
                // Must run before onInitData, because onInitData reads cities and the selection
                // code reads filterOptionsList.
                setListeners();
                onInitData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                filterRequestFailed = true;
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onInitData() {
        //设置线路类型和目的地的选择
        int tripIndex = 0, placeIndex = 0;
        String tripType = paramMap.get("route_type");
        String destination = paramMap.get("destination");

        // Multi-type mode. Example: route_type "foreign" and a destination whose id matches abroad
        // entry 3 give tripIndex 1 and placeIndex 3, and the tab shows that city's name. If no id
        // matches, placeIndex stays 0.
        if(sortOptions.length > 1){
            //线路类型索引
            if (tripType != null) {
                if (tripType.equals("inland"))
                    tripIndex = 0;
                else if (tripType.equals("foreign"))
                    tripIndex = 1;
                else if (tripType.equals("around"))
                    tripIndex = 2;

                // Set only when route_type is present; otherwise routeTypeIndex keeps -1.
                routeTypeIndex = tripIndex;
            }

            if (destination != null) {
                // The loops do not break, so if ids repeat, the last matching entry sets the index
                // and label.
                switch (tripIndex) {
                    case 0:
                        //目的地城市索引
                        for (int i = 0; i< route.getRoute_city().getInland().size();i++){
                            if (route.getRoute_city().getInland().get(i).getId().equals(destination)) {
                                placeIndex = i;
                                updateFilterText(1, placeIndex, "目的地", route.getRoute_city().getInland().get(i).getName());
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i< route.getRoute_city().getAbroad().size();i++){
                            if (route.getRoute_city().getAbroad().get(i).getId().equals(destination)) {
                                placeIndex = i;
                                updateFilterText(1, placeIndex, "目的地", route.getRoute_city().getAbroad().get(i).getName());
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i< route.getRoute_city().getSurround().size();i++){
                            if (route.getRoute_city().getSurround().get(i).getId().equals(destination)) {
                                placeIndex = i;
                                updateFilterText(1, placeIndex, "目的地", route.getRoute_city().getSurround().get(i).getName());
                            }
                        }
                        break;
                }
            }
            destinationIndex = placeIndex;
        }else{
            // Single-type mode: cities was set by setListeners, and is empty when the server has no
            // city of that type. An unmatched destination keeps the previous destinationIndex.
            for (int i = 0; i < cities.size(); i++)
                if (cities.get(i).getId().equals(destination))
                    destinationIndex = i;
            // With an empty cities list, destinationIndex 0 fails this check, so get(0) is never
            // called.
            if (destinationIndex < cities.size())
                updateFilterText(1, destinationIndex, "目的地", cities.get(destinationIndex).getName());
        }
    }

    @Override
    protected void onFilterListLoaded(FilterListBean response) {
        // pageIndex 1 marks the first page of a new query, so old rows are dropped before new ones
        // are added. pageIndex then moves on once per page.
        if (pageIndex == 1) {
            adapter.removeAllItems();
            listView.setAdapter(adapter);
        }
        pageIndex++;
        listView.onFinishLoading(true, response.getProduct());
        // The server's total is compared with the rows held so far. Example: a total of 45 with 45
        // rows loaded turns off further paging.
        if (response.getNum() == adapter.getCount()) {
            listView.setHasMoreItems(false);
            allLoaded = true;
        } else {
            listView.setHasMoreItems(true);
            allLoaded = false;
        }
    }

    @Override
    protected void onFilterTabSelected(int type, int pos) {
        // Type 2 is the day tab. Picking the position already shown returns early with no reload.
        // Other types skip this block and go straight to the reload.
        if (type == 2) {
            if (tabPosition2 == pos)
                return;
            tabPosition2 = pos;
            // Example: filterTitles[pos] of 5 shows "5天". Position 0 removes play_day instead of
            // filtering.
            updateFilterText(2, pos, "时间天数", filterTitles[pos] + "天");

            if (pos == 0)
                removeFilter("play_day");
            else
                applySingleFilter("play_day", "" + filterTitles[pos], filterTitles[pos] + "天", type, 0);
        }
        loadData(true);
    }

    @Override
    protected void onFilterItemSelected(int type, int firstIndex, int secondIndex) {
        if (type == 1) {
            routeTypeIndex = firstIndex;
            destinationIndex = secondIndex;

            // A single city list means single-type mode. The label comes from the list named by
            // route_type, while the filter value comes from cities. setListeners pointed cities at
            // that same list.
            if (filterOptionsList.size() == 1) {
                if (paramMap.get("route_type").equals("inland"))
                    updateFilterText(1, secondIndex, "目的地", route.getRoute_city().getInland().get(secondIndex).getName());
                else if (paramMap.get("route_type").equals("foreign"))
                    updateFilterText(1, secondIndex, "目的地", route.getRoute_city().getAbroad().get(secondIndex).getName());
                else if (paramMap.get("route_type").equals("around"))
                    updateFilterText(1, secondIndex, "目的地", route.getRoute_city().getSurround().get(secondIndex).getName());

                if (secondIndex == 0)
                    //移除目的地不限
                    removeFilter("destination");
                else
                    applySingleFilter("destination", cities.get(secondIndex).getId(), cities.get(secondIndex).getName(), type, 1);
            } else {
                // The first index picks the city list. -1 clears route_type and destination and
                // blanks the destination label.
                switch (routeTypeIndex) {
                    case -1:
                        removeFilter("route_type");
                        removeFilter("destination");
                        updateFilterText(1, 0, "目的地", "");
                        break;
                    case 0: {
                        //国内
                        paramMap.put("route_type", "inland");
                        if (secondIndex == 0)
                            //移除目的地不限
                            removeFilter("destination");
                        else
                            applySingleFilter("destination", route.getRoute_city().getInland().get(secondIndex).getId(), route.getRoute_city().getInland().get(secondIndex).getName(), type, 1);
                        // The label is set even for index 0, using the name of the list's first
                        // entry.
                        updateFilterText(1, secondIndex, "目的地", route.getRoute_city().getInland().get(secondIndex).getName());
                    }
                    break;
                    case 1: {
                        //出境
                        paramMap.put("route_type", "foreign");
                        if (secondIndex == 0)
                            //移除目的地不限
                            removeFilter("destination");
                        else
                            applySingleFilter("destination", route.getRoute_city().getAbroad().get(secondIndex).getId(), route.getRoute_city().getAbroad().get(secondIndex).getName(), type, 1);
                        updateFilterText(1, secondIndex, "目的地", route.getRoute_city().getAbroad().get(secondIndex).getName());
                    }
                    break;
                    case 2: {
                        //周边
                        paramMap.put("route_type", "around");
                        if (secondIndex == 0)
                            //移除目的地不限
                            removeFilter("destination");
                        else
                            applySingleFilter("destination", route.getRoute_city().getSurround().get(secondIndex).getId(), route.getRoute_city().getSurround().get(secondIndex).getName(), type, 1);
                        updateFilterText(1, secondIndex, "目的地", route.getRoute_city().getSurround().get(secondIndex).getName());
                    }
                    break;
                }
            }
        }
        loadData(true);
    }

    @Override
    protected void onFilterRangeSelected(int type, int optionIndex, int[] valueIndexes) {
        // Type 3 is the feature popup. Style 3 sets is_self_drive to "Y" and clears
        // offered_nature, and every other case clears is_self_drive, so at most one of the two
        // keys is set. Example: {2, 0} sets offered_nature to free_walk and removes subject.
        if(type == 3){
            natureIndex = optionIndex;
            // Keeps the caller's array as the popup's next starting selection.
            selectedIndexes = valueIndexes;
            switch (valueIndexes[0]) {
                case 0:
                    removeFilter("offered_nature");
                    removeFilter("is_self_drive");
                    break;
                case 1:
                    applyMultiFilter("offered_nature", "group", natureNames[1], type, 1);
                    removeFilter("is_self_drive");
                    break;
                case 2:
                    applyMultiFilter("offered_nature", "free_walk", natureNames[2], type, 1);
                    removeFilter("is_self_drive");
                    break;
                case 3:
                    applyMultiFilter("is_self_drive", "Y", natureNames[3], type, 1);
                    removeFilter("offered_nature");
                    break;
                case 4:
                    applyMultiFilter("offered_nature", "local_play", natureNames[4], type, 1);
                    removeFilter("is_self_drive");
                    break;
                case 5:
                    applyMultiFilter("offered_nature", "half_free_walk", natureNames[5], type, 1);
                    removeFilter("is_self_drive");
                    break;
            }

            // Theme index 0 removes subject, so the server's first theme acts as the no-theme
            // entry. Any other index uses that theme's id and name in slot 2.
            if (valueIndexes[1] == 0)
                removeFilter("subject");
            else
                applyMultiFilter("subject", route.getRoute_theme().get(valueIndexes[1]).getId(), route.getRoute_theme().get(valueIndexes[1]).getName(), type, 2);
            // Example: {2, 0} labels the tab with natureNames[2] and themeNames[0].
            updateFilterTextRange(3, valueIndexes, "特色筛选", natureNames[valueIndexes[0]], themeNames[valueIndexes[1]]);
        }
        loadData(true);
    }

    @Override
    protected void onFilterPositionChanged(int type, int index) {
        // Clears one feature column and keeps the other. Example: selectedIndexes {3, 2} with
        // index 1 calls onFilterRangeSelected(3, 1, {0, 2}), which removes both style keys, keeps
        // theme 2 and reloads. Types other than 3 do nothing.
        if(type == 3){
            if (index == 1) {
                onFilterRangeSelected(type, 1, new int[]{0, selectedIndexes[1]});
            } else if (index == 2)
                onFilterRangeSelected(type, 0, new int[]{selectedIndexes[0], 0});
        }
    }

    @Override
    protected void onInitListener() {
        // Opens only after the city data has arrived. A confirm that repeats the current route
        // type and destination is ignored, so it causes no reload.
        filterContainer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (route != null && route.getRoute_city() != null) {
                    new PopupSelectDouble(getActivity(), sortOptions, filterOptionsList, routeTypeIndex, destinationIndex,
                            new PopupSelectDouble.OnSingleConfirmListener() {
                        @Override
                        public void ConfirmClick(int firstIndex, int secondIndex) {
                            if (routeTypeIndex != firstIndex || destinationIndex != secondIndex)
                                onFilterItemSelected(1, firstIndex, secondIndex);
                        }
                    }).show();
                } else
                    showFilterLoading();
            }
        });

        // Highlights the current day position and passes every pick to onFilterTabSelected, which
        // skips repeats.
        filterContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (route != null && route.getRoute_play_day() != null) {
                    new PopupSelect(getActivity(), null, filterTitles, tabPosition2,
                            new PopupSelect.OnListItemClickListener() {
                        @Override
                        public void setClick(int pos) {
                            onFilterTabSelected(2, pos);
                        }
                    }).show();
                } else
                    showFilterLoading();
            }
        });

        // Starts the popup from natureIndex and selectedIndexes, so it reopens on the last
        // confirmed feature choice.
        filterContainer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (route != null && route.getRoute_theme() != null) {
                    new PopupSelectDouble(getActivity(), filterValues, selectedOptionsList, natureIndex, selectedIndexes,
                            new PopupSelectDouble.OnMultipleConfirmListener() {
                        @Override
                        public void ConfirmClick(int optionsIndex, int[] selectedIndexes) {
                            onFilterRangeSelected(3, optionsIndex, selectedIndexes);
                        }
                    }).show();
                } else
                    showFilterLoading();
            }
        });

        // The sort list does not depend on route, so this popup never waits for loading. Position
        // 0 drops field and order, and positions 1 and 2 sort by price ascending and descending.
        filterContainer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupSelect(getActivity(), null, filterKeys, tabPosition4,
                        new PopupSelect.OnListItemClickListener() {
                    @Override
                    public void setClick(int pos) {
                        tabPosition4 = pos;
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
                        // The reload starts before the sort label is updated.
                        loadData(true);
                        updateFilterText(4, pos, "排序", filterKeys[pos]);
                    }
                }).show();
            }
        });
    }


    private void setListeners() {
        // With route_type fixed, at most one city list is added and cities points to it. Otherwise
        // three lists are added in the order inland, abroad, surround, an empty one as no names, so
        // that they line up with sortOptions.
        filterOptionsList = new ArrayList<String[]>();
        // cities starts as an empty list, so it is non-null even when route_type matches no branch
        // or the matching city list is empty. In that case filterOptionsList stays empty.
        if (paramMap.containsKey("route_type")) {
            cities = new ArrayList<>();
            if (paramMap.get("route_type").equals("foreign") && !CommonUtils.isListEmpty(route.getRoute_city().getAbroad())) {
                // Names are copied in list order, so popup position i refers to entry i of cities.
                String[] cityNames = new String[route.getRoute_city().getAbroad().size()];
                for (int i = 0; i < route.getRoute_city().getAbroad().size(); i++)
                    cityNames[i] = route.getRoute_city().getAbroad().get(i).getName();
                cities = route.getRoute_city().getAbroad();
                filterOptionsList.add(cityNames);
            } else if (paramMap.get("route_type").equals("inland") && !CommonUtils.isListEmpty(route.getRoute_city().getInland())) {
                String[] cityNames = new String[route.getRoute_city().getInland().size()];
                for (int i = 0; i < route.getRoute_city().getInland().size(); i++)
                    cityNames[i] = route.getRoute_city().getInland().get(i).getName();
                cities = route.getRoute_city().getInland();
                filterOptionsList.add(cityNames);
            } else if (paramMap.get("route_type").equals("around") && !CommonUtils.isListEmpty(route.getRoute_city().getSurround())) {
                String[] cityNames = new String[route.getRoute_city().getSurround().size()];
                for (int i = 0; i < route.getRoute_city().getSurround().size(); i++)
                    cityNames[i] = route.getRoute_city().getSurround().get(i).getName();
                cities = route.getRoute_city().getSurround();
                filterOptionsList.add(cityNames);
            }
        } else {
            // An empty array stands in for a missing list, so position 1 still means abroad and
            // position 2 still means surround.
            if (!CommonUtils.isListEmpty(route.getRoute_city().getInland())) {
                String[] cityNames = new String[route.getRoute_city().getInland().size()];
                for (int i = 0; i < route.getRoute_city().getInland().size(); i++)
                    cityNames[i] = route.getRoute_city().getInland().get(i).getName();
                filterOptionsList.add(cityNames);
            } else
                filterOptionsList.add(new String[0]);
            if (!CommonUtils.isListEmpty(route.getRoute_city().getAbroad())) {
                String[] cityNames = new String[route.getRoute_city().getAbroad().size()];
                for (int i = 0; i < route.getRoute_city().getAbroad().size(); i++)
                    cityNames[i] = route.getRoute_city().getAbroad().get(i).getName();
                filterOptionsList.add(cityNames);
            } else
                filterOptionsList.add(new String[0]);
            if (!CommonUtils.isListEmpty(route.getRoute_city().getSurround())) {
                String[] cityNames = new String[route.getRoute_city().getSurround().size()];
                for (int i = 0; i < route.getRoute_city().getSurround().size(); i++)
                    cityNames[i] = route.getRoute_city().getSurround().get(i).getName();
                filterOptionsList.add(cityNames);
            } else
                filterOptionsList.add(new String[0]);
        }

    }

}
