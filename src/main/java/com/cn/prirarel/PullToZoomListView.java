/*
 * Builds a list whose first row is a frame holding a picture, a title and a hidden count label.
 * Touch moves made while that row is fully shown change the frame's layout height between its base
 * value and one and a half times that. Lifting the finger animates the frame back to the base
 * height. A scroll listener set up at construction turns the frame's offset into the value passed
 * to the HeightListener.
 */
package com.cn.prirarel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a picture header. Pulling down at the top stretches the picture, which springs back
 * on release. The header also shows a title line and the picture count, and the list reports how
 * far the header has scrolled away through HeightListener.
 */
public class PullToZoomListView extends ListView {

	public interface HeightListener {
		void getHeight(int height);
	}

	private FrameLayout headerContainer;
	private ImageView headerImage;
	private TextView titleText;
	private TextView picNumText;
	private int headerHeight;
	/**
	 * Y of the last touch event in the current gesture; -1 means none yet, and it is set back to
	 * -1 after each up or cancel.
	 */
	private float lastY = -1;
	private HeightListener heightListener;

	public PullToZoomListView(Context context) {
		super(context);
		init();
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Base height of the header, e.g. 648 px on a 1080 px wide screen.
		headerHeight = getResources().getDisplayMetrics().widthPixels * 3 / 5;
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		headerContainer = new FrameLayout(getContext());
		headerContainer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		headerImage = new ImageView(getContext());
		headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headerContainer.addView(headerImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleText = new TextView(getContext());
		titleText.setTextColor(Color.WHITE);
		titleText.setShadowLayer(2, 1, 1, Color.BLACK);
		titleText.setPadding(padding, padding, padding, padding);
		headerContainer.addView(titleText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		picNumText = new TextView(getContext());
		picNumText.setTextColor(Color.WHITE);
		picNumText.setBackgroundColor(0x80000000);
		picNumText.setPadding(padding, padding / 2, padding, padding / 2);
		picNumText.setVisibility(View.GONE);
		FrameLayout.LayoutParams numParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		numParams.setMargins(padding, padding, padding, padding);
		headerContainer.addView(picNumText, numParams);
		// The header is added during construction, so it is row 0, which the scroll listener and
		// the top check in onTouchEvent rely on.
		addHeaderView(headerContainer);
		// A ListView keeps one scroll listener, so calling setOnScrollListener from outside would
		// stop the HeightListener reports.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (heightListener != null) {
					// While the header row is visible, the reported value is how far it has
					// scrolled off the top, e.g. a top of -200 gives 200; once it is gone, the
					// base height is reported.
					heightListener.getHeight(firstVisibleItem == 0 ? -headerContainer.getTop() : headerHeight);
				}
			}
		});
	}

	public ImageView getHeaderView() {
		return headerImage;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setPicNum(String picNum) {
		picNumText.setText(picNum);
		picNumText.setVisibility(View.VISIBLE);
	}

	public void setOnGetHeightListener(HeightListener listener) {
		this.heightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int current = headerContainer.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down seen by this view starts from its own position, giving dy 0.
			if (lastY < 0) {
				lastY = ev.getY();
			}
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			boolean atTop = getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0;
			// A header that is already stretched also follows upward moves, so pushing up shrinks
			// it before the list itself scrolls.
			if (atTop && (dy > 0 || current > headerHeight)) {
				// Half the finger distance is applied and then clamped: with a base of 648,
				// current 648 and dy 40 the result is 668, and the height stays between 648 and
				// 972.
				int height = (int) Math.max(headerHeight, Math.min(headerHeight * 3 / 2, current + dy / 2));
				setHeaderHeight(height);
				if (height > headerHeight) {
					// Consuming the move keeps the list from scrolling while the header is
					// stretched; at base height the event reaches the ListView as usual.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (current > headerHeight) {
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
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		android.view.ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}
}
