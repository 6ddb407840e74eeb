/*
 * Shows a paged list of parent-child trip products under four filter buttons: destination or
 * travel type in a two-column popup, trip length, theme and sort order. onInitView requests the
 * filter options from the server, and the response fills pcFilter and the arrays the popups read.
 * Each popup choice goes through onFilterItemSelected or onFilterTabSelected, which set or drop
 * one key with applySingleFilter or removeFilter and then call loadData(true). The sort popup
 * edits paramMap directly. onFilterListLoaded takes each page of results, clears the adapter on
 * the first page and decides whether more pages remain.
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
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.adapter.SpotListAdapter;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.PopupSelect;
import com.cn.prirarel.PopupSelectDouble;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PCFilterFragment extends FilterFragment {

    private FilterItem.FilterPC pcFilter;
    private SpotListAdapter adapter;
    private String[] localeNames;
    private String[] travelTypeNames;

    /**
     * Starts at -1 so the two-column popup opens with no column chosen; onFilterItemSelected turns
     * a -1 column into 0 before storing it back here.
     */
    private int firstSelected = -1;
    private int secondSelected = 0;
    /**
     * Holds two arrays in popup column order: index 0 is localeNames and index 1 is
     * travelTypeNames, matching the two headers in sortOptions.
     */
    private ArrayList<String[]> doubleOptions;

    /**
     * Puts the PC type and the caller's filter into the fragment arguments, so the fragment is
     * always created through this factory.
     */
    public static final PCFilterFragment newInstance(FilterBean filter) {
        PCFilterFragment fragment = new PCFilterFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("type", FilterType.PC);
        bundle.putParcelable("filter", filter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        // paramMap is passed here, so the options request carries whatever parameters are in the
        // map when the view is initialised.
        ApiRequest<FilterItem.FilterPC> apiRequest = new ApiRequest<>((PageLoadView) getActivity(),
                "http://search.shop.example/api/app/search/parent_child/filter/v1", paramMap, FilterItem.FilterPC.class,
                new Response.Listener<FilterItem.FilterPC>() {
                    @Override
                    public void onResponse(FilterItem.FilterPC pcFilter) {
                        bindFilter(pcFilter);
                    }

                    private void bindFilter(FilterItem.FilterPC pcFilter) {
                        PCFilterFragment.this.pcFilter = pcFilter;
                        doubleOptions = new ArrayList<>();
                        // Copies the server's locale names in server order; row 0 of this array is
                        // treated as "no destination filter" in onFilterItemSelected.
                        localeNames = new String[PCFilterFragment.this.pcFilter.getPc_locate().size()];
                        for (int i = 0; i < PCFilterFragment.this.pcFilter.getPc_locate().size(); i++) {
                            localeNames[i] = PCFilterFragment.this.pcFilter.getPc_locate().get(i).getName();
                        }
                        // The order of these four names matches the switch in
                        // onFilterItemSelected: row 0 removes travel_type, and rows 1 to 3 send
                        // "around", "inland" and "foreign".
                        travelTypeNames = new String[]{"不限", "周边游", "国内游", "出境游"};
                        doubleOptions.add(localeNames);
                        doubleOptions.add(travelTypeNames);

                        // filterTitles is the server's play-day array itself, so a popup position
                        // indexes getPc_play_day() directly in onFilterTabSelected.
                        filterTitles = PCFilterFragment.this.pcFilter.getPc_play_day();
                        filterValues = new String[PCFilterFragment.this.pcFilter.getPc_theme().size()];
                        for (int i = 0; i < PCFilterFragment.this.pcFilter.getPc_theme().size(); i++) {
                            filterValues[i] = PCFilterFragment.this.pcFilter.getPc_theme().get(i).getName();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the flag is set; pcFilter and the option arrays keep their earlier values,
                // null on a first failure.
                filterRequestFailed = true;
            }
        });
        // After a failed request pcFilter stays null; the first three filter containers show the
        // loading toast and ask again.
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    @Override
    protected void onFilterListLoaded(final FilterListBean filterListBean) {
        // Page 1 means a fresh query, so old rows are cleared and the adapter is attached again
        // before the new page is added.
        if (pageIndex == 1) {
            adapter.removeAllItems();
            listView.setAdapter(adapter);
        }
        pageIndex++;
        listView.onFinishLoading(true, filterListBean.getProduct());
        // The server's total num is compared with the adapter count after this page is handed
        // over; for example, num 25 with 25 rows loaded stops paging, and 20 rows keeps it on.
        if (filterListBean.getNum() == adapter.getCount()) {
            listView.setHasMoreItems(false);
            allLoaded = true;
        } else {
            listView.setHasMoreItems(true);
            allLoaded = false;
        }
    }

    @Override
    void initViews() {
        super.initViews();
        // sortOptions supplies the two column headers of the destination popup, and filterKeys
        // supplies the three sort labels used by container 4.
        sortOptions = new String[]{"亲子周末玩", "亲子出游"};
        filterKeys = new String[]{"默认排序", "价格由低到高", "价格由高到低"};
        adapter = new SpotListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose position or id is -1 opens nothing; any other row opens the
                // product's url in the detail activity.
                if (position != -1 && id != -1) {
                    Intent intent = new Intent(getActivity(), NewShoplimintedActivity.class);
                    intent.putExtra("linkurl", adapter.getProduct(position).getUrl());
                    intent.putExtra("name", "亲子游详情");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onFilterTabSelected(int action, int position) {
        // Action 2 is trip length and action 3 is theme. In both, position 0 removes the key and
        // any other position applies the value at that index.
        if (action == 2) {
            tabPosition2 = position;
            updateFilterText(2, position, "时间天数", filterTitles[position] + "天");
            if (0 == position) {
                removeFilter("play_day");
            } else {
                // The raw day value becomes the play_day parameter, and the same value followed by
                // the day suffix becomes the label.
                applySingleFilter("play_day", "" + pcFilter.getPc_play_day()[position], pcFilter.getPc_play_day()[position] + "天", action, 0);
            }
        } else if (action == 3) {
            tabPosition3 = position;
            updateFilterText(3, position, "特色筛选", filterValues[position]);
            if (0 == position) {
                removeFilter("project_type");
            } else {
                applySingleFilter("project_type", pcFilter.getPc_theme().get(position).getId(),
                        pcFilter.getPc_theme().get(position).getName(), action, 0);
            }
        }
        // Reloads from page one after every choice, including a choice that only removed a filter.
        loadData(true);
    }

    @Override
    protected void onFilterItemSelected(int action, int subposition, int subPosition) {
        if (action == 1) {
            // subposition is the popup column and subPosition is the row inside it; a column of -1
            // becomes column 0.
            firstSelected = subposition != -1 ? subposition : 0;
            secondSelected = subPosition;

            // The two columns exclude each other. Choosing a destination drops travel_type, and
            // choosing a travel type drops local_info; for example, column 1 row 2 leaves only
            // travel_type=inland.
            switch (firstSelected) {
                case 0:     //目的地
                    removeFilter("travel_type");
                    if (0 == subPosition) {
                        removeFilter("local_info");
                    } else {
                        applySingleFilter("local_info", pcFilter.getPc_locate().get(subPosition).getId(), pcFilter.getPc_locate().get(subPosition).getName(), action, 1);
                    }
                    // The label is taken from the locale list even for row 0, so the tab shows the
                    // first locale name rather than a blank.
                    updateFilterText(1, subPosition, "目的地", pcFilter.getPc_locate().get(subPosition).getName());
                    break;

                case 1:     //出游类型
                    removeFilter("local_info");
                    switch (subPosition) {
                        case 0:
                            removeFilter("travel_type");
                            break;

                        case 1:
                            applySingleFilter("travel_type", "around", "周边游", action, 1);
                            break;

                        case 2:
                            applySingleFilter("travel_type", "inland", "国内游", action, 1);
                            break;

                        case 3:
                            applySingleFilter("travel_type", "foreign", "出境游", action, 1);
                            break;
                    }

                    // Both columns write to tab 1 under the same title; here the label comes from
                    // travelTypeNames at the chosen row.
                    updateFilterText(1, subPosition, "目的地", travelTypeNames[subPosition]);
                    break;
            }
        }
        // Reloads for every action, not only action 1.
        loadData(true);
    }


    @Override
    protected void onInitListener() {
        filterContainer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the first three containers checks only the list it needs. The popup
                // opens once pcFilter and that list exist; otherwise the loading prompt shows.
                if (null == pcFilter || null == pcFilter.getPc_locate())
                    showFilterLoading();
                else {
                    new PopupSelectDouble(getActivity(), sortOptions, doubleOptions, firstSelected, secondSelected, new PopupSelectDouble.OnSingleConfirmListener() {
                        @Override
                        public void ConfirmClick(int action, int subIndex) {
                            // The popup's first argument is the column index, passed on as
                            // subposition.
                            onFilterItemSelected(1, action, subIndex);
                        }
                    }).show();
                }
            }
        });

        filterContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //游玩天数
                if (null == pcFilter || null == pcFilter.getPc_play_day())
                    showFilterLoading();
                else {
                    new PopupSelect(getActivity(), null, filterTitles, tabPosition2,
                            new PopupSelect.OnListItemClickListener() {
                                @Override
                                public void setClick(int position) {
                                    onFilterTabSelected(2, position);
                                }
                            }).show();
                }
            }
        });

        filterContainer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //主题
                if (null == pcFilter || null == pcFilter.getPc_theme())
                    showFilterLoading();
                else {
                    new PopupSelect(getActivity(), null, filterValues, tabPosition3,
                            new PopupSelect.OnListItemClickListener() {
                                @Override
                                public void setClick(int position) {
                                    onFilterTabSelected(3, position);
                                }
                            }).show();
                }
            }
        });

        filterContainer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //排序方式
                // Sorting needs no server options, so this popup opens even before pcFilter has
                // loaded.
                new PopupSelect(getActivity(), null, filterKeys, tabPosition4,
                        new PopupSelect.OnListItemClickListener() {
                            @Override
                            public void setClick(int position) {
                                tabPosition4 = position;
                                updateFilterText(4, position, "排序", filterKeys[position]);
                                // Case 0 removes both keys so the server's default order applies;
                                // cases 1 and 2 sort by price ascending or descending.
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
