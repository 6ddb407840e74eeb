/*
 * Binds a paged list of ProductList items into scenic_spot_item rows without subject labels or
 * distance, and with the subtitle hidden. getView reuses the ViewHolder stored on a recycled row.
 * It then rewrites the title, the deal and coupon badges, both prices and the thumbnail from the
 * item at the given position. Each text and visibility is set on both branches of its condition,
 * so no value carries over from the row's previous item.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.paginglistview.PagingBaseAdapter;

public class ScenicSpotAdapter extends PagingBaseAdapter<ProductList> {

    private Context context;
    /**
     * Read once from CommonUtils and appended to each thumbnail URL.
     */
    private final String imageParam;

    public ScenicSpotAdapter(Context context) {
        super();
        this.context = context;
        imageParam = CommonUtils.getAppListTag(context);
    }

    @Override
    public int getCount() {
        // Requires the inherited items list to be non-null, since size is called on it directly.
        return items.size();
    }

    public ProductList getProduct(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getProduct(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row ID.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // On a fresh row the layout is inflated and the child views are looked up once and stored
        // on the tag; a recycled row reads them back.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.scenic_spot_item, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            holder.minPrice = (TextView) view.findViewById(R.id.tv_min_price);
            holder.maxPrice = (TextView) view.findViewById(R.id.tv_max_price);
            holder.startLabel = (TextView) view.findViewById(R.id.tv_start);
            holder.minusLabel = (TextView) view.findViewById(R.id.tv_minus);
            holder.couponLabel = (TextView) view.findViewById(R.id.tv_coupon);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //标题
        holder.title.setSingleLine(false);
        // Together with the line above, this lets the title wrap to at most two lines, reset on
        // every bind.
        holder.title.setMaxLines(2);
        if (!StringUtils.isEmpty(items.get(i).getTitle()))
            holder.title.setText(items.get(i).getTitle());
        else
            holder.title.setText("");
        //立减标志
        if (!StringUtils.isEmpty(items.get(i).getDeals()) && items.get(i).getDeals().equals("Y"))
            holder.minusLabel.setVisibility(View.VISIBLE);
        else
            holder.minusLabel.setVisibility(View.GONE);
        //优惠券标志
        if (!StringUtils.isEmpty(items.get(i).getCoupon_status()) && items.get(i).getCoupon_status().equals("Y"))
            holder.couponLabel.setVisibility(View.VISIBLE);
        else
            holder.couponLabel.setVisibility(View.GONE);
        //最大价
        if (!StringUtils.isEmpty(items.get(i).getMax_price()))
            holder.maxPrice.setText("￥" + CommonUtils.formatNumberString(items.get(i).getMax_price()));
        else
            holder.maxPrice.setText("");
        // The strike-through is set even when the maximum price is blank, so the flag is present
        // for whatever text the row shows.
        holder.maxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //最低价
        if (!StringUtils.isEmpty(items.get(i).getMin_price()))
            holder.minPrice.setText("￥" + CommonUtils.formatNumberString(items.get(i).getMin_price()));
        else
            holder.minPrice.setText("");
        //小标题
        holder.subTitle.setVisibility(View.INVISIBLE);

        //据点图片
        if (!StringUtils.isEmpty(items.get(i).getThumb()))
            Glide.with(context).load(items.get(i).getThumb() + imageParam)
                    .placeholder(R.drawable.juntupdate)
                    .transform(new GlideRoundTransform(context, 8))
                    .into(holder.image);
        else {
            // Clearing cancels any load still pending on this recycled ImageView before the
            // placeholder drawable is set.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.juntupdate);
        }
        return view;
    }

    /**
     * Holds a row's looked-up child views; one instance sits on each row's tag.
     */
    public final class ViewHolder {
        public ImageView image; //景区图片
        public TextView title; //景区名称
        public TextView subTitle; //景区副标题
        public TextView minPrice; //最低价
        public TextView maxPrice; //最大价
        public TextView startLabel; //开始标签
        public TextView minusLabel; //立减标签
        public TextView couponLabel; //惠券标签
        public RelativeLayout contentLayout; //内容
    }
}
