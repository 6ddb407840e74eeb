/*
 * Shows guide pages in a ViewPager linked to a page indicator, using a GuidePagerAdapter that is
 * told whether the activity was started with an "about" extra.
 */
package com.cn.galsafen.acitvity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cn.galsafen.adapter.GuidePagerAdapter;
import com.cn.caldedor.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.analytics.agent.ActivityTracker;

public class GuideActivity extends Activity {

	private GuidePagerAdapter adapter;
	private IndicatorViewPager indicatorPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// ActivityTracker.track is called after the layout is set and before the pager is built.
		ActivityTracker.track(this);
		initPager();
	}

	private void initPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
		// Only the presence of the "about" extra is passed, not its value.
		adapter = new GuidePagerAdapter(this, getIntent().hasExtra("about"));
		indicatorPager = new IndicatorViewPager(indicator, viewPager);
		indicatorPager.setAdapter(adapter);
	}
}
