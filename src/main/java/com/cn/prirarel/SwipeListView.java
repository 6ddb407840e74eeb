package com.cn.prirarel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * ListView whose rows slide left to reveal an action placed after the row's visible width (the
 * row's last child, e.g. a delete button). A row opens when dragged past half that width; touching
 * another row closes it. With a RemoveListener, a row dragged past half its own width either way is
 * swiped out and handed to the listener.
 */
public class SwipeListView extends SlideCutListView {

	private final int touchSlop;
	private float downX, downY;
	private View swipingRow;
	private int swipingPosition;
	private View openRow;
	private int actionWidth;
	private boolean swiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = swipingPosition = pointToPosition((int) downX, (int) downY);
			swipingRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (openRow != null && openRow != swipingRow) {
				openRow.scrollTo(0, 0);
				openRow = null;
			}
			actionWidth = actionWidth(swipingRow);
			break;
		case MotionEvent.ACTION_MOVE:
			if (beginsSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** A sideways drag past the touch slop on a row that can slide starts a swipe. */
	private boolean beginsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		swiping = (actionWidth > 0 || (removeListener != null && swipingRow != null))
				&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Rows that take no touches themselves leave the whole gesture to the list, so the
		// interception above never sees its moves: the swipe is also begun here.
		if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && beginsSwipe(ev)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping || swipingRow == null) {
			return super.onTouchEvent(ev);
		}
		int start = swipingRow == openRow ? actionWidth : 0;
		int reach = removeListener == null ? 0 : swipingRow.getWidth();
		int scroll = (int) Math.max(-reach, Math.min(Math.max(actionWidth, reach), start + downX - ev.getX()));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			swipingRow.scrollTo(scroll, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (reach > 0 && Math.abs(scroll) > reach / 2) {
				swipingRow.scrollTo(0, 0);
				openRow = null;
				swiping = false;
				removeListener.removeItem(scroll > 0 ? RemoveDirection.LEFT : RemoveDirection.RIGHT, swipingPosition);
				break;
			}
			boolean open = scroll > actionWidth / 2;
			swipingRow.scrollTo(open ? actionWidth : 0, 0);
			openRow = open ? swipingRow : null;
			swiping = false;
			break;
		}
		return true;
	}

	/**
	 * Width of the hidden action: the row's last child when it lies beyond the row's right edge.
	 */
	private int actionWidth(View row) {
		if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
			return 0;
		}
		View last = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
		return last.getLeft() >= row.getWidth() ? last.getWidth() : 0;
	}
}
