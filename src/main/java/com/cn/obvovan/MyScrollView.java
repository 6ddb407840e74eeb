/*
 * ScrollView that takes over a touch stream only when the gesture is mostly vertical, leaving
 * sideways drags to its children. The constructor wires a GestureDetector to ScrollGestureListener
 * and turns off fading edges. onInterceptTouchEvent claims an event only when the ScrollView
 * itself would intercept it and the detector reports a vertical-dominant scroll.
 */
package com.cn.obvovan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private GestureDetector gestureDetector;;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Because of the short-circuit, the detector is fed only events the ScrollView would
		// already intercept.
		return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
	}

	/** 只在竖向滑动多于横向时拦截 */
	static class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		ScrollGestureListener(MyScrollView view) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Example: distanceX 10 and distanceY 3 give false, so the sideways drag stays with
			// the child view.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
