/*
 * Feeds a paging list of route products, keeping them in the items list inherited from
 * PagingBaseAdapter and replacing that list wholesale through setItems. getView uses the
 * view-holder pattern: a row's first inflation caches its child views in a RouteSpotHolder stored
 * as the view's tag, and later binds reuse them. Each bind writes title plus subtitle, min price,
 * coupon and deal markers, a trip-type icon, a thumbnail loaded with a per-app suffix, and up to
 * two subject tags.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.paginglistview.PagingBaseAdapter;

import java.util.List;

public class RouteSpotAdapter extends PagingBaseAdapter<ProductList> {

	private LayoutInflater inflater;
	/**
	 * Shared field overwritten on each getView call; it only holds the product of the row most
	 * recently bound.
	 */
	private ProductList currentProduct;
	private final String suffix;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public RouteSpotAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Computed once per adapter and appended to every thumbnail URL in getView.
		suffix = CommonUtils.getAppListTag(context);
	}

	/**
	 * Replaces the list reference rather than copying it, then asks the list view to redraw all
	 * rows.
	 */
	public void setItems(List<ProductList> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public ProductList getProduct(int postion) {
		return items.get(postion);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteSpotHolder holder;
		if (convertView == null) {
			holder = new RouteSpotHolder();
			convertView = inflater.inflate(R.layout.route_spot_item, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.minPriceView = (TextView) convertView
					.findViewById(R.id.tv_min_price);
			holder.maxPriceView = (TextView) convertView
					.findViewById(R.id.tv_max_price);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.couponView = (TextView) convertView.findViewById(R.id.tv_coupon);
			holder.minusView = (TextView) convertView.findViewById(R.id.tv_minus);
			holder.subject1View = (TextView) convertView
					.findViewById(R.id.tv_subject1);
			holder.subject2View = (TextView) convertView
					.findViewById(R.id.tv_subject2);

			convertView.setTag(holder);
		} else {
			// A reused row comes back with the holder set on its first inflation, so the
			// findViewById lookups are not repeated.
			holder = (RouteSpotHolder) convertView.getTag();
		}
		currentProduct = items.get(position);
		// Title and subtitle are joined with no separator, so "A" and "B" give "AB".
		holder.titleView.setText(currentProduct.getTitle()
				+ currentProduct.getSub_title());
		holder.minPriceView.setText("￥"
				+ CommonUtils.formatNumberString(currentProduct.getMin_price()));
		if (currentProduct.getCoupon_status() != null
				&& currentProduct.getCoupon_status().equals("Y")) {
			holder.couponView.setVisibility(View.VISIBLE);
		} else {
			holder.couponView.setVisibility(View.GONE);
		}
		if (currentProduct.getDeals() != null
				&& currentProduct.getDeals().equals("Y")) {
			holder.minusView.setVisibility(View.VISIBLE);
		} else {
			holder.minusView.setVisibility(View.GONE);
		}
		// The max price view is always hidden and the type icon always shown, whatever a reused
		// row showed before.
		holder.maxPriceView.setVisibility(View.INVISIBLE);
		holder.typeIcon.setVisibility(View.VISIBLE);
		// The first substring match wins, so the order of these checks decides the icon when a
		// value contains several keys.
		if (currentProduct.getOffered_nature() != null) {
			if (currentProduct.getOffered_nature().contains("train")) {
				holder.typeIcon.setImageResource(R.drawable.zhitoncghe_xiao);
			} else if (currentProduct.getOffered_nature().contains("self_drive")) {
				holder.typeIcon.setImageResource(R.drawable.zijiayou_xiao);
			} else if (currentProduct.getOffered_nature().contains("group")) {
				holder.typeIcon.setImageResource(R.drawable.gentuan_xiao);
			} else if (currentProduct.getOffered_nature().contains("half_free_walk")) {
				// checked before "free_walk", which it contains
				holder.typeIcon.setImageResource(R.drawable.half_free_walk);
			} else if (currentProduct.getOffered_nature().contains("free_walk")) {
				holder.typeIcon.setImageResource(R.drawable.ziyouxing_xiao);
			} else if (currentProduct.getOffered_nature().contains("local_play")) {
				holder.typeIcon.setImageResource(R.drawable.local_play);
			}
		}
		Glide.with(context).load(currentProduct.getThumb() + suffix)
				.transform(new GlideRoundTransform(context, 8))
				.placeholder(R.drawable.juntupdate).into(holder.imageView);
		// A null or empty subject list removes both tags (GONE), one subject shows only the first
		// tag, and two or more show the first two.
		if (currentProduct.getSubject() == null
				|| currentProduct.getSubject().size() == 0) {
			holder.subject1View.setVisibility(View.GONE);
			holder.subject2View.setVisibility(View.GONE);
		} else if (currentProduct.getSubject().size() == 1) {
			holder.subject1View.setVisibility(View.VISIBLE);
			holder.subject2View.setVisibility(View.GONE);
			holder.subject1View.setText(currentProduct.getSubject().get(0));
		} else if (currentProduct.getSubject().size() >= 2) {
			holder.subject1View.setVisibility(View.VISIBLE);
			holder.subject2View.setVisibility(View.VISIBLE);
			holder.subject1View.setText(currentProduct.getSubject().get(0));
			holder.subject2View.setText(currentProduct.getSubject().get(1));
		}
		return convertView;

	}

	/**
	 * Caches one row's child views; it is created once per inflated row and reached afterwards
	 * through the view's tag.
	 */
	public final class RouteSpotHolder {
		public ImageView imageView;
		public TextView titleView;
		public TextView minPriceView;
		public TextView maxPriceView;
		public ImageView typeIcon;
		public TextView couponView;
		public TextView minusView;
		TextView subject1View;
		TextView subject2View;
	}
}
