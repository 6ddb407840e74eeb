/*
 * Shows one channel of nearby-trip data, which it takes from its argument bundle. The channel
 * fills four icon shortcuts, four keyword links and a product list, and every tap opens
 * NewShoplimintedActivity with that entry's link. newInstance packs the type and the parcelable
 * channel into the arguments. onCreateView inflates the layout, then initViews looks up the views
 * and picks the heading from the type, and loadData fills those views from the channel.
 */
package com.cn.galsafen.acitvity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.AroundListEntity;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.SubjectBean;
import com.cn.galsafen.acitvity.BaseFragment;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.ScrollListView;

import java.util.List;

/**
 * 周边游Fragment
 *
 */
public class AroundRouteFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews has to run before loadData, because loadData writes into the view arrays that
        // initViews fills.
        View view=inflater.inflate(R.layout.fragment_list_around, null);
        initViews(view);
        loadData();
        return view;
    }
    /**
     * The type string only picks the heading: "1" gives one title and any other value gives the
     * other. The channel travels as a Parcelable in the arguments, so it can be read back in
     * loadData.
     */
    public static AroundRouteFragment newInstance(String type,AroundListEntity.ChannelEntity channel){
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putParcelable("channel",channel);
        AroundRouteFragment fragment=new AroundRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private LinearLayout iconLayout;
    /**
     * Each of these fixed arrays holds four slots, and slot i matches the i-th id in the matching
     * id array in initViews.
     */
    private ImageView[] iconImages=new ImageView[4];
    private TextView[] iconTitles=new TextView[4];
    private LinearLayout[] iconLayouts=new LinearLayout[4];

    private TextView keywordTitle;

    private TextView[] keywordViews=new TextView[4];

    private ScrollListView listView;
    private void initViews(View view){
        iconLayout=(LinearLayout) view.findViewById(R.id.ll_icon);
        // The three id arrays run in parallel, so index i always names the image, title and
        // container of the same shortcut.
        int[] imageId={R.id.iv_btn1,R.id.iv_btn2,R.id.iv_btn3,R.id.iv_btn4};
        int[] titleId={R.id.tv_btn1,R.id.tv_btn2,R.id.tv_btn3,R.id.tv_btn4};
        int[] layoutId={R.id.ll_btn1,R.id.ll_btn2,R.id.ll_btn3,R.id.ll_btn4};
        // The loop length comes from iconImages, and the title and layout arrays have the same
        // length of four.
        for(int i=0;i<iconImages.length;i++){
            iconImages[i]=(ImageView) view.findViewById(imageId[i]);
            iconTitles[i]=(TextView) view.findViewById(titleId[i]);
            iconLayouts[i]=(LinearLayout) view.findViewById(layoutId[i]);
        }
        keywordTitle=(TextView) view.findViewById(R.id.around_keyword_title);
        int[] keywords={R.id.one,R.id.two,R.id.three,R.id.four};
        for(int i=0;i<keywordViews.length;i++){
            keywordViews[i]=(TextView) view.findViewById(keywords[i]);
        }
        listView=(ScrollListView) view.findViewById(R.id.lv_around_list);
        // The type is compared with equals on the constant, so a missing type falls through to the
        // second heading instead of throwing.
        if("1".equals(getArguments().get("type"))){
            keywordTitle.setText("周边出游");
        }else{
            keywordTitle.setText("西安游玩");
        }
    }

    private void loadData(){
        // The channel is read from the arguments on every view creation, so a recreated view is
        // filled from the same data again.
        final AroundListEntity.ChannelEntity channel=getArguments().getParcelable("channel");
        if(channel.getSubjectList()!=null&& channel.getSubjectList().size()>0){
            // When the subject list is non-empty, the loop reads entries 0 to 3 to match the four
            // icon slots. A null or empty list leaves the icons untouched.
            for(int i=0;i<iconImages.length;i++){
                final SubjectBean subject=channel.getSubjectList().get(i);
                // Each icon loads through Glide with a placeholder and a rounded-corner transform
                // of radius 8, and fades in.
                Glide.with(getActivity()).load(subject.getImage_url()).placeholder(R.drawable.juntupdate)
                        .transform(new GlideRoundTransform(getActivity(), 8)).crossFade().into(iconImages[i]);
                iconTitles[i].setText(subject.getName());
                // subject is final per iteration, so each shortcut's click opens its own link URL.
                iconLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), NewShoplimintedActivity.class);
                        intent.putExtra("linkurl",subject.getLink_url());
                        startActivity(intent);
                    }
                });
            }
        }
        // Keywords follow the same pattern as the icons: four fixed text views filled from entries
        // 0 to 3 when the list is non-empty.
        if(channel.getKeywordList()!=null&& channel.getKeywordList().size()>0){
            for(int i=0;i<keywordViews.length;i++){
                final SubjectBean subject=channel.getKeywordList().get(i);
                keywordViews[i].setText(subject.getName());
                keywordViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), NewShoplimintedActivity.class);
                        intent.putExtra("linkurl",subject.getLink_url());
                        startActivity(intent);
                    }
                });
            }
        }
        if(channel.getProductList()!=null&& channel.getProductList().size()>0){
           // The adapter is final so the item-click listener can look up the tapped product by its
           // list position and open that product's URL.
           final ProductAdapter adapter=new ProductAdapter(getActivity(), channel.getProductList());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(getActivity(), NewShoplimintedActivity.class);
                    intent.putExtra("linkurl",adapter.getProduct(position).getUrl());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * List adapter over the channel's products; getItem and getProduct both return the product at
     * the given index.
     */
    class ProductAdapter extends BaseAdapter{

        Context context;
        List<ProductList> products;

        public ProductAdapter(Context context,List<ProductList> products){
            this.products=products;
            this.context=context;
        }
        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }
        public ProductList getProduct(int position){
            // The position must lie within the list; List.get throws for an index outside it.
            return products.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is just the position, since the products carry no separate id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder=null;
            // Standard view-holder reuse: a new row is inflated only when no recycled view is
            // offered, and the holder is kept in the view's tag for later calls.
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.item_around_list, null);
                holder=new ItemHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(ItemHolder) convertView.getTag();
            }
            ProductList p=getProduct(position);
            // The thumbnail goes through Glide with a placeholder, so a recycled row shows the
            // placeholder until the new image arrives.
            Glide.with(context).load(p.getThumb()).placeholder(R.drawable.main_moren).into(holder.thumbView);
            holder.titleView.setText(p.getTitle());
            holder.subTitleView.setText(p.getSub_title());
            holder.typeView.setText(p.getType());
            // The minimum price is formatted by CommonUtils and prefixed with the full-width yuan
            // sign.
            holder.priceView.setText("￥"+CommonUtils.formatNumberString(p.getMin_price()));
            return convertView;
        }
        /**
         * Holds the row's child views, looked up once when the row is inflated.
         */
        public class ItemHolder{
            View itemView;
            ImageView thumbView;
            TextView titleView;
            TextView subTitleView;
            TextView typeView;
            TextView priceView;
            public ItemHolder(View parentView) {
                itemView=parentView;
                thumbView=(ImageView) parentView.findViewById(R.id.iv_around_list);
                priceView=(TextView) parentView.findViewById(R.id.tv_price);
                titleView=(TextView) parentView.findViewById(R.id.tv_title);
                subTitleView=(TextView) parentView.findViewById(R.id.tv_sub_title);
                typeView=(TextView) parentView.findViewById(R.id.tv_type);
            }
        }
    }

}
