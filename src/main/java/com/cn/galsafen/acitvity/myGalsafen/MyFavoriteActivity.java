/*
 * Shows the signed-in user's favorites in four tabs (scenic, hotel, route and scenic_hotel), each
 * loaded in two steps. loadFavorites fetches the favorite records for the current type, then
 * loadProductDetails fetches the matching products from a per-type search URL and keeps only the
 * favorites whose product came back. Results are cached per type in productsByType and
 * favoritesByType, so returning to a tab reuses them, while a null entry makes selectType fetch
 * again. The field type decides the URL, the detail screen and how rows render, and products and
 * filteredFavorites are read by the same position everywhere. Edit mode and swipes collect
 * favorite ids in selectedIds, which deleteSelected sends to the server before reloading.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.AlipayEntity;
import com.cn.jalnenex.fresh.FavoriteBean;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.SlideCutListView;
import com.cn.prirarel.SwipeListView;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements SlideCutListView.RemoveListener {
    private TabLayout tabLayout;
    private View emptyView;

    /**
     * Current tab's type key, one of scenic, hotel, route or scenic_hotel. It is set only by
     * selectType and read by both requests, the click handler and the adapter.
     */
    private String type;
    private FavoriteAdapter adapter;

    /**
     * Per-type product cache, where a missing or null entry means fetch again. The stored list is
     * the same object that products points to, so rows removed through products shrink the cache
     * as well.
     */
    private HashMap<String, ArrayList<ProductList>> productsByType;
    /**
     * Per-type cache of filtered favorites, written and cleared alongside productsByType.
     */
    private HashMap<String, ArrayList<FavoriteBean>> favoritesByType;
    /**
     * Raw favorite records from the last loadFavorites reply, before loadProductDetails filters
     * them.
     */
    private ArrayList<FavoriteBean> favorites;
    /**
     * Favorites whose product was found. Row i here goes with row i of products, which is how
     * clicks, selection and deletes get the favorite id.
     */
    private ArrayList<FavoriteBean> filteredFavorites;
    /**
     * Products currently shown; the adapter's row count comes from this list.
     */
    private ArrayList<ProductList> products;
    private SwipeListView favoriteList;
    /**
     * True while the title button reads the done label, so a row tap toggles selection instead of
     * opening details.
     */
    private boolean editMode = false;
    /**
     * Favorite record ids, not product ids, queued for deletion. The list is cleared by
     * showProducts and after a delete reply.
     */
    private ArrayList<String> selectedIds;
    private TextView deleteButton;
    /**
     * Product ids of the current favorites, formatted by Arrays.toString: ids 12 and 34 give "[12,
     * 34]". The search request sends this as its ids parameter.
     */
    private String productIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_favorite_list, "我的收藏");

        // Must run first, because bindListeners and selectType use the views it looks up.
        initViews();

        // The selection list and both caches are created before selectType, which reads
        // productsByType and may clear selectedIds.
        selectedIds = new ArrayList<>();

        favoritesByType = new HashMap<>();
        productsByType = new HashMap<>();

        // The tab listener is attached only after the tabs exist, and the starting type comes from
        // the explicit call below.
        bindListeners();

        selectType("scenic");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back to this screen, for example from a detail page, refetches the current type
        // even when it is cached, so favorites changed there show up.
        loadFavorites();
    }

    private void loadFavorites() {
        // The progress dialog stays up through both requests; setListVisible or the second reply
        // dismisses it.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        params.put("type", type);

        Type collectionType = new TypeToken<ArrayList<FavoriteBean>>() {
        }.getType();
        ApiRequest<ArrayList<FavoriteBean>> request = new ApiRequest<>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.FAVORITE_IDS, params, collectionType,
                new Response.Listener<ArrayList<FavoriteBean>>() {
                    @Override
                    public void onResponse(ArrayList<FavoriteBean> response) {
                        // A null body means there are no favorites, so the empty view is shown and
                        // the type is marked uncached.
                        if (response != null) {
                            String[] array = new String[response.size()];

                            // Collects each favorite's product id in reply order for the search
                            // request.
                            for (int i = 0; i < response.size(); i++) {
                                array[i] = response.get(i).getProduct_id();
                            }

                            productIds = Arrays.toString(array);
                            favorites = response;
                            LogUtil.i("ids", productIds);
                            loadProductDetails();
                        } else {
                            setListVisible(false);
                            favoritesByType.put(type, null);
                            productsByType.put(type, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The caches are left untouched here. A tab that was never loaded is
                        // fetched again when next selected, while a loaded one keeps its older
                        // lists.
                        setListVisible(false);
                    }
                });

        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Also ends the loading dialog. Hiding the list also hides the edit and delete buttons, but
     * showing it leaves the delete button as it was.
     */
    private void setListVisible(boolean show) {
        dismissDialog();
        if (show) {
            favoriteList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            tvTitleRight.setVisibility(View.VISIBLE);
        } else {
            favoriteList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tvTitleRight.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Second loading step: looks up product details for productIds at the search URL of the
     * current type. A type outside the four cases leaves the URL empty.
     */
    private void loadProductDetails() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", productIds);

        String url = "";
        switch (type) {
            case "scenic":
                url = "http://search.travel.example/api/app/search/scenic/v1";
                break;
            case "hotel":
                url = "http://search.travel.example/api/app/search/hotel/v3";
                break;
            case "route":
                url = "http://search.travel.example/api/app/search/route/v1";
                break;
            case "scenic_hotel":
                url = "http://search.travel.example/api/app/search/scenic_hotel/v1";
                break;
        }

        ApiRequest<FilterListBean> request = new ApiRequest<>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, url, params, FilterListBean.class, new Response.Listener<FilterListBean>() {
            @Override
            public void onResponse(FilterListBean response) {
                dismissDialog();
                // An absent or empty product list is handled like having no favorites.
                if (response.getProduct() != null && response.getProduct().size() != 0) {
                    tvTitleRight.setVisibility(View.VISIBLE);
                    products = response.getProduct();

                    String[] array = new String[response.getProduct().size()];
                    for (int i = 0; i < response.getProduct().size(); i++) {
                        array[i] = response.getProduct().get(i).getId();
                    }

                    LogUtil.i("use_ids", Arrays.toString(array));

                    // A favorite is kept only if its product id is among the returned ids, and
                    // kept favorites stay in favorites order. For example, favorites for products
                    // 12, 34 and 56 with only 12 and 56 returned leave two favorites.
                    filteredFavorites = new ArrayList<>();

                    // keep only the favorites whose products were returned by the search
                    for (int i = 0; i < favorites.size(); i++) {
                        List<String> list = Arrays.asList(array);
                        if (list.contains(favorites.get(i).getProduct_id())) {
                            filteredFavorites.add(favorites.get(i));
                        }
                    }

                    // Both caches are filled before showProducts, so selecting this tab again can
                    // restore it without a request.
                    favoritesByType.put(type, filteredFavorites);
                    productsByType.put(type, products);
                    showProducts();
                } else {
                    setListVisible(false);
                    favoritesByType.put(type, null);
                    productsByType.put(type, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setListVisible(false);
            }
        });

        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void showProducts() {
        // Selection is reset because queued ids from another tab or an older load no longer match
        // the rows.
        setListVisible(true);

        if (!CommonUtils.isListEmpty(selectedIds)) {
            selectedIds.clear();
        }

        // The adapter reads the fields products and filteredFavorites directly, so one instance
        // serves every tab. setAdapter is still called on each pass.
        if (adapter == null) {
            adapter = new FavoriteAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        favoriteList.setAdapter(adapter);
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Intent intent;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In edit mode a tap toggles the row's favorite id in selectedIds and redraws the
                // check icons. Otherwise it opens the detail screen for the current type, passing
                // the product id as the id extra.
                if (editMode) {
                    if (selectedIds.contains(filteredFavorites.get(position).getId())) {
                        selectedIds.remove(filteredFavorites.get(position).getId());
                    } else {
                        selectedIds.add(filteredFavorites.get(position).getId());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    switch (type) {
                        case "scenic":
                            intent = new Intent(MyFavoriteActivity.this, ScenicInfoActivity.class);
                            break;
                        case "hotel":
                            intent = new Intent(MyFavoriteActivity.this, HotelInfoActivity.class);
                            break;
                        case "route":
                            intent = new Intent(MyFavoriteActivity.this, RouteInfoActivity.class);
                            break;
                        case "scenic_hotel":
                            intent = new Intent(MyFavoriteActivity.this, ScenicHotelInfoActivity.class);
                            break;
                    }
                    intent.putExtra("id", products.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initViews() {
        tvTitleRight.setText("编辑");
        deleteButton = (TextView) findViewById(R.id.tv_del);
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        // Tab tags 0 to 3 are the indexes that bindListeners maps to type keys, so this title
        // order must match that switch.
        String[] tabTitles = {"景区", "酒店", "线路", "景加酒"};
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tabTitles[i]);
            tabLayout.addTab(tab);
            tab.setTag(i);
        }

        favoriteList = (SwipeListView) findViewById(R.id.lv_favorite);
        // Swipes on a row call removeItem on this activity.
        favoriteList.setRemoveListener(this);

        // Shared empty-state layout; its text is set to say there are no favorite products.
        emptyView = findViewById(R.id.lo_search_no_result);
        TextView noResultText = (TextView) findViewById(R.id.tv_no_info);
        noResultText.setText("没有收藏的产品");
    }

    private void bindListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = (Integer) tab.getTag();
                switch (position) {
                    case 0:
                        selectType("scenic");
                        break;
                    case 1:
                        selectType("hotel");
                        break;
                    case 2:
                        selectType("route");
                        break;
                    case 3:
                        selectType("scenic_hotel");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tapping delete does nothing while no row is selected.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isListEmpty(selectedIds)) {
                    deleteSelected();
                }
            }
        });
    }

    private void selectType(String type) {
        // Switching tabs leaves edit mode and hides both the list and the empty view until data is
        // ready.
        this.type = type;
        favoriteList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        tvTitleRight.setText("编辑");
        deleteButton.setVisibility(View.GONE);
        editMode = false;

        // Null means the tab was never loaded or its last load found nothing, so it is fetched. An
        // empty list means every row was swiped away, so the empty view is shown without a
        // request.
        if (productsByType.get(type) == null) {
            loadFavorites();
        } else if (productsByType.get(type).size() == 0) {
            setListVisible(false);
        } else {
            // Cached lists become the current ones, so the adapter and click handler read this
            // tab's rows.
            setListVisible(true);
            products = productsByType.get(type);
            filteredFavorites = favoritesByType.get(type);
            tvTitleRight.setVisibility(View.VISIBLE);
            showProducts();
        }
    }

    @Override
    protected void titleRightClick() {
        // The title button's own text holds the edit state. Reading the edit label switches it to
        // done and shows the delete button; any other text switches back.
        if (tvTitleRight.getText().equals("编辑")) {
            tvTitleRight.setText("完成");
            editMode = true;

            deleteButton.setVisibility(View.VISIBLE);
        } else {
            tvTitleRight.setText("编辑");
            deleteButton.setVisibility(View.GONE);
            editMode = false;
        }

        // No adapter exists until a list has been shown, so it is redrawn only when present.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends every queued favorite id in one request as a comma list. Each id adds a leading comma,
     * and substring(1) drops the first one: 7 and 9 give ",7,9", then "7,9".
     */
    private void deleteSelected() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        String id = "";
        if (!CommonUtils.isListEmpty(selectedIds)) {
            for (int i = 0; i < selectedIds.size(); i++) {
                id = id + "," + selectedIds.get(i);
            }

            params.put("ids", id.substring(1));

            ApiRequest<AlipayEntity> request = new ApiRequest<>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.BASE_ONLY, NewContants.CANCEL_FAVORITE, params,
                    AlipayEntity.class, new Response.Listener<AlipayEntity>() {
                @Override
                public void onResponse(AlipayEntity response) {
                    // On success the selection is cleared and the type reloaded. A failure status
                    // only shows a toast and keeps the selection, so the user can try again.
                    if (response.getStatus() != null && response.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                        selectedIds.clear();
                        loadFavorites();
                        toast("删除成功");
                    } else {
                        toast("操作失败，请再试");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the selection is dropped and the list reloaded, which
                    // brings back rows that a swipe had already removed locally.
                    selectedIds.clear();
                    loadFavorites();
                }
            });

            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }

    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        // The row leaves products and filteredFavorites at once, before the server replies, after
        // its favorite id has been taken below.
        // Both swipe directions delete the favorite the same way.
        switch (direction) {
            case RIGHT:
                selectedIds.add(filteredFavorites.get(position).getId());
                deleteSelected();
                break;
            case LEFT:
                selectedIds.add(filteredFavorites.get(position).getId());
                deleteSelected();
                break;
        }
        // Both lists lose the same position in the same step, which keeps them aligned row by row.
        products.remove(products.get(position));
        filteredFavorites.remove(filteredFavorites.get(position));
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders products row by row and pairs each row with the filteredFavorites entry at the same
     * index for selection and deletion. getItem returns null, and item ids are the positions.
     */
    private class FavoriteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // A newly inflated row stores its child views in its tag, so recycled rows skip
            // findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(MyFavoriteActivity.this, R.layout.favorite_list_item, null);
                holder.checkIcon = (ImageView) view.findViewById(R.id.iv_check);
                holder.image = (ImageView) view.findViewById(R.id.iv_img);
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                holder.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
                holder.maxPrice = (TextView) view.findViewById(R.id.tv_max_price);
                holder.minPrice = (TextView) view.findViewById(R.id.tv_min_price);
                holder.coupon = (TextView) view.findViewById(R.id.tv_coupon);
                holder.minusTag = (TextView) view.findViewById(R.id.tv_minus);
                holder.deleteText = (TextView) view.findViewById(R.id.tv_del);
                holder.contentLayout = (LinearLayout) view.findViewById(R.id.rl_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (products.get(i).getTitle() != null) {
                holder.title.setText(products.get(i).getTitle());
            }

            if (products.get(i).getSub_title() != null) {
                holder.subTitle.setText(products.get(i).getSub_title());
            }

            // Strips a ".00" cents part: "128.00" becomes "128" while "128.50" stays. Route rows
            // hide the max price with INVISIBLE, which keeps its space.
            String maxPrice = products.get(i).getMax_price().replaceAll("[.]00", "");
            if (type.equals("route")) {
                holder.maxPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.maxPrice.setVisibility(View.VISIBLE);
                holder.maxPrice.setText("￥" + maxPrice);
            }

            // Rows shorter than 110dp get a fixed 110dp height. A freshly inflated row has not
            // been laid out yet, so its height reads 0 and it takes this branch.
            if (holder.contentLayout.getHeight() < CommonUtils.dpToPx(MyFavoriteActivity.this, 110.0F)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                params.height = CommonUtils.dpToPx(MyFavoriteActivity.this, 110.0F);
                holder.contentLayout.setLayoutParams(params);
            }

            // The coupon and minus tags show only for the exact value Y; null or any other value
            // hides them.
            if (products.get(i).getCoupon_status() != null && products.get(i).getCoupon_status().equals("Y")) {
                holder.coupon.setVisibility(View.VISIBLE);
            } else {
                holder.coupon.setVisibility(View.GONE);
            }

            if (products.get(i).getDeals() != null && products.get(i).getDeals().equals("Y")) {
                holder.minusTag.setVisibility(View.VISIBLE);
            } else {
                holder.minusTag.setVisibility(View.GONE);
            }

            // An empty min price shows a no-price label instead of a currency amount; otherwise
            // the same .00 stripping applies.
            String minPrice = StringUtils.isEmpty(products.get(i).getMin_price()) ? "暂无价格" : "￥" + products.get(i).getMin_price().replaceAll("[.]00", "");
            holder.minPrice.setText(minPrice);

            holder.maxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


            // The thumbnail URL gets a suffix from CommonUtils, shows a placeholder while loading,
            // and has its corners rounded by GlideRoundTransform.
            if (products.get(i).getThumb() != null) {
                getRequestManager().load(products.get(i).getThumb() + CommonUtils.getAppListTag(MyFavoriteActivity.this)).placeholder(R.drawable.juntupdate).transform(new GlideRoundTransform(MyFavoriteActivity.this, 8)).crossFade().into(holder.image);
            }

            // The row's own delete text removes that favorite at once, in or out of edit mode. The
            // listener is replaced on every bind because it captures this position.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIds.add(filteredFavorites.get(i).getId());
                    deleteSelected();
                }
            });

            // Check icons appear only in edit mode and show whether the row's favorite id is
            // queued for deletion.
            if (editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (selectedIds.contains(filteredFavorites.get(i).getId())) {
                    holder.checkIcon.setImageResource(R.drawable.select);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.no_select);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Child views of one row, kept in that row's tag between binds.
         */
        final class ViewHolder {
            ImageView checkIcon;
            ImageView image;
            TextView title;
            TextView subTitle;
            TextView maxPrice;
            TextView minPrice;
            TextView coupon;
            TextView minusTag;
            TextView deleteText;
            LinearLayout contentLayout;

        }
    }
}
