/*
 * Serves a four-page guide pager to the indicator library. Each page is a full-size ImageView
 * loaded through Glide with one drawable from guideImages, and each tab is an inflated dot layout.
 * Tapping the last page writes a preference flag and then opens the next screen, which depends on
 * fromAbout. The context must be an Activity, because it is cast and finished after navigating.
 */
package com.cn.galsafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.galsafen.acitvity.myGalsafen.AboutGalsafenActivity;
import com.cn.caldedor.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class GuidePagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * When true, the last page opens AboutGalsafenActivity instead of MainFragmentActivity.
	 */
	private boolean fromAbout;
	
	public GuidePagerAdapter(Context context,boolean fromAbout){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fromAbout = fromAbout;
	}
	

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.guide_dot, container, false);
        } else {
            view = convertView;
        }
        return view;
	}

	/**
	 * getCount uses this array's length, so adding a drawable adds a page and moves the tap target
	 * to the new last page.
	 */
	private int[] guideImages = { R.drawable.guide_img1, R.drawable.guide_img2,
			R.drawable.guide_img3, R.drawable.guide_img4 };

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		View view = null;
		if (convertView == null) {
			view = new ImageView(context);
			// -1 is MATCH_PARENT for both width and height, so with FIT_XY the image fills the
			// page.
			view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			view = convertView;
		}

		ImageView imageView = (ImageView) view;

		Glide.with(context).load(Integer.valueOf(guideImages[position])).dontAnimate().into(imageView);

		// Only the last index (3 with four images) gets a listener. Other pages clear it, because
		// a recycled view may still hold the last page's listener.
		if (position == (guideImages.length - 1)) {
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is written before navigating, so it is stored even though this
					// activity is finished right after.
					markFirstRunDone();
					openMainActivity();
				}
			});
		} else {
			imageView.setOnClickListener(null);
		}
		
		return view;
	}

	@Override
	public int getCount() {
		return guideImages.length;
	}
	
	private void openMainActivity(){
		Intent intent = new Intent(context, MainFragmentActivity.class);
		if(fromAbout){
			intent = new Intent(context, AboutGalsafenActivity.class);
		}
		
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above the target if it is already in the
		// task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).finish();
	}
	
	private void markFirstRunDone(){
		SharedPreferences sharedPreferences = context
					.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously and returns only after the flag has been saved.
		editor.commit();
	}

}
