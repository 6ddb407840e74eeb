/*
 * Stand-in for the shizhefei ViewPagerIndicator's pager binding (UI library, not served): it shows
 * the adapter's pages in the ViewPager and its tabs in the Indicator, and keeps the selected tab
 * on the current page.
 */
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(final Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        // Only a page change is passed to the tabs here; tapping a tab does not change the page,
        // unlike the library, which switches the pager to the tapped tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorViewPagerAdapter adapter) {
        adapter.indicator = indicator;
        viewPager.setAdapter(adapter.pagerAdapter);
        indicator.setAdapter(adapter);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Pages and tabs come from one adapter; a page view that left the pager is handed back as
     * convertView.
     */
    public static abstract class IndicatorViewPagerAdapter {
        private Indicator indicator;
        private final List<View> recycledPages = new ArrayList<View>();
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View convertView = recycledPages.isEmpty() ? null : recycledPages.remove(recycledPages.size() - 1);
                View page = getViewForPage(position, convertView, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                recycledPages.add((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (indicator != null) {
                indicator.setAdapter(this);
            }
        }
    }
}
