package com.cn.obvovan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView with no fading edge that passes intercepted touches to ScrollGestureListener.
 */
public class MyScrollView extends ScrollView {

	private GestureDetector gestureDetector;;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Because && short-circuits, the detector only sees events the ScrollView itself would
		// intercept, and both must agree to intercept.
		return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
	}

}
