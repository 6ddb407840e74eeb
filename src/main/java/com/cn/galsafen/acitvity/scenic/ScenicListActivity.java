/*
 * Shows the scenic ticket channel: a search bar that opens channel search, a list header filled
 * from one advert request, and a paged list of scenic spots below it. Two independent requests run
 * at start, one for the header and one for the first page; each later page is fetched when the
 * list asks for more. pageIndex is the only paging state, shared by loadScenics and retryLoading,
 * and tapping a spot or a sale card opens its detail page by product id.
 */
package com.cn.galsafen.acitvity.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ButtonBean;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.ScenicAndRouteAdv;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.ChannelSearchActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.adapter.ProductDistanceAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.SlideShow;
import com.cn.prirarel.paginglistview.PagingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scenic ticket channel, opened from the home page's scenic icon. Like the route list it shows the
 * channel's adverts, destination buttons (each opens the scenic filter for that destination) and
 * sale cards, above a paged list of scenic spots.
 */
public class ScenicListActivity extends BaseActivity {

    private PagingListView scenicListView;
    private ProductDistanceAdapter scenicAdapter;
    private View headerView;
    private SlideShow slideShow;
    /**
     * Next page to request, starting at 1; it advances only after a page arrives, so a failed load
     * asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_ticket, "景点门票");
        initViews();
        loadAdv();
        loadScenics();
    }

    private void initViews() {
        ViewStub search = (ViewStub) findViewById(R.id.stub_import);
        // Inflating the stub replaces it with the search bar layout, so this can run only once per
        // activity.
        View searchBar = search.inflate();
        ((TextView) searchBar.findViewById(R.id.tv_keyword)).setHint("搜索景点门票");
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScenicListActivity.this, ChannelSearchActivity.class);
                intent.putExtra("type", "scenic");
                startActivity(intent);
            }
        });

        scenicListView = (PagingListView) findViewById(R.id.lv_ticket_list);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_route_list, null);
        // The header is added before setAdapter, the order ListView needs for header views on
        // older platforms.
        scenicListView.addHeaderView(headerView);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The slide show keeps a 720:336 width-to-height ratio; a 1080-pixel-wide screen gives a
        // height of 1080 * 336 / 720 = 504.
        slideShow = new SlideShow(this, headerView.findViewById(R.id.adv), R.drawable.main_moren, screenWidth * 336 / 720);

        scenicAdapter = new ProductDistanceAdapter(this);
        scenicListView.setAdapter(scenicAdapter);
        // Paging stays off until the first page reports that more items exist.
        scenicListView.setHasMoreItems(false);
        scenicListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadScenics();
            }
        });
        scenicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header row, so with one header position 1 is item 0; the
                // header itself and any footer fall outside the range and are ignored.
                int index = position - scenicListView.getHeaderViewsCount();
                if (index >= 0 && index < scenicAdapter.getCount()) {
                    openScenic(scenicAdapter.getProduct(index).getId());
                }
            }
        });
    }

    private void openScenic(String id) {
        Intent intent = new Intent(this, ScenicInfoActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void loadAdv() {
        ApiRequest<ScenicAndRouteAdv> request = new ApiRequest<ScenicAndRouteAdv>(this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
                NewContants.SCENIC_ADV, null, ScenicAndRouteAdv.class, new Response.Listener<ScenicAndRouteAdv>() {
            @Override
            public void onResponse(ScenicAndRouteAdv response) {
                if (response != null) {
                    slideShow.showAdv(response.getAdv());
                    showAdvContent(response);
                }
            }
        }, new Response.ErrorListener() {
            // Nothing is done here on error; the header keeps its initial views.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Loads page pageIndex of the scenic spots; each page is appended and moves pageIndex on.
     * Paging stops once the list holds the server's total.
     */
    private void loadScenics() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", pageIndex + "");
        ApiRequest<FilterListBean> request = new ApiRequest<FilterListBean>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                NewContants.SCENIC_SEARCH, params, FilterListBean.class, new Response.Listener<FilterListBean>() {
            @Override
            public void onResponse(FilterListBean response) {
                // A missing body or product list reports an unsuccessful load without advancing
                // the page.
                if (response == null || response.getProduct() == null) {
                    scenicListView.onFinishLoading(false, null);
                    return;
                }
                pageIndex++;
                scenicListView.onFinishLoading(true, response.getProduct());
                // Paging continues only while the page was non-empty and the server total exceeds
                // the items shown: with a total of 25 and pages of 10, counts 10 and 20 keep it on
                // and 25 turns it off. An empty page also stops it, even if the total is higher.
                scenicListView.setHasMoreItems(response.getProduct().size() > 0 && response.getNum() > scenicAdapter.getCount());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                scenicListView.onFinishLoading(false, null);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Up to 8 destination buttons, each opening the scenic filter for its destination, and up to
     * two sale cards; the recommendation block hides when there is no sale.
     */
    private void showAdvContent(ScenicAndRouteAdv data) {
        int[] textIds = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
        int[] clickIds = {R.id.lo1, R.id.lo2, R.id.lo3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
        // A missing button list is treated as empty, which hides both button rows.
        List<ButtonBean> buttons = data.getList_button() == null ? new ArrayList<ButtonBean>() : data.getList_button();
        // At most eight buttons are filled, one per entry in the id arrays above.
        int size = Math.min(8, buttons.size());
        if (size == 0)
            headerView.findViewById(R.id.lo_btn1).setVisibility(View.GONE);
        // The second row holds buttons five to eight, so it hides when fewer than five exist; with
        // three buttons the first row shows and the second is gone.
        if (size < 5)
            headerView.findViewById(R.id.lo_btn2).setVisibility(View.GONE);
        for (int i = 0; i < size; i++) {
            // Captured as final so each click listener uses its own button's id and name.
            final ButtonBean button = buttons.get(i);
            ((TextView) headerView.findViewById(textIds[i])).setText(button.getName());
            headerView.findViewById(clickIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap to Baidu statistics with the button name as the label.
                    StatService.onEvent(ScenicListActivity.this, "scenicSearchBtnClick", button.getName());
                    FilterBean filterBean = new FilterBean();
                    filterBean.setType("scenic");
                    filterBean.setDestination(button.getId());
                    ArrayList<FilterBean> filters = new ArrayList<FilterBean>();
                    filters.add(filterBean);
                    Intent intent = new Intent(ScenicListActivity.this, ProductFilterActivity.class);
                    // The filter screen receives a single scenic filter holding the button's id as
                    // destination.
                    intent.putParcelableArrayListExtra("filters", filters);
                    startActivity(intent);
                }
            });
        }

        if (data.getSale() == null || data.getSale().size() == 0) {
            headerView.findViewById(R.id.lo_des_recommend).setVisibility(View.GONE);
            return;
        }
        // Each row holds one card's views: container, title, description, discount, price and
        // image.
        int[][] cardIds = {
                {R.id.lo_sale1, R.id.tv_sale_title1, R.id.tv_sale_des1, R.id.tv_discount1, R.id.tv_sale_price1, R.id.iv_sale1},
                {R.id.lo_sale2, R.id.tv_sale_title2, R.id.tv_sale_des2, R.id.tv_discount2, R.id.tv_sale_price2, R.id.iv_sale2}};
        for (int i = 0; i < cardIds.length; i++) {
            View card = headerView.findViewById(cardIds[i][0]);
            // A card without a matching sale becomes invisible rather than gone, so it still takes
            // its space in the layout.
            if (i >= data.getSale().size() || data.getSale().get(i) == null) {
                card.setVisibility(View.INVISIBLE);
                continue;
            }
            final ScenicAndRouteAdv.Sale sale = data.getSale().get(i);
            ((TextView) headerView.findViewById(cardIds[i][1])).setText(sale.getTitle() == null ? "" : sale.getTitle());
            ((TextView) headerView.findViewById(cardIds[i][2])).setText(sale.getDeparture_place() == null ? "" : sale.getDeparture_place());
            TextView discount = (TextView) headerView.findViewById(cardIds[i][3]);
            // An empty discount hides only the badge; the rest of the card stays.
            if (StringUtils.isEmpty(sale.getDiscount())) {
                discount.setVisibility(View.INVISIBLE);
            } else {
                discount.setText(sale.getDiscount());
            }
            ((TextView) headerView.findViewById(cardIds[i][4])).setText(sale.getGalsafen_price() == null ? "" : CommonUtils.formatNumberString(sale.getGalsafen_price()));
            // The placeholder shows until the thumbnail loads.
            getRequestManager().load(sale.getThumb()).placeholder(R.drawable.juntupdate).into((ImageView) headerView.findViewById(cardIds[i][5]));
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScenic(sale.getProduct_id());
                }
            });
        }
    }

    @Override
    protected void retryLoading() {
        // Restarting at page 1 and clearing the adapter first keeps the reload from appending
        // pages after the old items.
        pageIndex = 1;
        scenicAdapter.removeAllItems();
        loadAdv();
        loadScenics();
    }
}
