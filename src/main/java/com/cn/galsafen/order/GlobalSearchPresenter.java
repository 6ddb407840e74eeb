/*
 * Runs a search screen. The constructor shows saved history and requests suggestion tags. Text
 * changes run one global search request at a time, and the first channel's products or an empty
 * state are shown. The last result is kept in channels and products, which onItemClick and
 * openProductFilter later read to open a product page or the filter screen. A submit that cannot
 * reuse the stored result sets pendingSearch and shows a dialog, and handleSearchResult settles it
 * when a matching result arrives.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.SearchBtnInfo;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.SearchChannelEntity;
import com.cn.jalnenex.fresh.SearchProdutEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.SearchHistory;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.base.SearchResultView;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GlobalSearchPresenter {
    private SearchResultView view;
    private SearchHistory history;// 搜索历史
    private Intent intent;

    private ArrayList<SearchChannelEntity> channels;
    private ArrayList<SearchProdutEntity> products;// 搜索结果集--产品
    private ArrayList<String> historyItems;// 历史搜索

    // search parameters
    private String keyword; // keyword of search result
    /**
     * Set by searchGlobal and cleared by the response or error handler. While it is true,
     * onSearchTextChanged starts no new request and onSearchSubmit will not reuse the stored
     * result.
     */
    private boolean searching; // if is searching
    private boolean pendingSearch; // open the filter page once the running search returns

    /**
     * Passed to the filter screen as "locate". resetAndShowFilter sets 0 and onFilterTabSelected
     * sets tabIndex + 1, so tab 0 is sent as 1.
     */
    private int locate; // channel tab to open

    /**
     * The view is cast to Activity here and to Context elsewhere, so the implementation must be an
     * Activity. Saved history is shown only when the history list is non-null.
     */
    public GlobalSearchPresenter(SearchResultView v) {
        view = v;

        /* init history */
        history = new SearchHistory((Activity) view, "glob_search");
        history.load();
        historyItems = history.getHistory();
        if (historyItems!=null){
            view.clearResults();
            view.showHistory(historyItems);
        }

        loadSearchTags();
    }

    /**
     * Text typed while a request runs is not lost: handleSearchResult compares the current query
     * with keyword and searches again.
     */
    public void onSearchTextChanged(String key) {
        if (key.equals("")) {
            view.clearResults();
        } else {
            if (!searching) {
                searchGlobal(key);
            }
        }
    }

    /**
     * A failed request is ignored and a null body leaves the buttons unchanged.
     */
    private void loadSearchTags() {
        Type mType = new TypeToken<ArrayList<SearchBtnInfo>>() {
        }.getType();
        ApiRequest<ArrayList<SearchBtnInfo>> apiRequest = new ApiRequest<>(view, NewContants.URL_SEARCH_TAG, new HashMap<String, String>(),
                mType, new Response.Listener<ArrayList<SearchBtnInfo>>() {

            @Override
            public void onResponse(ArrayList<SearchBtnInfo> btnInfos) {

                onTagsResponse(btnInfos);
            }

            public void onTagsResponse(ArrayList<SearchBtnInfo> btnInfos) {
                if (btnInfos != null) {
                    view.showSearchButtons(btnInfos);}
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    public void searchGlobal(final String key) {
        // keyword records which query the pending request belongs to. handleSearchResult compares
        // it with the live query text.
        this.keyword = key;
        searching = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", key);
        Type mType = new TypeToken<ArrayList<SearchChannelEntity>>() {
        }.getType();
        ApiRequest<ArrayList<SearchChannelEntity>> apiRequest = new ApiRequest<>(view,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, "http://search.travelshop.example/api/app/search/global/v2", params, mType,
                new Response.Listener<ArrayList<SearchChannelEntity>>() {
                    @Override
                    public void onResponse(ArrayList<SearchChannelEntity> channels) {
                        onSearchResponse(channels);
                    }

                    public void onSearchResponse(ArrayList<SearchChannelEntity> channels) {
                        if (channels != null) {
                            handleSearchResult(channels);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the flag lets the next keystroke search again. A waiting submit
                        // has its dialog closed without opening anything.
                        searching = false;
                        if (pendingSearch) {
                            pendingSearch = false;
                            view.dismissDialog();
                        }
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(apiRequest);
    }

    /**
     * The steps run in order: settle any pending submit, drop the result if the box is now empty,
     * show it, then catch up with newer text.
     */
    private void handleSearchResult(ArrayList<SearchChannelEntity> channels) {
        searching = false;

        // pendingSearch is set by onSearchSubmit for a new keyword. The next result for the current
        // query closes the dialog, then opens the filter screen or toasts on an empty result.
        if (pendingSearch && keyword.equals(view.getQuery())) {
            view.dismissDialog();

            pendingSearch = false;

            if (channels.size() == 0) {
                view.toast("没有搜索到结果");
            } else {
                this.channels = channels;
                openProductFilter();
            }
        }

        // The box was cleared while the request ran, so the stale result is not drawn over the
        // cleared list.
        if (view.getQuery().equals("")) {
            return;
        }

        // Only the first channel's products are listed. With channels [A, B], A's products are
        // shown and B is kept for the filter screen.
        if (channels.size() != 0 && channels.get(0) != null && channels.get(0).getProduct() != null) {
            this.channels = channels;
            this.products = channels.get(0).getProduct();
            view.showResults(products, this.channels);

        } else {
            view.showNoResult();
        }

        // If the query is now "abc" but the request was for "ab", a new search for "abc" starts.
        if (!view.getQuery().equals(keyword)) {
            searchGlobal(view.getQuery());
            keyword = view.getQuery();
        }
    }

    /* search history handling */

    public void clearHistory() {
        history.clearHistory();
        view.showHistory(new ArrayList<String>());
    }

    /**
     * The list is re-read after saving so historyItems, which onHistoryClick indexes into, matches
     * what is shown.
     */
    private void addHistory(String key) {
        history.saveKeyword(key);
        history.load();
        historyItems = history.getHistory();
        view.showHistory(historyItems);
    }

    public void onHistoryClick(int which) {
        view.showQuery(historyItems.get(which));
    }

    /**
     * position indexes the products of the last shown result. History records the first channel's
     * filter keyword, not the typed text.
     */
    public void onItemClick(int position) {

        if (StringUtils.isEmpty(products.get(position).getType())) {
            view.toast("产品信息错误");
            return;
        }

        String type = products.get(position).getType();
        addHistory(channels.get(0).getFilter().getKeyword());
        Intent intent = new Intent();
        if (type.equals("scenic")) {
            intent.setClass((Context) view, ScenicInfoActivity.class);
        } else if (type.equals("route")) {
            intent.setClass((Context) view, RouteInfoActivity.class);
        } else if (type.equals("hotel")) {
            intent.setClass((Context) view, HotelInfoActivity.class);
        } else if (type.equals("scenic_hotel")) {
            intent.setClass((Context) view, ScenicHotelInfoActivity.class);
        } else if (type.equals("parent_child") || type.equals("self_drive")) {
            intent.setClass((Context) view, NewShoplimintedActivity.class);
            intent.putExtra("linkurl", products.get(position).getUrl());
        }
        // keyword and id are added whatever the type.
        intent.putExtra("keyword", keyword);
        intent.putExtra("id", products.get(position).getId());
        ((Context) view).startActivity(intent);
    }

    public void resetAndShowFilter() {
        locate = 0;
        openProductFilter();
    }

    /**
     * The filter screen opens only when a result exists and the first channel's filter keyword
     * equals the current query, so a result for an older query never opens it.
     */
    private void openProductFilter() {
        if (channels == null || !view.getQuery().equals(channels.get(0).getFilter().getKeyword())) {
            return;
        }

        addHistory(channels.get(0).getFilter().getKeyword());
        StatService.onEvent((Context) view, "globalSearch", channels.get(0).getFilter().getKeyword());

        ArrayList<FilterBean> filters = new ArrayList<>();
        // Each channel's filter is tagged with that channel's type. The FilterBean objects held in
        // channels are changed in place.
        for (SearchChannelEntity ch : channels) {
            FilterBean filter = ch.getFilter();
            filter.setType(ch.getType());
            filters.add(filter);
        }
        Intent intent = new Intent((Activity) view, ProductFilterActivity.class);
        intent.putParcelableArrayListExtra("filters", filters);
        intent.putExtra("keyword", keyword);
        intent.putExtra("locate", locate);
        ((Context) view).startActivity(intent);
    }

    public void onFilterTabSelected(int tabIndex) {
        this.locate = tabIndex + 1;
        openProductFilter();
    }

    /**
     * An empty keyword is rejected. The same keyword with no request running reuses the stored
     * result. Otherwise a dialog waits for handleSearchResult.
     */
    public void onSearchSubmit(String newKeyword) {
        if (newKeyword.equals("")) {
            view.toast("关键字不能为空");
        } else if (keyword.equals(newKeyword) && !searching) {
            openProductFilter();
        } else {
            pendingSearch = true;
            view.progressDialog();
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
