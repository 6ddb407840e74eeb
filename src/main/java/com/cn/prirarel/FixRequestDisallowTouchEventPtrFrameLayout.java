package com.cn.prirarel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * PtrFrameLayout that honours requestDisallowInterceptTouchEvent from its children: while a child
 * (such as a horizontal pager) holds the gesture, touches go straight to the children and no pull
 * to refresh starts.
 */
public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrFrameLayout {

	private boolean disallowInterceptTouchEvent = false;

	public FixRequestDisallowTouchEventPtrFrameLayout(Context context) {
		super(context);
	}

	public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		disallowInterceptTouchEvent = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			disallowInterceptTouchEvent = false;
		}
		if (disallowInterceptTouchEvent) {
			return dispatchTouchEventSupper(e);
		}
		return super.dispatchTouchEvent(e);
	}
}
