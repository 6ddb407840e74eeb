/*
 * Feeds an indicator view pager with products laid out two per page. setProducts replaces the list
 * and notifies the pager, getCount derives the page count from it, and getViewForPage reuses a
 * cached view holder before bindAdPair fills the left and right slots. Thumbnails load through the
 * application's Volley ImageLoader, and taps on either image go to the listener registered with
 * setListener.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class AdPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
    /**
     * Receives the product behind a tapped image on a page.
     */
    public interface OnProductClickListener {
        public void onProductClick(ProductList product);
    }

    private LayoutInflater inflater;
    /**
     * Flat list read in pairs: page p shows the items at 2p and 2p+1.
     */
    private ArrayList<ProductList> products;
    private OnProductClickListener listener;
    private Context context;

    public AdPagerAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        products = new ArrayList<ProductList>();
    }

    /**
     * Keeps the caller's list itself, not a copy, then asks the pager to rebuild its pages from
     * it.
     */
    public void setProducts(ArrayList<ProductList> productList) {
        products = productList;
        notifyDataSetChanged();
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each tab is a plain tab_guide view with nothing bound per position, and a recycled view is
     * returned unchanged.
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_guide, container, false);
        }
        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // On the first build of a page view, its child views are looked up once and stored in
            // a holder on the view's tag, so recycled views skip the lookups.
            convertView = inflater.inflate(R.layout.item_viewpager_ad, null);
            AdViewHolder holder = new AdViewHolder();
            holder.leftImage = (NetworkImageView) convertView.findViewById(R.id.img_item_viewpager_ad1);
            holder.leftPrice = (TextView) convertView.findViewById(R.id.tv_item_viewpager_ad1_price);
            holder.leftName = (TextView) convertView.findViewById(R.id.tv_item_viewpager_ad1_name);
            holder.rightImage = (NetworkImageView) convertView.findViewById(R.id.img_item_viewpager_ad2);
            holder.rightPrice = (TextView) convertView.findViewById(R.id.tv_item_viewpager_ad2_price);
            holder.rightName = (TextView) convertView.findViewById(R.id.tv_item_viewpager_ad2_name);
            holder.leftType = (TextView) convertView.findViewById(R.id.tv_item_viewpager_ad1_type);
            holder.rightType = (TextView) convertView.findViewById(R.id.tv_item_viewpager_ad2_type);
            convertView.setTag(holder);
        }
        AdViewHolder holder = (AdViewHolder) convertView.getTag();
        bindAdPair(position, holder);
        return convertView;
    }

    /**
     * Integer division: 5 products give 2 pages, so the fifth product (index 4) is not shown, and
     * 0 or 1 products give no pages.
     */
    @Override
    public int getCount() {
        return products.size() / 2;
    }

    private void bindAdPair(int position, AdViewHolder holder) {
        // Both images get the same placeholder for loading and for failed loads before their URLs
        // are set.
        holder.leftImage.setDefaultImageResId(R.drawable.default_ad_myuntu);
        holder.leftImage.setErrorImageResId(R.drawable.default_ad_myuntu);
        holder.rightImage.setDefaultImageResId(R.drawable.default_ad_myuntu);
        holder.rightImage.setErrorImageResId(R.drawable.default_ad_myuntu);

        ImageLoader imageLoader = GalsafenApplication.getInstance().getImageLoader();
        // Page 1 binds products 2 and 3, and because getCount halves the size, 2*position+1 always
        // stays within the list.
        final ProductList left = products.get(position * 2);
        final ProductList right = products.get(position * 2 + 1);
        holder.leftImage.setImageUrl(left.getThumb(), imageLoader);
        holder.rightImage.setImageUrl(right.getThumb(), imageLoader);

        holder.leftName.setText(left.getTitle());
        holder.rightName.setText(right.getTitle());

        // The price reads currency sign, then minimum price, then a trailing suffix character.
        String leftPrice = "￥" + left.getMin_price() + "起";
        String rightPrice = "￥" + right.getMin_price() + "起";
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(leftPrice);
        SpannableStringBuilder sBuilder2 = new SpannableStringBuilder(rightPrice);
        // The span runs from index 1 up to length-1 and enlarges only the price digits. For
        // "￥128起" (length 5) it covers indices 1 to 3, "128", and leaves the sign and suffix at
        // the default size.
        sBuilder.setSpan(new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 17.0f)), 1, leftPrice.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sBuilder2.setSpan(new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 17.0f)), 1, rightPrice.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.leftPrice.setText(sBuilder);
        holder.rightPrice.setText(sBuilder2);

        holder.leftType.setText(getTypeLabel(left.getType()));
        holder.rightType.setText(getTypeLabel(right.getType()));

        // Listeners are replaced on every bind, and left and right are final locals, so a recycled
        // page reports the products it currently shows.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onProductClick(left);
            }
        });

        holder.rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onProductClick(right);
            }
        });
    }

    /**
     * Maps a product type string to its display label. "line", "tours" and "route" share one
     * label, "dest" and "scenic" share another, and any unmatched type keeps the default assigned
     * first.
     */
    private String getTypeLabel(String type) {
        String label = "其他";
        if (type.equals("line") || type.equals("tours") || type.equals("route")) {
            label = "线路";
        } else if (type.equals("dest") || type.equals("scenic")) {
            label = "景区";
        } else if (type.equals("hotel")) {
            label = "酒店";
        } else if (type.equals("scenic_hotel")) {
            label = "景+酒";
        }

        return label;
    }

    /**
     * Holds one page's eight child views, found once in getViewForPage.
     */
    protected class AdViewHolder {
        private NetworkImageView leftImage;
        private TextView leftPrice;
        private TextView leftName;
        private NetworkImageView rightImage;
        private TextView rightPrice;
        private TextView rightName;
        private TextView leftType;
        private TextView rightType;
    }
}
