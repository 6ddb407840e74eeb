/*
 * Binds a paged list of products, held in the inherited items list, to rows showing a rounded
 * thumbnail, title and activity date. Each row also shows a struck-through maximum price beside a
 * minimum price. Child views are cached in a holder on each row's tag, and thumbnails load through
 * Glide with a suffix from CommonUtils.getAppListTag appended to each URL.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.sina.weibo.sdk.utils.LogUtil;

public class SpotListAdapter extends PagingBaseAdapter<ProductList> {

	private LayoutInflater inflater;
	private Context context;

	@Override
	public Object getItem(int i) {
		return getProduct(i);
	}

	/**
	 * Read once in the constructor and appended to every thumbnail URL.
	 */
	private final String imageSuffix;

	public SpotListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		imageSuffix = CommonUtils.getAppListTag(context);
	}

	@Override
	public int getCount() {
		// A null items list counts as empty.
		return items != null ? items.size() : 0;
	}

	public ProductList getProduct(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		SpotViewHolder holder;
		if (view == null) {
			holder = new SpotViewHolder();
			view = inflater.inflate(R.layout.pc_spot_item, null);
			holder.image = (ImageView) view.findViewById(R.id.iv_img);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
			holder.maxPrice = (TextView) view.findViewById(R.id.tv_max_price);
			holder.minPrice = (TextView) view.findViewById(R.id.tv_min_price);
			view.setTag(holder);
		} else {
			holder = (SpotViewHolder) view.getTag();
		}

		if (items.get(i).getTitle() != null) {
			holder.title.setText(items.get(i).getTitle());
		} else {
			holder.title.setText("");
		}
	
		holder.subTitle.setText(items.get(i).getActivity_date());
		
		// Removes ".00" from the price, so "199.00" shows as "199" while "199.50" is kept. The
		// maximum price must be non-null.
		String max_price = items.get(i).getMax_price().replaceAll("[.]00", "");
		holder.maxPrice.setText("￥"+max_price);

		String min_price = items.get(i).getMin_price();
		// An empty minimum price shows the no-price text instead of a currency amount.
		if (!StringUtils.isEmpty(min_price)) {
			min_price = "￥" + min_price.replaceAll("[.]00", "");
		}else{
			min_price = "暂无价格";
		}
		holder.minPrice.setText(min_price);
		// The maximum price is drawn struck through on every bind.
		holder.maxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// With no thumbnail, nothing is loaded and the image view is cleared.
		if (items.get(i).getThumb() != null) {
			Glide.with(context)
					.load(items.get(i).getThumb() + imageSuffix)
					.placeholder(R.drawable.juntupdate)
					.transform(new GlideRoundTransform(context, 8))
					.crossFade()
					.into(holder.image);
		} else {
			// Clearing cancels any load still aimed at this recycled view, so an earlier row's
			// image cannot arrive after this bind.
			Glide.clear(holder.image);
			holder.image.setImageDrawable(null);
		}
		LogUtil.d("tag", items.get(i).getThumb() + "");
		return view;
	}

	public final class SpotViewHolder {
		public ImageView image;
		public TextView title;
		public TextView subTitle;
		public TextView maxPrice;
		public TextView minPrice;
	}
}
