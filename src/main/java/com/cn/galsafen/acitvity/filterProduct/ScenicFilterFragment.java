/*
 * Lists scenic-spot products in the shared filter screen, with a destination tab, a theme tab and
 * a sort tab whose choices are written into paramMap before each reload. onInitView asks the
 * server for the destination and theme options. Its reply fills sortOptions and filterValues and,
 * when themes exist, calls onInitData to restore a theme preset from paramMap. Each tab click
 * opens a PopupSelect whose pick goes to onFilterTabSelected or the inline sort handler, and a
 * pick that changes the filter ends in loadData(true). Result pages arrive in onFilterListLoaded,
 * which counts pages with pageIndex and stops paging once the adapter holds the server's total.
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
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.adapter.ProductDistanceAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.PopupSelect;

@SuppressLint("ValidFragment")
public class ScenicFilterFragment extends FilterFragment {

    /**
     * Server reply with the destination and theme lists. It stays null until the first successful
     * request, and the tab click handlers test it to choose between opening a popup and showing
     * the loading toast.
     */
    private FilterItem.FilterScenic scenicFilter;
    /**
     * Holds every loaded page in order, so list positions index straight into it.
     */
    private ProductDistanceAdapter adapter;

    /**
     * Builds the fragment with its arguments: the SCENIC filter type under "type" and the given
     * FilterBean under "filter".
     */
    public static final ScenicFilterFragment newInstance(FilterBean filterBean) {
        ScenicFilterFragment f = new ScenicFilterFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("type", FilterType.SCENIC);
        bundle.putParcelable("filter", filterBean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    void initViews() {
        // Base setup comes first. The lines below then adapt the shared tab views for scenic
        // spots: tab 2 is hidden and tab 3 is shown as the theme tab.
        super.initViews();

        // The cast assumes the host is a ProductFilterActivity, so any other host throws
        // ClassCastException here. The map is set up only in single-filter mode.
        if (((ProductFilterActivity) getActivity()).isSingleFilter()) {
            initMap();
        }
        rootView.findViewById(R.id.iv_load_more).setVisibility(View.VISIBLE);
        filterContainer2.setVisibility(View.GONE);
        filterIcon3.setImageResource(R.drawable.filter_theme);
        filterText3.setText("主题");
        // Order matters: indices 0 to 3 are the cases of the sort switch in onInitListener.
        filterKeys = new String[]{"默认排序", "价格由低到高", "价格由高到低", "距离由近到远"};

        adapter = new ProductDistanceAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the adapter directly, so the tapped row opens
                // ScenicInfoActivity with that product's id.
                if (position != AdapterView.INVALID_POSITION) {
                    Intent intent = new Intent(getActivity(), ScenicInfoActivity.class);
                    intent.putExtra("id", adapter.getProduct(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onHotelSelected(int position) {
        // Does the same as a list row tap: opens the product at that adapter position.
        if (position != AdapterView.INVALID_POSITION) {
            Intent intent = new Intent(getActivity(), ScenicInfoActivity.class);
            intent.putExtra("id", adapter.getProduct(position).getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onFilterListLoaded(FilterListBean filterListBean) {
        // Page 1 means a fresh query, so earlier results are dropped and the adapter is set again
        // before this page is added.
        if (pageIndex == 1) {
            adapter.removeAllItems();
            listView.setAdapter(adapter);
        }
        pageIndex++;
        listView.onFinishLoading(true, filterListBean.getProduct());
        // The server's total count decides paging. Example: a total of 25 with pages of 10 gives
        // counts 10, 20 and 25, so only the third reply sets allLoaded.
        if (filterListBean.getNum() == adapter.getCount()) {
            listView.setHasMoreItems(false);
            allLoaded = true;
        } else {
            listView.setHasMoreItems(true);
            allLoaded = false;
        }
        // Passes the whole accumulated list, not only this page.
        showProducts(adapter.getItems(), null);
    }

    /**
     * Fetches the destination and theme options for the current paramMap. After an error
     * scenicFilter stays null; a tab click then shows the loading toast and asks again.
     */
    @Override
    protected void onInitView() {
        ApiRequest request = new ApiRequest<>(
                (BaseActivity) getActivity(),
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                "http://search.tours.example/api/app/search/scenic/filter/v1",
                paramMap, FilterItem.FilterScenic.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The listener is raw, so the reply arrives as Object and is cast to the
                        // class passed to the request.
                        applyScenicData((FilterItem.FilterScenic) response);
                    }

                    public void applyScenicData(FilterItem.FilterScenic bean) {
                        scenicFilter = bean;
                        // sortOptions[i] and scenic_locate entry i name the same destination, and
                        // onFilterTabSelected relies on this. An empty list leaves sortOptions as
                        // it was.
                        if (!CommonUtils.isListEmpty(scenicFilter.getScenic_locate())) {
                            sortOptions = new String[scenicFilter.getScenic_locate().size()];
                            for (int i = 0; i < scenicFilter.getScenic_locate().size(); i++) {
                                sortOptions[i] = scenicFilter.getScenic_locate().get(i).getName();
                            }
                        }

                        // onInitData runs from here only when the theme list is non-empty, because
                        // it reads theme entry tabPosition3 without a size check.
                        if (!CommonUtils.isListEmpty(scenicFilter.getScenic_theme())) {
                            filterValues = new String[scenicFilter.getScenic_theme().size()];
                            for (int i = 0; i < scenicFilter.getScenic_theme().size(); i++) {
                                filterValues[i] = scenicFilter.getScenic_theme().get(i).getName();
                            }
                            onInitData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the flag is set; scenicFilter and the option arrays keep their earlier
                // values.
                filterRequestFailed = true;
            }
        });
        // The queued request completes later, so the tabs can be clicked before scenicFilter is
        // set.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onInitData() {
        // Stays 0 when paramMap has no subject or when no theme id matches it.
        int position = 0;
        String subject = paramMap.get("subject");
        if (subject != null) {
            // Every matching theme is applied, and if ids repeat, the last match sets position.
            // Example: subject "7" matching theme entry 4 selects tab position 4 and applies it as
            // the subject filter on tab 3.
            for (int i = 0; i < scenicFilter.getScenic_theme().size(); i++) {
                if (scenicFilter.getScenic_theme().get(i).getId().equals(subject)) {
                    position = i;
                    applySingleFilter("subject", scenicFilter.getScenic_theme().get(i).getId(), scenicFilter.getScenic_theme().get(i).getName(), 3, 0);
                }
            }
        }
        tabPosition3 = position;
        // Theme entry 0 is read even when there is no preset, so the tab text then shows that
        // entry's name.
        updateFilterText(3, tabPosition3, "主题", scenicFilter.getScenic_theme().get(tabPosition3).getName());
    }

    /**
     * Choosing the position already selected returns at once, with no filter change and no
     * reload. Position 0 on either tab clears that filter.
     */
    @Override
    protected void onFilterTabSelected(int nextTab, int position) {
        if (nextTab == 1) {
            if (tabPosition1 == position) {
                return;
            } else {
                tabPosition1 = position;
            }
            // sortOptions and scenic_locate share indices, so one position picks both the tab text
            // and the filter id.
            updateFilterText(nextTab, tabPosition1, "目的地", sortOptions[tabPosition1]);

            //筛选城市 清空筛选
            if (position == 0) {
                removeFilter("destination");
            } else {
                applySingleFilter("destination", scenicFilter.getScenic_locate().get(position).getId(), scenicFilter.getScenic_locate().get(position).getName(), nextTab, 0);
            }

            // This test also runs for position 0, so clearing the destination still sets the map
            // zoom from entry 0's name.
            if (scenicFilter.getScenic_locate().get(position).getName().equals("西安")) {
                zoomMap(true);
            } else {
                zoomMap(false);
            }

        } else if (nextTab == 3) {
            if (tabPosition3 == position) {
                return;
            } else {
                tabPosition3 = position;
            }
            // filterValues and scenic_theme share indices, as filled in onInitView.
            updateFilterText(3, tabPosition3, "主题", filterValues[tabPosition3]);
            if (position == 0) {
                // Position 0 clears the subject filter.
                removeFilter("subject");
            } else {
                applySingleFilter("subject", scenicFilter.getScenic_theme().get(position).getId(), scenicFilter.getScenic_theme().get(position).getName(), nextTab, 0);
            }
        }
        // Reached for any tab number; a tab other than 1 or 3 changes nothing before the reload.
        loadData(true);
    }

    @Override
    protected void onInitListener() {
        filterContainer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only after the options have loaded; until then a loading toast
                // is shown, and options whose request failed are asked for again.
                if (scenicFilter != null && scenicFilter.getScenic_locate() != null) {
                    new PopupSelect(getActivity(), "", sortOptions, tabPosition1, new PopupSelect.OnListItemClickListener() {
                        @Override
                        public void setClick(int position) {
                            onFilterTabSelected(1, position);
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
                if (scenicFilter != null && scenicFilter.getScenic_theme() != null) {
                    new PopupSelect(getActivity(), null, filterValues, tabPosition3, new PopupSelect.OnListItemClickListener() {
                        @Override
                        public void setClick(int position) {
                            onFilterTabSelected(3, position);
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
                        // Each case sets or clears the field and order keys that the next request
                        // sends.
                        switch (position) {
                            case 0:
                                // Resetting the sort removes field and order but not bmap.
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
                            case 3:
                                // Latitude and longitude both exactly 0 are taken to mean no
                                // location fix. tabPosition4 and the tab text keep their previous
                                // values when this returns, and paramMap keeps its previous sort.
                                if(GalsafenApplication.getInstance().getLatitude() == 0 &&
                                        GalsafenApplication.getInstance().getLontitude() == 0){
                                    CommonUtils.showMessage(getActivity(), "定位失败，请打开定位");
                                    return;
                                }
                                // bmap is written only in this case and no case removes it, so the
                                // last position stays in paramMap after a later switch to another
                                // sort. Example: latitude 12.5 and longitude 45.25 give
                                // "[12.5,45.25]".
                                paramMap.put("bmap", "[" + GalsafenApplication.getInstance().getLatitude() + ","
                                        + GalsafenApplication.getInstance().getLontitude() + "]");
                                paramMap.put("field", "distance");
                                paramMap.put("order", "asc");
                                break;
                        }
                        tabPosition4 = position;
                        // filterKeys[position] matches the text of the chosen popup row, because
                        // the popup is built from the same array.
                        updateFilterText(4, tabPosition4, "排序", filterKeys[position]);
                        loadData(true);
                    }
                }).show();
            }
        });
    }
}
