/*
 * Builds the parent-child travel channel screen: a sliding banner, up to four shortcut buttons and
 * a scrolling list of products, each opening NewShoplimintedActivity with a link URL. onCreate
 * looks up the views in initViews, then fires two independent Volley requests. The banner request
 * feeds showAdv, which fills the slide show and the shortcut buttons. The list request feeds
 * handleProducts, which installs a fresh ProductAdapter. retryLoading repeats both requests, and
 * either error listener switches the screen to the error page.
 */
package com.cn.galsafen.acitvity.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cn.ixvetec.ShareHelper;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.SelfDrivingAndParentEntity;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.jalnenex.fresh.SubjectBean;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.ScrollListView;
import com.cn.prirarel.SlideShow;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParentsListActivity extends BaseActivity {

    private ScrollListView listView;

    /**
     * Replaced on every successful product load; the row click listener reads this field when
     * clicked, so positions always resolve against the most recent list.
     */
    private ProductAdapter adapter;

    private SlideShow slideShow;
    private View advView;
    /**
     * Parallel arrays: index i of iconViews, labelViews and buttonViews together make one shortcut
     * button, which showAdv fills from subject i.
     */
    private ImageView[] iconViews = new ImageView[4];
    private TextView[] labelViews = new TextView[4];
    private LinearLayout[] buttonViews = new LinearLayout[4];

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is shared with the self-drive screen; only the title text passed here
        // differs.
        setContentViewItem(R.layout.activity_selfdriveorparent, "亲子游");
        initViews();
        showShareIcon();
        // initViews must run before both requests, because their callbacks write into the views it
        // looks up. The two responses can arrive in either order.
        loadAdv();
        loadProducts();
    }

    @Override
    protected void ShareClick() throws Exception {
        // If reading the share data throws, the exception is only printed, the entity stays null
        // and the click does nothing.
        ShareEntity shenceEntity = null;
        try {
            shenceEntity = CommonUtils.getShareEntity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shenceEntity != null) {
            String shareDes = shenceEntity.getParentchild_recommend_show()
                    .getDescription();
            String shareLinkUrl = shenceEntity.getParentchild_recommend_show()
                    .getUrl();
            String imgurl = shenceEntity.getParentchild_recommend_show()
                    .getImage();
            LogUtil.d("aaa", "----------------" + imgurl);
            // The description and link URL come from the parent-child recommend block, while the
            // sentence between them is a fixed literal passed to ShareHelper.
            ShareHelper.shareLink(this, imgurl, shareDes,
                "我发现了晴川亲子游频道页，快来和那你的宝贝一起看看吧！", shareLinkUrl);
        }
    }

    @Override
    protected void retryLoading() {
        // Reissues both requests. A successful product reload builds a new adapter rather than
        // updating the old one.
        loadAdv();
        loadProducts();
    }

    private void initViews() {

        advView = findViewById(R.id.adv);

        // The three id arrays are matched by index, so the nth icon, label and container ids must
        // belong to the same button in the layout.
        int icons[] = {R.id.iv_btn1,R.id.iv_btn2,R.id.iv_btn3,R.id.iv_btn4};
        int labels[] = {R.id.tv_btn1,R.id.tv_btn2,R.id.tv_btn3,R.id.tv_btn4};
        int buttons[] = {R.id.ll_btn1,R.id.ll_btn2,R.id.ll_btn3,R.id.ll_btn4};

        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i]  = (ImageView) findViewById(icons[i]);
            labelViews[i] = (TextView)  findViewById(labels[i]);
            buttonViews[i] = (LinearLayout) findViewById(buttons[i]);
        }

        // This screen never fills the special block of the shared layout, so the block is hidden
        // for good at start-up.
        findViewById(R.id.ll_selfdriving_special).setVisibility(View.GONE);

        listView = (ScrollListView) findViewById(R.id.lv_product);

        // Screen width in pixels. For example, 1080 gives a banner height of 1080 * 336 / 720 =
        // 504. Integer division drops any fraction, so 1000 gives 466.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // banner height keeps a 720x336 aspect ratio
        slideShow = new SlideShow(this, advView, R.drawable.main_moren,width * 336 / 720);
    }

    private void loadProducts() {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the response
        // parses into an ArrayList of ProductList rather than a raw list.
        Type type = new TypeToken<ArrayList<ProductList>>() {
        }.getType();
        // The list request uses the state-page loading mode, unlike the banner request, which uses
        // the no-loading mode.
        ApiRequest request = new ApiRequest<ArrayList<ProductList>>(this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.PARENT_LIST
            , null, type, new Response.Listener<ArrayList<ProductList>>() {
            @Override
            public void onResponse(ArrayList<ProductList> dataList) {
                handleProducts(dataList);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorPage(error);
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void handleProducts(ArrayList<ProductList> products) {
        // Only a null result shows the no-data state. An empty list still gets an adapter and
        // simply shows zero rows.
        if (products != null) {
            adapter = new ProductAdapter(ParentsListActivity.this, products);
            listView.setAdapter(adapter);
            // Setting the listener again on each load replaces the earlier one, so there is never
            // more than one click handler.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    Intent intent = new Intent(ParentsListActivity.this, NewShoplimintedActivity.class);
                    // position is the row index in the adapter, so it maps straight to the product
                    // list.
                    intent.putExtra("linkurl", adapter.getProduct(position).getUrl());
                    startActivity(intent);
                }
            });
        } else {
            showNoData();
        }
    }

    private void loadAdv() {
        ApiRequest request = new ApiRequest<SelfDrivingAndParentEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.PARENT_ADV, null,
            SelfDrivingAndParentEntity.class, new Response.Listener<SelfDrivingAndParentEntity>() {

            @Override
            public void onResponse(SelfDrivingAndParentEntity entity) {
                onEntityLoaded(entity);
            }

            public void onEntityLoaded(SelfDrivingAndParentEntity entity) {
                // A null banner entity shows the no-data state even if the product list loaded.
                if (entity != null) {
                    showAdv(entity);
                } else {
                    showNoData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorPage(error);
            }

        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void showAdv(SelfDrivingAndParentEntity entity) {
        // The response may arrive after the user has left. Skipping the update then keeps Glide
        // and the views from being touched on a finishing activity.
        if (!isFinishing()) {
            slideShow.showAdv(entity.getAdv());
            // The loop stops at the shorter of the two lengths. With two subjects, only buttons 0
            // and 1 are filled and 2 and 3 keep their layout defaults; with six, only the first
            // four are used.
            for (int i =0; i < iconViews.length && i < entity.getSubjectList().size() ; i++) {
                // Only as many buttons as there are subjects are filled. Entries past the fourth
                // are ignored.
                final SubjectBean subject = entity.getSubjectList().get(i);
                // The placeholder shows until the image arrives. The icon is drawn through
                // GlideRoundTransform with an argument of 8.
                Glide.with(this).load(subject.getImage_url()).placeholder(R.drawable.juntupdate).transform(new GlideRoundTransform(ParentsListActivity.this,8)).crossFade().into(iconViews[i]);
                labelViews[i].setText(subject.getName());
                // subject is a final per-iteration local, so each button opens its own subject's
                // link rather than the last one in the loop.
                buttonViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParentsListActivity.this, NewShoplimintedActivity.class);
                        intent.putExtra("linkurl", subject.getLink_url());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Adapter over a fixed list handed in by handleProducts. It never changes the list, so a
     * reload always means a new adapter.
     */
    class ProductAdapter extends BaseAdapter {

        List<ProductList> products;
        Context context;

        public ProductAdapter(Context context, List<ProductList> products) {
            this.products = products;
            this.context = context;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        public ProductList getProduct(int index) {
            return products.get(index);
        }

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since products carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position,  View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated once and its holder is stored in the tag,
            // and a reused row takes the holder back, so the lookups run only once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_parent, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProductList product = getProduct(position);
            Glide.with(context).load(product.getThumb()).placeholder(R.drawable.main_moren).into(holder.image);
            holder.title.setText(product.getTitle());
            holder.subTitle.setText(product.getSub_title());
            holder.type.setText(product.getType());
            // The formatted minimum price is prefixed with a single escaped currency character.
            holder.price.setText("\uffe5" + CommonUtils.formatNumberString(product.getMin_price()));
            holder.date.setText(product.getActivity_date());
            holder.num.setText("累计报名" + product.getNum() + "人");

            // Every visibility is set in both branches because a recycled row keeps whatever state
            // its previous product left. An empty or null address hides the field.
            if(!StringUtils.isEmpty(product.getAddress())){
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(product.getAddress());

            }else{
                holder.address.setVisibility(View.GONE);
            }

            // Only the exact value "Y" shows the badge. Null or any other value hides it.
            if(product.getCoupon_status() != null && "Y".equals(product.getCoupon_status())){
                holder.coupon.setVisibility(View.VISIBLE);
            }else{
                holder.coupon.setVisibility(View.GONE);
            }
            if(product.getDeals() != null && "Y".equals(product.getDeals())){
                holder.minus.setVisibility(View.VISIBLE);
            }else{
                holder.minus.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the child views of one item_parent row, looked up once in the constructor.
         */
        public class ViewHolder {
            public View rootView;
            public ImageView image;
            public TextView price;
            public TextView title;
            public TextView subTitle;
            public TextView type;
            public TextView date;
            public TextView num;
            public TextView address;
            public TextView minus;
            public TextView coupon;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.image = (ImageView) rootView.findViewById(R.id.iv_parent);
                this.price = (TextView) rootView.findViewById(R.id.tv_price);
                this.title = (TextView) rootView.findViewById(R.id.tv_title);
                this.subTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
                this.type = (TextView) rootView.findViewById(R.id.tv_type);
                this.num = (TextView) rootView.findViewById(R.id.tv_num);
                this.date = (TextView) rootView.findViewById(R.id.tv_date);
                this.address = (TextView) rootView.findViewById(R.id.tv_addr);
                this.minus = (TextView) rootView.findViewById(R.id.tv_minus);
                this.coupon = (TextView) rootView.findViewById(R.id.tv_coupon);
            }
        }
    }

}
