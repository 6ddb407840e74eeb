/*
 * Stand-in for the shizhefei ViewPagerIndicator's tab strip (UI library, not served): a row of the
 * adapter's tab views; the tab of the current page is selected.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorViewPager.IndicatorViewPagerAdapter adapter;
    private int currentItem;

    public FixedIndicatorView(Context context) {
        super(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorViewPagerAdapter adapter) {
        this.adapter = adapter;
        int count = adapter.getCount();
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            if (i < getChildCount()) {
                adapter.getViewForTab(i, getChildAt(i), this);
            } else {
                addView(adapter.getViewForTab(i, null, this));
            }
        }
        setCurrentItem(currentItem);
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }
}
