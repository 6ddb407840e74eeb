/*
 * A ViewPager whose internal Scroller is replaced by reflection with a FixedSpeedScroller that
 * keeps ViewPager's own interpolator. This lets setScrollDurationFactor scale page-change
 * animations. The pager also always reports itself focused.
 */
package com.cn.pelsarix;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {

	private FixedSpeedScroller scroller = null; 

	@Override
public boolean isFocused() {
	// Focus is reported whatever the real focus state is.
	return true;
 }

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(); 
	}

	public ViewPagerCustomDuration(Context context) {

		super(context);
		initScroller(); 
	}

	// 通过反射替换ViewPager内部的Scroller,以便控制滑动时长
	private void initScroller()
	{    
		try {  
	        Field mField;  
	        mField = ViewPager.class.getDeclaredField("mScroller");  
	        mField.setAccessible(true); 
	        
	        Field mInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
	        mInterpolatorField.setAccessible(true);
	        
	        // sInterpolator is a static field, hence get(null).
	        scroller = new FixedSpeedScroller(getContext(),(Interpolator)mInterpolatorField.get(null));  
	        // Any reflection failure is swallowed and scroller stays null, so
	        // setScrollDurationFactor depends on this having succeeded.
	        mField.set(this, scroller);  
	    } catch (Exception e) {  
	    }
        
    }  

	public void setScrollDurationFactor(double scrollFactor)  {  
	    scroller.setScrollFactor(scrollFactor);  
	}
}
