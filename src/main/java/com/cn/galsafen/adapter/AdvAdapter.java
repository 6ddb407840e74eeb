/*
 * Shows up to four products as ad rows. Each row has a Glide-loaded thumbnail with
 * GlideRoundTransform, a title, a subtitle, a yen-prefixed minimum price and two badges switched
 * by "Y" flags. The adapter keeps the caller's list reference and never changes it. getView reads
 * the list by position on each call.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.GlideRoundTransform;

import java.util.ArrayList;

public class AdvAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProductList> products;

    public AdvAdapter(Context context, ArrayList<ProductList> position) {
        this.context = context;
        products = position;
    }

    @Override
    public int getCount() {
        // Caps the row count at four: a list of 7 products shows 4 rows, and a list of 3 shows 3.
        return products.size() <= 4 ? products.size() : 4 ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no holder is kept.
        // Inflating with a null parent leaves the layout root's layout params unapplied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_adv,null);
        ImageView mIvThumb = (ImageView) view.findViewById(R.id.iv_thumb);
        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView mTvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        TextView mTvMinPrice = (TextView) view.findViewById(R.id.tv_min_price);
        TextView mTvMinus = (TextView) view.findViewById(R.id.tv_minus);
        TextView mTvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
        Glide.with(context).load(products.get(position).getThumb())
                .transform(new GlideRoundTransform(context,10))
                .into(mIvThumb);
        mTvTitle.setText(products.get(position).getTitle());
        mTvSubTitle.setText(products.get(position).getSub_title());
        mTvMinPrice.setText("￥"+ CommonUtils.formatNumberString(products.get(position).getMin_price()));
        // A badge shows only for the exact string "Y". Calling equals on the literal tolerates a
        // null flag. Null, "y" or any other value hides the badge with GONE, so it takes no space.
        if("Y".equals(products.get(position).getDeals())){
            mTvMinus.setVisibility(View.VISIBLE);
        }else{
            mTvMinus.setVisibility(View.GONE);
        }
        if("Y".equals(products.get(position).getCoupon_status())){
            mTvCoupon.setVisibility(View.VISIBLE);
        }else{
            mTvCoupon.setVisibility(View.GONE);
        }
        return view;
    }
}
