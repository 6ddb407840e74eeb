/*
 * Stand-in for the shizhefei ViewPagerIndicator's indicator type (UI library, not served): the
 * tab strip that IndicatorViewPager fills and keeps on the current page. FixedIndicatorView is
 * the view for layouts.
 */
package com.shizhefei.view.indicator;

public interface Indicator {

    void setAdapter(IndicatorViewPager.IndicatorViewPagerAdapter adapter);

    void setCurrentItem(int item);
}
