/*
 * Shows the related products passed in the intent extra "relatedlist" as swipeable tabs. There is
 * one tab for each non-empty category, in the fixed order hotels, scenic spots, routes,
 * scenic-plus-hotel. MyAdapter turns each tab title into a RelatedProductFragment of type 1 to 4,
 * and the tab strip is hidden when only one tab exists.
 */
package com.cn.galsafen.acitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn.jalnenex.fresh.RelatedProduct;
import com.cn.caldedor.R;
import com.cn.prirarel.PagerSlidingTabStrip;

import java.util.ArrayList;

public class RelatedProductActivity extends BaseActivity {
	private ArrayList<String> tabTitles;
	private RelatedProduct product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_nearby_list, "热卖推荐");

		// The extra is read without a null check, so the starting screen must always pass it.
		product = getIntent().getParcelableExtra("relatedlist");

		// 准备TabTitle
		tabTitles = new ArrayList<String>();
		// Empty categories get no tab; with only hotels and routes filled there are two tabs, in
		// that order.
		if (product.getNear_hotel().size() != 0) {
			tabTitles.add("附近酒店");
		}
		if (product.getNear_scenic().size() != 0) {
			tabTitles.add("附近景区");
		}
		if (product.getNear_route().size() != 0) {
			tabTitles.add("附近线路");
		}
		if (product.getNear_scenic_hotel().size() != 0) {
			tabTitles.add("附近景加酒");
		}

		initTabs();
	}

	private void initTabs() {
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.filter_list_tabs);
		// A single tab hides the strip, but the pager still shows that one page.
		if(tabTitles.size() ==1) {
			tabs.setVisibility(View.GONE);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.nearby_list_pager);
		pager.setAdapter(new MyAdapter(getSupportFragmentManager(), tabTitles));
		tabs.setViewPager(pager);
	}

	public class MyAdapter extends FragmentPagerAdapter {

		private ArrayList<String> titles;
		private RelatedProductFragment currentFragment;

		public MyAdapter(FragmentManager fm, ArrayList<String> strings) {
			super(fm);
			titles = strings;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles and count come from the outer tabTitles, which is the same list passed in as
			// titles.
			return tabTitles.get(position);
		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The tab title picks the fragment type, so these strings must match the ones added in
			// onCreate exactly.
			if (titles.get(position).equals("附近酒店")) {
				currentFragment = new RelatedProductFragment(1, product);
			} else if (titles.get(position).equals("附近景区")) {
				currentFragment = new RelatedProductFragment(2, product);
			} else if (titles.get(position).equals("附近线路")) {
				currentFragment = new RelatedProductFragment(3, product);
			} else if (titles.get(position).equals("附近景加酒")) {
				currentFragment = new RelatedProductFragment(4, product);
			}
			return currentFragment;
		}
	}
}
