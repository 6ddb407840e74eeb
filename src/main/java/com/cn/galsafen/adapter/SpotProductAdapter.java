/*
 * Renders a pageable list of scenic products with a price range, distance, badges, up to two
 * subject labels and a rounded thumbnail. Rows come from the items list inherited from
 * PagingBaseAdapter, which setItems replaces before notifying the view. The constructor reads the
 * image URL suffix and the screen density once, so every row uses the same suffix and the same
 * max-price rule. getView keeps a SpotViewHolder in the row's tag and sets text or visibility for
 * each child view on every call.
 */
package com.cn.galsafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.paginglistview.PagingBaseAdapter;

import java.util.List;

public class SpotProductAdapter extends PagingBaseAdapter<ProductList> {

    private Context context;
    /**
     * Appended to every thumbnail URL. It is read once from CommonUtils.getAppListTag.
     */
    private final String imageSuffix;
    /**
     * Reassigned for each row in getView and read only there.
     */
    private List<String> subjects;
    private int densityDpi;

    public SpotProductAdapter(Context context) {
        this.context = context;
        imageSuffix = CommonUtils.getAppListTag(context);
        // The context must be an Activity, because the cast below reads display metrics from its
        // window manager. Any other Context type throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
    }

    public void setItems(List<ProductList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getProductAt(position);
    }

    public ProductList getProductAt(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpotViewHolder holder;
        if (null == convertView) {
            holder = new SpotViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pub_spot_item, null);
            convertView.setTag(holder);
        } else {
            holder = (SpotViewHolder) convertView.getTag();
        }
        ProductList product = items.get(position);
        // The holder is kept in the row's tag, yet every child view is still found again on each
        // bind.
        holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
        holder.title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.minPrice = (TextView) convertView.findViewById(R.id.tv_min_price);
        holder.maxPrice = (TextView) convertView.findViewById(R.id.tv_max_price);
        holder.subTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
        holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
        holder.coupon = (TextView) convertView.findViewById(R.id.tv_coupon);
        holder.minus = (TextView) convertView.findViewById(R.id.tv_minus);
        holder.subject1 = (TextView) convertView.findViewById(R.id.tv_subject1);
        holder.subject2 = (TextView) convertView.findViewById(R.id.tv_subject2);
        if (!StringUtils.isEmpty(product.getTitle())) {
            holder.title.setText(product.getTitle());
        } else {
            holder.title.setText("");
        }
        if (!StringUtils.isEmpty(product.getMin_price())) {
            holder.minPrice.setText("￥" + CommonUtils.formatNumberString(product.getMin_price()));
        } else {
            holder.minPrice.setText("");
        }
        // Below 320 dpi the struck-through max price is hidden. densityDpi is fixed per adapter,
        // so rows at or above 320 were never hidden and need no VISIBLE reset.
        if(densityDpi < 320){
            holder.maxPrice.setVisibility(View.GONE);
        }else{
            if (!StringUtils.isEmpty(product.getMax_price())) {
                holder.maxPrice.setText("￥" + CommonUtils.formatNumberString(product.getMax_price()));
            } else {
                holder.maxPrice.setText("");
            }
        }

        // Coupon and minus badges appear only for the exact value "Y". Null, empty or other values
        // hide them with GONE.
        if(product.getCoupon_status() != null && product.getCoupon_status().equals("Y")){
            holder.coupon.setVisibility(View.VISIBLE);
        }else{
            holder.coupon.setVisibility(View.GONE);
        }

        if(StringUtils.isEmpty(product.getDeals())|| !product.getDeals().equals("Y")){
            holder.minus.setVisibility(View.GONE);
        }else{
            holder.minus.setVisibility(View.VISIBLE);
        }

        holder.maxPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);
        // 副标题非空
        if (!StringUtils.isEmpty(product.getSub_title())) {
            holder.subTitle.setText(product.getSub_title());
        } else {
            holder.subTitle.setText("");
        }
        // 距离非空
        if (!StringUtils.isEmpty(product.getDistance())) {
            holder.distance.setText(product.getDistance());
        } else {
            // With no distance text, the numeric distance decides. -100 and -200 both show the
            // no-distance message, and values under 1000 get 米. Anything else is divided by 1000
            // and gets km. For example, 850 shows as 距离, the formatted 850, then 米.
            if (product.getThisDistance() == -100) {
                holder.distance.setText("暂无距离信息");
            } else if (product.getThisDistance() == -200) {
                holder.distance.setText("暂无距离信息");
            } else if (product.getThisDistance() < 1000) {
                holder.distance.setText("距离"
                        + CommonUtils.formatDecimal(product.getThisDistance())
                        + "米");
            } else {
                holder.distance.setText("距离"
                        + CommonUtils.formatDecimal((product.getThisDistance() / 1000))
                        + "km");
            }
        }
        if (!StringUtils.isEmpty(product.getThumb())) {
            Glide.with(context).load(product.getThumb() + imageSuffix)
                    .placeholder(R.drawable.juntupdate).crossFade()
                    .transform(new GlideRoundTransform(context)).into(holder.image);
        } else {
            // Glide.clear cancels any load still pending on a recycled image view, so an earlier
            // row's thumbnail cannot land after the placeholder is set.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.juntupdate);
        }
        subjects = product.getSubject();

        // One subject hides the second label with GONE. Two or more show the first two and ignore
        // the rest. A null or empty list hides both labels with INVISIBLE, keeping their space.
        if(product.getSubject() != null && product.getSubject().size() != 0){
            if(subjects.size() == 1){
                holder.subject1.setVisibility(View.VISIBLE);
                holder.subject2.setVisibility(View.GONE);
                holder.subject1.setText(product.getSubject().get(0));
            }else if(subjects.size() >= 2){
                holder.subject1.setVisibility(View.VISIBLE);
                holder.subject2.setVisibility(View.VISIBLE);
                holder.subject1.setText(product.getSubject().get(0));
                holder.subject2.setText(product.getSubject().get(1));
            }
        }else{
            holder.subject1.setVisibility(View.INVISIBLE);
            holder.subject2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Inner, non-static class whose package-private fields are filled in getView.
     */
    public class SpotViewHolder {
        ImageView image;
        TextView title;
        TextView minPrice;
        TextView maxPrice;
        TextView subTitle;
        TextView distance;
        TextView coupon;
        TextView minus;
        TextView subject1;
        TextView subject2;
    }
}
