/*
 * Runs a channel search for one product type read from the intent: it shows the channel name and
 * saved history, loads quick-search buttons for non-route types, and sends channel searches as the
 * keyword changes. A new search starts only when no other is pending; when a result arrives it is
 * shown, and if the field has changed in the meantime the current text is searched next. A submit
 * either opens the filter page at once or waits for the next response. The view must be an
 * Activity, since it is cast to Activity and Context.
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
import com.cn.galsafen.acitvity.SearchHistory;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.base.SearchView;
import com.cn.beldelix.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchPresenter {

    /**
     * History store keyed by the product type; titles holds its list as last loaded, so it is
     * reloaded after each save.
     */
    private SearchHistory model;
    private SearchView view;
    /**
     * Text of the latest request sent; it is compared with the field to decide whether to search
     * again and whether a submit can reuse the result.
     */
    private String keyword = "";
    /**
     * True from sending a channel request until its response or error; search() sends nothing
     * while it is set.
     */
    private boolean searching;
    /**
     * Set by onSubmit when results are not ready yet.
     */
    private boolean waitingForResult;
    private String type;//搜索的产品类型
    private ArrayList<String> titles;
    /**
     * Only element 0 is ever read, by openFilterPage and openDetail.
     */
    private ArrayList<SearchChannelEntity> channels;
    private ArrayList<SearchProdutEntity> products;

    public SearchPresenter(SearchView view, Intent intent)
    {
        this.view = view;

        // The intent must carry a "type" extra, because it is compared without a null check; an
        // unknown type shows no channel name.
        type = intent.getStringExtra("type");
        if(type.equals("scenic"))
        {
            view.showChannelName("景点门票");
        }
        else if(type.equals("around"))
        {
            view.showChannelName("周边游");
        }
        else if(type.equals("inland"))
        {
            view.showChannelName("国内游");
        }
        else if(type.equals("foreign"))
        {
            view.showChannelName("出境游");
        }
        else if(type.equals("hotel"))
        {
            view.showChannelName("酒店");
        }

        model = new SearchHistory((Activity)view,type);//初始化历史键
        model.load();//加载数据
        titles = model.getHistory();
        view.showHistory(titles);

        // Route types (inland, foreign, around) get no quick-search buttons; scenic, hotel and any
        // other type load them.
        if (!type.equals("inland") && !type.equals("foreign") && !type.equals("around"))
            loadSearchButtons();
    }

    public void search(String text)
    {
        // Text typed while a request is pending is not sent here; onChannelResult searches the
        // latest field text when that request returns.
        if (text.equals(""))
        {
            view.clearSearch();
        }
        else if (!searching)
        {
            searchChannel(text);
        }
    }

    /**
     * 获取搜索按钮
     */
    private void loadSearchButtons()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_type", type);
        Type listType = new TypeToken<ArrayList<SearchBtnInfo>>() {
        }.getType();
        ApiRequest<ArrayList<SearchBtnInfo>> request = new ApiRequest<ArrayList<SearchBtnInfo>>
                (view, NewContants.URL_SEARCH_TAG, params, listType, new Response.Listener<ArrayList<SearchBtnInfo>>() {

                    @Override
                    public void onResponse(ArrayList<SearchBtnInfo> response) {
                        handleButtons(response);
                    }
                    private void handleButtons(ArrayList<SearchBtnInfo> response)
                    {
                        if (response != null)
                        {
                            view.showButtons(response);//显示搜索按钮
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
     * 向服务器请求搜索
     */
    private void searchChannel(String text)
    {
        this.keyword = text;
        searching = true;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", text);

        // Scenic and hotel searches send their own type; the three route channels send type
        // "route" plus the channel as route_type, so around gives type=route, route_type=around.
        if(type.equals("scenic"))
        {
            params.put("type", type);
        }
        else if(type.equals("around"))
        {
            params.put("type", "route");
            params.put("route_type", type);
            view.showChannelName("周边游");
        }
        else if(type.equals("inland"))
        {
            params.put("type", "route");
            params.put("route_type", type);
            view.showChannelName("国内游");
        }
        else if(type.equals("foreign"))
        {
            params.put("type", "route");
            params.put("route_type", type);
            view.showChannelName("出境游");
        }
        else if(type.equals("hotel"))
        {
            params.put("type", type);
            view.showChannelName("酒店");
        }

        Type listType = new TypeToken<ArrayList<SearchChannelEntity>>() {
        }.getType();
        ApiRequest<ArrayList<SearchChannelEntity>> request = new ApiRequest<ArrayList<SearchChannelEntity>>
                (view, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                        "http://search.travel.example/api/app/search/channel/v1", params, listType, new Response.Listener<ArrayList<SearchChannelEntity>>() {

            @Override
            public void onResponse(ArrayList<SearchChannelEntity> response) {
                handleChannels(response);
            }
            private void handleChannels(ArrayList<SearchChannelEntity> response) {
                onChannelResult(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the busy flag so the next search() call can send a request.
                searching = false;
                if (waitingForResult) {
                    waitingForResult = false;
                    view.dismissDialog();
                }
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 处理搜索结果或显示相关内容
     */
    private void onChannelResult(ArrayList<SearchChannelEntity> filters)
    {
        searching = false;
        // While a submit waits, the dialog is closed and the filter page is tried with this
        // response before the flag is cleared, so openFilterPage can still show its no-results
        // toast.
        if (waitingForResult) {
            view.dismissDialog();
            this.channels = filters;
            openFilterPage();
            waitingForResult = false;
        }
        // If the field has been emptied, the result is dropped instead of shown.
        if(view.getKeyword().equals("")){
            return;
        }
        // Results are shown only when the first channel has a non-empty product list; a null list,
        // an empty list or a first channel without products takes the empty branch.
        if (filters != null && filters.size() != 0 && filters.get(0) != null &&filters.get(0).getProduct() != null && filters.get(0).getProduct().size() != 0)
        {
            this.channels = filters;
            products = filters.get(0).getProduct();
            //显示所有搜索结果
            view.showProducts(products,keyword,channels.get(0).getType());
            // If the user kept typing while the request ran, the latest field text is searched
            // now: a request for "hot" with the field now at "hotel" sends "hotel".
            if (!view.getKeyword().equals(this.keyword))//执行下次搜索结果
            {
                searchChannel(view.getKeyword());
                this.keyword = view.getKeyword();
            }
        }else {
            view.showChannelEmpty();
            if (!view.getKeyword().equals(this.keyword))//执行下次搜索结果
            {
                searchChannel(view.getKeyword());
            }
        }
    }

    /**
     * 清空历史记录
     */
    public void clearHistory()
    {
        model.clearHistory();
        view.showHistory(new ArrayList<String>());
    }

    /**
     * 选择 Title
     */
    public void selectTitle(int position)
    {
        // position indexes the titles list that showHistory last displayed.
        view.showKeyword(titles.get(position));//显示所点击的搜索key
    }

    /**
     * 点击搜索的某项内容实现跳转
     */
    public void openDetail(int position){

        // Uses the keyword echoed in the first channel's filter, and products from the last result
        // for the id, so a result with products must have been shown.
        refreshTitles(channels.get(0).getFilter().getKeyword());// 保存搜索历史
        StatService.onEvent((Context)view, "channelSearch", channels.get(0).getFilter().getKeyword());
        Intent intent = new Intent();
        // Scenic and hotel open their own detail pages and the three route types open the route
        // page; any other type leaves the intent without a target class.
        if(type.equals("scenic"))
        {
            intent.setClass((Context)view, ScenicInfoActivity.class);
        }
        else if(type.equals("around"))
        {
            intent.setClass((Context)view, RouteInfoActivity.class);
        }
        else if(type.equals("inland"))
        {
            intent.setClass((Context)view, RouteInfoActivity.class);
        }
        else if(type.equals("foreign"))
        {
            intent.setClass((Context)view, RouteInfoActivity.class);
        }else if(type.equals("hotel"))
        {
            intent.setClass((Context)view, HotelInfoActivity.class);
        }

        intent.putExtra("id",products.get(position).getId());
        intent.putExtra("keyword",keyword);
        ((Activity)view).startActivity(intent);
    }


    /**
     * 页面跳转
     */
    public void openFilterPage()
    {
        if (channels == null || channels.size() == 0)
        {
            return;
        }
        // The page opens only when the field still matches the keyword the server echoed, so
        // results for an older keyword are not shown.
        if (!view.getKeyword().equals(channels.get(0).getFilter().getKeyword()))
        {
            if (waitingForResult) {
                view.toast("没有搜索到结果");
            }
            return;
        }
        refreshTitles(channels.get(0).getFilter().getKeyword());// 保存搜索历史
        StatService.onEvent((Context)view, "channelSearch", channels.get(0).getFilter().getKeyword());// 统计搜索次数
        ArrayList<FilterBean> filtersList = new ArrayList<FilterBean>();
        // The first channel's filter is sent as the only filter, with its type copied from the
        // channel.
        FilterBean filterBean = channels.get(0).getFilter();
        filterBean.setType(channels.get(0).getType());
        filterBean.setRoute_type(channels.get(0).getFilter().getRoute_type());
        filtersList.add(filterBean);
        Intent intent = new Intent((Activity) view, ProductFilterActivity.class);
        intent.putParcelableArrayListExtra("filters", filtersList);// 筛选条件
        intent.putExtra("keyword", keyword);// 传keyWord过去
        ((Activity)view).startActivity(intent);
    }

    /**
     * 保存搜索历史
     */
    private void refreshTitles(String text)
    {
        // Reloads after saving, so titles and the shown history include the new keyword.
        model.saveKeyword(text);
        model.load();
        titles = model.getHistory();
        view.showHistory(titles);
    }

    /**
     * 点击搜索获取结果
     */
    public void onSubmit(String text)
    {
        if (text.equals(""))
        {
            view.toast("关键字不能为空");//用户需要输入关键字
        }
        else if (keyword.equals(text) && !searching)//已有该关键字的结果,直接跳转
        {
            openFilterPage();
        }
        else
        {
            waitingForResult = true;
            view.progressDialog();//显示正在进行
        }
    }
}
