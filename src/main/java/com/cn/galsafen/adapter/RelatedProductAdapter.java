/*
 * Shows related products as list rows, capped at the first two entries of the list. Each getView
 * call inflates a fresh row and fills it from one ProductList: subtitle, title, a struck-through
 * max price, the min price, up to two subject tags, and coupon and deal markers that show only
 * when their flags equal "Y".
 */
package com.cn.galsafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jalnenex.fresh.ProductList;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.List;

public class RelatedProductAdapter extends BaseAdapter {
    private List<ProductList> products;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public RelatedProductAdapter(Context context, List<ProductList> products) {
        this.products = products;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Example: five products give a count of 2 and one product gives 1, so getView only ever sees
     * positions 0 and 1.
     */
    @Override
    public int getCount() {
        // at most two related products are shown
        if (products.size() <= 2) {
            return products.size();
        } else {
            return 2;
        }
    }

    /**
     * Reads straight from the full list, so positions beyond the two shown rows are still
     * reachable here.
     */
    public ProductList getProduct(int positon) {
        return products.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so text left unset by
        // the empty-string checks below keeps the layout's defaults rather than a previous
        // product's values.
        View view = inflater.inflate(R.layout.item_relate_product, parent,
                false);
        ProductList product = products.get(position);

        TextView tv_relate_sub_title = (TextView) view
                .findViewById(R.id.tv_relate_sub_title);
        TextView tv_relate_price = (TextView) view
                .findViewById(R.id.tv_relate_price);
        TextView tv_relate_market_price = (TextView) view
                .findViewById(R.id.tv_relate_market_price);
        TextView tv_relate_title = (TextView) view
                .findViewById(R.id.tv_relate_title);

        TextView subject1 = (TextView) view.findViewById(R.id.tv_subject1);
        TextView subject2 = (TextView) view.findViewById(R.id.tv_subject2);
        TextView coupon = (TextView) view.findViewById(R.id.tv_coupon);
        tv_relate_market_price.setVisibility(View.VISIBLE);
        tv_relate_sub_title.setVisibility(View.VISIBLE);
        tv_relate_title.setMaxLines(2);
        if(!StringUtils.isEmpty(product.getSub_title())){
            tv_relate_sub_title.setText(product.getSub_title());
        }
        // The max price is shown with strike-through next to the min price; both are formatted by
        // CommonUtils.formatNumberString and prefixed with the yuan sign.
        if (!StringUtils.isEmpty(product.getMax_price())) {
            tv_relate_market_price.setText("￥"
                    + CommonUtils.formatNumberString(product.getMax_price()));
            tv_relate_market_price.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (!StringUtils.isEmpty(product.getTitle())) {
            tv_relate_title.setText(product.getTitle());
        }
        if (!StringUtils.isEmpty(product.getMin_price())) {
            tv_relate_price.setText("￥"
                    + CommonUtils.formatNumberString(product.getMin_price()));
        }
        // Subject tags: none hides both but keeps their space (INVISIBLE), one shows only the
        // first and removes the second (GONE), and two or more show the first two and ignore the
        // rest.
        if (product.getSubject() == null
                || product.getSubject().size() == 0) {
            subject1.setVisibility(View.INVISIBLE);
            subject2.setVisibility(View.INVISIBLE);
        } else if (product.getSubject().size() == 1) {
            subject1.setVisibility(View.VISIBLE);
            subject2.setVisibility(View.GONE);
            subject1.setText(product.getSubject().get(0));
        } else if (product.getSubject().size() >= 2) {
            subject1.setVisibility(View.VISIBLE);
            subject2.setVisibility(View.VISIBLE);
            subject1.setText(product.getSubject().get(0));
            subject2.setText(product.getSubject().get(1));
        }
        // This marker and the deals marker below appear only for the exact string "Y"; null, empty
        // or any other value hides them.
        if (product.getCoupon_status() != null
                && product.getCoupon_status().equals("Y")) {
            coupon.setVisibility(View.VISIBLE);
        } else {
            coupon.setVisibility(View.GONE);
        }
        TextView minus = (TextView) view.findViewById(R.id.tv_minus);
        if (StringUtils.isEmpty(product.getDeals())
                || !product.getDeals().equals("Y")) {
            minus.setVisibility(View.GONE);
        } else {
            minus.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
