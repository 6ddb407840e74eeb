/*
 * Builds the whole layout in code: a black frame filled by a ViewPager, with a page counter near
 * the bottom. Each page is an ImageView that Glide loads from the URL at that position, and
 * clicking it finishes the activity. The counter is set for page 0 at start and then on every page
 * selection.
 */
package com.cn.prirarel.imageshow;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen gallery of the image URLs in the "images" extra: swipe between pictures, the page
 * number shows at the bottom, and a tap closes the gallery.
 */
public class ActivityShowImage extends Activity {

	private ArrayList<String> images;
	private TextView pageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		images = getIntent().getStringArrayListExtra("images");
		// A missing extra becomes an empty list, so the pager has no pages and the counter stays
		// blank.
		if (images == null) {
			images = new ArrayList<String>();
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageText = new TextView(this);
		pageText.setTextColor(Color.WHITE);
		pageText.setTextSize(16);
		int margin = (int) (24 * getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		textParams.bottomMargin = margin;
		root.addView(pageText, textParams);
		setContentView(root);

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ActivityShowImage.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				Glide.with(ActivityShowImage.this).load(images.get(position)).into(imageView);
				container.addView(imageView);
				// The page view itself is the key returned to the pager; the identity check in
				// isViewFromObject and the removal in destroyItem both rely on this.
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The page change listener is not told about the initial page, so the counter is filled
		// here.
		showPage(0);
	}

	private void showPage(int position) {
		// Positions are 0-based, so position 2 of 5 images shows 3/5.
		pageText.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
	}
}
