/*
 * Binds a paged list of ProductList items into rows of the scenic_spot_item layout. Each row shows
 * a title, a subtitle, two prices, coupon and deal badges, up to two subject labels, a thumbnail
 * and a distance. The list asks getCount for the number of rows and calls getView for each visible
 * row. getView reuses the ViewHolder stored on a recycled row when it is given one, then
 * overwrites every widget from that position's product. Each widget is set in both branches of its
 * condition, because a recycled row still shows the previous product's values.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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

public class ProductDistanceAdapter extends PagingBaseAdapter<ProductList> {
    private Context context;
    private ProductList product;
    private LayoutInflater inflater;
    /**
     * Read once from CommonUtils in the constructor and appended to every thumbnail URL in
     * getView.
     */
    private final String imageParam;

    /**
     * The inflater and the image suffix are resolved once here and reused for every row this
     * adapter builds.
     */
    public ProductDistanceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageParam = CommonUtils.getAppListTag(context);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items == null ? 0 : items.size();
    }

    /**
     * Reads straight from the inherited items list, so i must lie in 0 to getCount()-1.
     */
    public ProductList getProduct(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getProduct(i);
    }

    @Override
    public long getItemId(int i) {


        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle. The layout is inflated, its child views
        // are looked up once and the holder is stored as the row's tag; later calls only read the
        // tag back.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.scenic_spot_item, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            // Single-line is set only when the row is created, since nothing else in getView
            // changes the title's line mode.
            holder.title.setSingleLine();
            holder.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            holder.maxPrice = (TextView) view.findViewById(R.id.tv_max_price);
            holder.minPrice = (TextView) view.findViewById(R.id.tv_min_price);
            holder.couponLabel = (TextView) view.findViewById(R.id.tv_coupon);
            holder.minusLabel = (TextView) view
                    .findViewById(R.id.tv_minus);
            holder.subjectLabel1 = (TextView) view
                    .findViewById(R.id.tv_subject1);
            holder.subjectLabel2 = (TextView) view
                    .findViewById(R.id.tv_subject2);
            holder.distance = (TextView) view.findViewById(R.id.tv_distance);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        product = items.get(i);

        if (product.getTitle() != null) {
            holder.title.setText(product.getTitle()); //景点名称
        } else {
            holder.title.setText("");
        }

        if (product.getSub_title() != null) {
            holder.subTitle.setText(product.getSub_title());
        } else {
            holder.subTitle.setText("");
        }
        // A maximum price of exactly "0" hides the crossed-out price with INVISIBLE, which keeps
        // its space in the row. The coupon and deal badges below use GONE and collapse instead.
        if (product.getMax_price().equals("0")) {
            holder.maxPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.maxPrice.setVisibility(View.VISIBLE);
            holder.maxPrice.setText("￥" + CommonUtils.formatNumberString(product.getMax_price())); //最大价格
        }
        // The badges appear only for the exact value "Y"; null or any other value hides them.
        if (product.getCoupon_status() != null && product.getCoupon_status().equals("Y")) {
            holder.couponLabel.setVisibility(View.VISIBLE); //优惠券
        } else {
            holder.couponLabel.setVisibility(View.GONE);
        }

        if (product.getDeals() != null && product.getDeals().equals("Y")) {
            holder.minusLabel.setVisibility(View.VISIBLE); //立减
        } else {
            holder.minusLabel.setVisibility(View.GONE);
        }
        // An empty minimum price shows the no-price text instead of a currency amount.
        if (!StringUtils.isEmpty(product.getMin_price())) {
            holder.minPrice.setText("￥" + CommonUtils.formatNumberString(product.getMin_price())); //最小价格
        } else {
            holder.minPrice.setText("暂无价格");
        }
        // The strike-through is applied on every bind, to new and recycled rows alike, so the
        // maximum price is always drawn crossed out.
        holder.maxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The URL is the product's thumb with imageParam appended. The placeholder drawable shows
        // while Glide loads it.
        if (product.getThumb() != null) {
            Glide.with(context).load(product.getThumb() + imageParam)
                    .placeholder(R.drawable.juntupdate)
                    .transform(new GlideRoundTransform(context, 8))
                    .crossFade()
                    .into(holder.image);
        } else {
            // Clearing first cancels any load still pending on this recycled ImageView for its
            // previous product, so that load cannot replace the placeholder set next.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.juntupdate);
        }
        // With subjects, the subtitle is held to one ellipsized line to leave room for the labels.
        // Without them it gets two lines and both labels collapse.
        if (product.getSubject() != null && product.getSubject().size() != 0) {

            holder.subTitle.setSingleLine(true);
            holder.subTitle
                    .setEllipsize(TextUtils.TruncateAt.END);
            // One subject fills the first label and makes the second INVISIBLE. Two or more fill
            // both labels from indices 0 and 1, and any further subjects are not shown.
            if (product.getSubject().size() == 1) {
                holder.subjectLabel1
                        .setVisibility(View.VISIBLE);
                holder.subjectLabel2.setVisibility(View.INVISIBLE);
                holder.subjectLabel1
                        .setText(product.getSubject().get(0));
            } else if (product.getSubject().size() >= 2) {
                holder.subjectLabel1
                        .setVisibility(View.VISIBLE);
                holder.subjectLabel2
                        .setVisibility(View.VISIBLE);
                holder.subjectLabel1
                        .setText(product.getSubject().get(0));
                holder.subjectLabel2.setText((product
                        .getSubject().get(1)));
            }
        } else {
            holder.subTitle.setSingleLine(false);
            holder.subTitle.setLines(2);
            holder.subjectLabel1.setVisibility(View.GONE);
            holder.subjectLabel2.setVisibility(View.GONE);
        }

        // The distance string is shown as given when non-empty and collapsed otherwise.
        if (!StringUtils.isEmpty(product.getDistance())) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(product.getDistance());
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Caches a row's child views so getView avoids repeated findViewById calls; one instance sits
     * on each row's tag.
     */
    public final class ViewHolder {
        public ImageView image;
        public TextView title; //景区名称
        public TextView subTitle; //景区副标题
        public TextView minPrice; //最低价
        public TextView maxPrice; //最大价
        public TextView couponLabel; //惠券标签
        public TextView minusLabel; //立减标签
        TextView subjectLabel1;
        TextView subjectLabel2;
        TextView distance;
    }
}
