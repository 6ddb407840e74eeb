/*
 * Feeds a ViewPager with network images from a URL list and loops them endlessly when there is
 * more than one. Each page is a new NetworkImageView, loaded through an ImageLoader that uses the
 * application's Volley queue and this adapter's own bitmap cache. The page view itself is the key
 * object, which destroyItem removes from the container.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.hotel.HotelSearchActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.LruBitmapCache;

import java.util.ArrayList;

public class SlideShowAdapter extends PagerAdapter {

	private ArrayList<String> imageUrls;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Holds the last URL chosen; if the list is empty, it keeps its previous value.
	 */
	private String imageUrl;

	public SlideShowAdapter(Context context, ArrayList<String> url) {
		this.context = context;
		imageUrls = url;
		RequestQueue queue = GalsafenApplication.getInstance().getRequestQueue();
		imageLoader = new ImageLoader(queue, new LruBitmapCache());

	}

	@Override
	public int getCount() {
		// One URL gives a single page; any other size reports Integer.MAX_VALUE so the pager can
		// keep scrolling.
		return imageUrls.size() != 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup contatiner, int position) {

		NetworkImageView imageViews = new NetworkImageView(context);
		// The placeholder and error images depend on whether the host is HotelSearchActivity.
		imageViews.setDefaultImageResId(context instanceof HotelSearchActivity?R.drawable.pindao_moren:R.drawable.main_moren);
		imageViews.setErrorImageResId(context instanceof HotelSearchActivity?R.drawable.pindao_moren:R.drawable.main_moren);

		if (imageUrls != null && imageUrls.size() != 0) {
			// Wraps the large position onto the list, so position 7 with 3 URLs shows index 1.
			imageUrl = imageUrls.get(position % imageUrls.size());
		}

		imageViews.setImageUrl(imageUrl, imageLoader);
		imageViews.setScaleType(ImageView.ScaleType.FIT_XY);
		contatiner.addView(imageViews);

		return imageViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
