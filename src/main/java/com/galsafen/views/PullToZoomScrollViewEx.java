/*
 * Builds its own tree in the constructor: a vertical root holding a header frame and a content
 * column. Callers therefore set the parts through setZoomView, setHeaderView and
 * setScrollContentView rather than adding children. The stretch works only after
 * setHeaderLayoutParams gives a positive height, which becomes the resting header height.
 * onTouchEvent then grows the header while the view is scrolled to the top and animates it back on
 * release. Scroll offsets pass unchanged to the listener.
 */
package com.galsafen.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView made of a header (a zoom view with a header view on top of it) and the scrolling
 * content below. Pulling down at the top stretches the header, which springs back on release.
 * Scroll changes go to the OnScrollViewChangedListener.
 */
public class PullToZoomScrollViewEx extends ScrollView {

	public interface OnScrollViewChangedListener {
		void onInternalScrollChanged(int left, int top, int oldLeft, int oldTop);
	}

	private final LinearLayout rootContainer;
	private final FrameLayout headerContainer;
	private final LinearLayout contentContainer;
	private View zoomView;
	private View headerView;
	private int headerHeight;
	/**
	 * Last touch y; -1 means no gesture is tracked, and a move that arrives then starts from its
	 * own y with no change.
	 */
	private float lastY = -1;
	private OnScrollViewChangedListener onScrollViewChangedListener;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No overscroll glow is drawn; stretching the header is the only pull feedback.
		setOverScrollMode(OVER_SCROLL_NEVER);
		rootContainer = new LinearLayout(context);
		rootContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		contentContainer = new LinearLayout(context);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootContainer.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(rootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View zoomView) {
		if (this.zoomView != null) {
			headerContainer.removeView(this.zoomView);
		}
		this.zoomView = zoomView;
		// Index 0 puts the zoom view under the header view, which the frame draws on top.
		headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setHeaderView(View headerView) {
		if (this.headerView != null) {
			headerContainer.removeView(this.headerView);
		}
		this.headerView = headerView;
		headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setScrollContentView(View contentView) {
		contentContainer.removeAllViews();
		contentContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		// The height must be a pixel value for the stretch to work; MATCH_PARENT and WRAP_CONTENT
		// are negative and leave the touch handling off.
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
	}

	public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
		this.onScrollViewChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollViewChangedListener != null) {
			onScrollViewChangedListener.onInternalScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerHeight <= 0) {
			return super.onTouchEvent(ev);
		}
		int current = headerContainer.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getY();
			}
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// Stretch only at the top, while pulling down or while already stretched, so pushing
			// up first shrinks the header back.
			if (getScrollY() == 0 && (dy > 0 || current > headerHeight)) {
				// Half the finger travel, clamped between the resting height and 1.5 times it:
				// with 400 px, a 60 px pull from rest gives 430, and the height never passes 600.
				int height = (int) Math.max(headerHeight, Math.min(headerHeight * 3 / 2, current + dy / 2));
				setHeaderHeight(height);
				if (height > headerHeight) {
					// Consuming the move keeps the scroll view from scrolling while the header is
					// stretched.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (current > headerHeight) {
				// Springs back from the current height to the resting one in 200 ms.
				ValueAnimator animator = ValueAnimator.ofInt(current, headerHeight);
				animator.setDuration(200);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						setHeaderHeight((Integer) animation.getAnimatedValue());
					}
				});
				animator.start();
			}
			break;
		}
		// Every event not consumed above still reaches the ScrollView, so normal scrolling and
		// flinging go on.
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}
}
