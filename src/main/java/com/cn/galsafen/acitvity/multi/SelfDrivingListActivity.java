/*
 * Builds the self-drive channel screen: a sliding banner, up to four shortcut buttons, up to two
 * special image tiles, and a scrolling product list. Every entry opens NewShoplimintedActivity
 * with a link URL. onCreate prepares the views in initViews and then issues two independent Volley
 * requests. The banner response goes through showAdv, which fills the slide show, the buttons and
 * the special block. The list response goes through handleProducts, which installs a new
 * ProductAdapter. retryLoading repeats both requests, and an error in either one shows the error
 * page.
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
import com.cn.prirarel.DynamicHeightImageView;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.ScrollListView;
import com.cn.prirarel.SlideShow;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelfDrivingListActivity extends BaseActivity {

    private ScrollListView listView;

    /**
     * Rebuilt on every successful list load; the row click handler reads it when clicked, so it
     * always indexes the current list.
     */
    private ProductAdapter adapter;

    private SlideShow slideShow;
    private View advView;
    /**
     * Matched by index: slot i of the icon, label and container arrays forms one shortcut button
     * filled from subject i.
     */
    private ImageView[] iconViews = new ImageView[4];
    private TextView[] labelViews = new TextView[4];
    private LinearLayout[] buttonViews = new LinearLayout[4];
    /**
     * There are two special slots. showAdv indexes this array by the special list position and
     * shows at most 2 specials.
     */
    private DynamicHeightImageView[] specialViews = new DynamicHeightImageView[2];

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Shares its layout with the parent-child screen; here the special block is managed rather
        // than always hidden.
        setContentViewItem(R.layout.activity_selfdriveorparent, "自驾游");
        initViews();
        showShareIcon();
        // Both requests must follow initViews, since their callbacks write into the views it
        // finds. Their responses may come back in either order.
        loadAdv();
        loadProducts();
    }

    @Override
    protected void ShareClick() throws Exception {
        ShareEntity shenceEntity = null;
        try {
            // A failure here is only printed, leaving the entity null so that nothing is shared.
            shenceEntity = CommonUtils.getShareEntity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shenceEntity != null) {
            String shareDes = shenceEntity.getSelfdriver_recommend_show()
                    .getDescription();
            String shareLinkUrl = shenceEntity.getSelfdriver_recommend_show()
                    .getUrl();
            String imgurl = shenceEntity.getSelfdriver_recommend_show()
                    .getImage();
            LogUtil.d("aaa", "----------------" + imgurl);
            // Description and link come from the self-drive recommend block; the middle argument
            // is a fixed sentence.
            ShareHelper.shareLink(this, imgurl, shareDes,
                "我发现了自驾游频道页，和我们一起放心出行，快乐自驾吧！", shareLinkUrl);
        }
    }

    @Override
    protected void retryLoading() {
        // Reissues both requests. A new product response creates a new adapter instead of updating
        // the old one.
        loadAdv();
        loadProducts();
    }

    private void initViews() {

        advView = findViewById(R.id.adv);

        // Ids are paired by index across the three arrays, so each position must name parts of the
        // same button.
        int icons[] = {R.id.iv_btn1,R.id.iv_btn2,R.id.iv_btn3,R.id.iv_btn4};
        int labels[] = {R.id.tv_btn1,R.id.tv_btn2,R.id.tv_btn3,R.id.tv_btn4};
        int buttons[] = {R.id.ll_btn1,R.id.ll_btn2,R.id.ll_btn3,R.id.ll_btn4};

        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i]  = (ImageView) findViewById(icons[i]);
            labelViews[i] = (TextView)  findViewById(labels[i]);
            buttonViews[i] = (LinearLayout) findViewById(buttons[i]);
        }

        // Both arrays are indexed together, so each id must match the specialViews slot it fills.
        int specialIcons[] ={R.id.iv_selfdriving_special1,R.id.iv_selfdriving_special2};
        for (int i = 0; i < specialViews.length; i++) {
            specialViews[i] = (DynamicHeightImageView) findViewById(specialIcons[i]);
            // The operands are cast to double; integer division 200 / 300 would give 0. The ratio
            // is about 0.667, so a 300-pixel-wide tile is about 200 pixels high.
            specialViews[i].setHeightRatio((double)200 / (double)300);
        }

        listView = (ScrollListView) findViewById(R.id.lv_product);

        // Pixel width of the display. For example, 720 gives a banner height of 720 * 336 / 720 =
        // 336, and 1080 gives 504. Integer division truncates.
        int width = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // banner height keeps a 720x336 aspect ratio
        slideShow = new SlideShow(this, advView, R.drawable.main_moren,width * 336 / 720);
    }

    private void loadProducts() {
        // The anonymous TypeToken keeps the generic element type, so the response parses into
        // ProductList objects rather than an untyped list.
        Type type = new TypeToken<ArrayList<ProductList>>() {
        }.getType();
        // The list request uses the state-page loading mode, while the banner request uses the
        // no-loading mode.
        ApiRequest request = new ApiRequest<ArrayList<ProductList>>(this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.SELFDRIVE_LIST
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
        // Only null triggers the no-data state. An empty list installs an adapter with zero rows.
        if (products != null) {
            adapter = new ProductAdapter(SelfDrivingListActivity.this, products);
            listView.setAdapter(adapter);
            // Replacing the listener on each load keeps exactly one click handler attached.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    Intent intent = new Intent(SelfDrivingListActivity.this, NewShoplimintedActivity.class);
                    intent.putExtra("linkurl", adapter.getProduct(position).getUrl());
                    startActivity(intent);
                }
            });
        } else {
            showNoData();
        }
    }

    private void loadAdv() {
        ApiRequest request = new ApiRequest<SelfDrivingAndParentEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.SELFDRIVE_ADV, null,
                SelfDrivingAndParentEntity.class, new Response.Listener<SelfDrivingAndParentEntity>() {

            @Override
            public void onResponse(SelfDrivingAndParentEntity entity) {
                onEntityLoaded(entity);
            }

            public void onEntityLoaded(SelfDrivingAndParentEntity entity) {
                // A null banner entity shows the no-data state even when the product list
                // succeeded.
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

    private void showAdv(final SelfDrivingAndParentEntity entity) {
        // Guards against a late response arriving after the activity has started finishing, so
        // Glide and the views are not touched then.
        if (!isFinishing()) {
            slideShow.showAdv(entity.getAdv());
            // Bounded by both lengths. Three subjects fill buttons 0 to 2 and leave button 3 as
            // laid out; extra subjects beyond four are ignored.
            for (int i =0; i < iconViews.length && i < entity.getSubjectList().size() ; i++) {
                // Only as many buttons as there are subjects are filled.
                final SubjectBean subject = entity.getSubjectList().get(i);
                Glide.with(this).load(subject.getImage_url()).placeholder(R.drawable.juntupdate).transform(new GlideRoundTransform(SelfDrivingListActivity.this,8)).crossFade().into(iconViews[i]);
                labelViews[i].setText(subject.getName());
                buttonViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelfDrivingListActivity.this, NewShoplimintedActivity.class);
                        intent.putExtra("linkurl", subject.getLink_url());
                        startActivity(intent);
                    }
                });
            }
            // A null or empty special list hides the block. A list with specials shows it again.
            if (entity.getSpecial()!= null&&entity.getSpecial().size()!=0){
                findViewById(R.id.ll_selfdriving_special).setVisibility(View.VISIBLE);
                // With one special, only slot 0 gets an image and listener. Slot 1 keeps whatever
                // it showed before, though the block itself is visible.
                for (int i =0; i <entity.getSpecial().size() && i < specialViews.length ; i++) {

                    Glide.with(this).load(entity.getSpecial().get(i).getImage_url()).placeholder(R.drawable.main_moren).crossFade().into(specialViews[i]);
                    // A final copy of the loop index for the listener. The click reads
                    // entity.getSpecial() again at click time, using the same entity captured by
                    // showAdv.
                    final  int position = i;
                    specialViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SelfDrivingListActivity.this, NewShoplimintedActivity.class);
                            intent.putExtra("linkurl", entity.getSpecial().get(position).getLink_url());
                            startActivity(intent);
                        }
                    });
                }
            } else {
                findViewById(R.id.ll_selfdriving_special).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adapter over a list handed in by handleProducts and never modified, so a reload means a new
     * adapter.
     */
    class ProductAdapter extends BaseAdapter{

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
            // The row position is returned as the item id.
            return position;
        }

        @Override
        public View getView(int position,  View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated once and given a holder in its tag; a recycled row reuses the
            // holder, so view lookups happen once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_self_drive, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProductList product = getProduct(position);
            Glide.with(context).load(product.getThumb()).placeholder(R.drawable.main_moren).into(holder.image);
            holder.title.setText(product.getTitle());
            holder.subTitle.setText(product.getSub_title());

            // Only this exact type literal selects the free flag icon. Any other value, including
            // null, falls to the group icon.
            if ("自由行".equals(product.getType())) {
                holder.typeIcon.setImageResource(R.drawable.flag_selfdriving_free);
            } else {
                holder.typeIcon.setImageResource(R.drawable.flag_selfdriving_group);
            }

            if (product.getSubject() != null && product.getSubject().size()>0) {
                // Always tries three slots. get(i) throws past the list's end and the catch hides
                // that slot. For example, a list of one non-empty topic shows slot 0 and hides
                // slots 1 and 2. An empty or null topic also hides its slot.
                for (int i = 0; i < 3; i++) {
                    try{
	                    String topic = product.getSubject().get(i);
	                    if(!StringUtils.isEmpty(topic)){
	                        holder.subjectViews[i].setVisibility(View.VISIBLE);
	                        holder.subjectViews[i].setText(topic);
	                    }else{
	                        holder.subjectViews[i].setVisibility(View.GONE);
	                    }
                    }catch(Exception e){
                        holder.subjectViews[i].setVisibility(View.GONE);
                    }
                }
            } else {
                // A null or empty subject list hides every slot, which clears topics left by a
                // recycled row.
                for (int i = 0; i < holder.subjectViews.length; i++) {
                    holder.subjectViews[i].setVisibility(View.GONE);
                }
            }
            // Shows only the formatted minimum price, with no symbol added.
            holder.price.setText(CommonUtils.formatNumberString(product.getMin_price()));

            // Each visibility is set in both branches so a recycled row drops its earlier state.
            // Only the exact value "Y" shows a badge.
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
         * Holds the child views of one item_self_drive row, including three subject labels filled
         * by getView.
         */
        class ViewHolder {
            public View rootView;
            public ImageView image;
            public ImageView typeIcon;
            public TextView price;
            public TextView title;
            public TextView subTitle;
            public TextView[] subjectViews = new TextView[3];
            public TextView minus;
            public TextView coupon;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.image = (ImageView) rootView.findViewById(R.id.iv_self_drive_pic);
                this.typeIcon = (ImageView) rootView.findViewById(R.id.iv_self_drive_type);
                this.subTitle = (TextView) rootView.findViewById(R.id.tv_self_drive_subtitle);
                // The ids are matched to subjectViews by index, so their order sets the order in
                // which topics appear.
                int subjects[] = {R.id.tv_self_drive_subject1, R.id.tv_self_drive_subject2, R.id.tv_self_drive_subject3};
                for (int i = 0; i < subjectViews.length; i++) {
                    this.subjectViews[i] = (TextView) rootView.findViewById(subjects[i]);
                }
                this.title = (TextView) rootView.findViewById(R.id.tv_self_drive_title);
                this.price = (TextView) rootView.findViewById(R.id.tv_self_drive_price);
                this.minus = (TextView) rootView.findViewById(R.id.tv_minus);
                this.coupon = (TextView) rootView.findViewById(R.id.tv_coupon);
            }
        }
    }
}
