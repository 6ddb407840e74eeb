/*
 * A two-state switch view drawn from three bitmaps: an off background, an on background and a
 * knob. onTouch records the finger position in currentX and the dragging flag, then invalidates
 * the view. onDraw picks the background from currentX. It draws the knob under the finger while
 * dragging, or at the left or right end otherwise. On release the state is decided by whether the
 * finger is past half the background width. The SwitchListener fires only when that decision
 * changes the state, while setOpen changes it without notifying.
 */
package com.cn.caldedor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 类说明: 滑动开关按钮 */
public class SlidButton extends View implements View.OnTouchListener {

	private boolean isOpen;// 是否为开的状态
	private boolean isDragging;// 是否正在移动
	/**
	 * onDraw chooses the background from this value, not from isOpen. ACTION_CANCEL and setOpen
	 * therefore push it to 0 or to the full width so the two agree.
	 */
	private float currentX;// 手指触碰屏幕时记录当前位置

	// 图片
	private Bitmap bgOnBitmap;
	private Bitmap bgOffBitmap;
	private Bitmap btnBitmap;

	// 按钮所在矩形顶点（用于判断滑动到指定位置）
	private Rect offRect;
	private Rect onRect;
	private float downX;

	public SlidButton(Context context) {
		super(context);
		isOpen = false;
		isDragging = false;
		initBitmaps();
	}

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		isOpen = false;
		isDragging = false;
		initBitmaps();
	}

	// 初始化图片
	private void initBitmaps() {
		bgOnBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.sild_bg_on);
		bgOffBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.sild_bg_off);
		btnBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.sild_btn);

		// 按钮的方块区域
		offRect = new Rect(0, 0, btnBitmap.getWidth(), btnBitmap.getHeight());
		// The knob's right end is flush with the background's right edge: a 100-wide background
		// and a 40-wide knob give 60..100. The width comes from bgOffBitmap while onDraw uses
		// bgOnBitmap, so both backgrounds are assumed equally wide.
		onRect = new Rect(bgOffBitmap.getWidth() - btnBitmap.getWidth(), 0,
				bgOffBitmap.getWidth(), btnBitmap.getHeight());
		// The view listens to its own touches, so onTouch below drives all state changes.
		this.setOnTouchListener(this);

	}

	private boolean hasListener = false;// 是否设置监听
	private SwitchListener switchListener;

	/**
	 * The callback is reached only from ACTION_UP, and only when the release flips the state.
	 * setOpen never calls it.
	 */
	public void setSwitchListener(SwitchListener switchListener) {
		hasListener = true;
		this.switchListener = switchListener;
	}

	public boolean isOpen() {
		return isOpen;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 触碰位置在一半以上是打开，否则是关闭
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// 根据状态画背景
		if (currentX < (bgOnBitmap.getWidth() / 2)) {
			// 不要忘了matrix
			canvas.drawBitmap(bgOffBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(bgOnBitmap, matrix, paint);
		}

		// 根据状态画处在左侧还是右侧
		float left = 0;
		if (isDragging) {
			if (currentX >= bgOnBitmap.getWidth()) {
				// A finger past the right edge centres the knob on that edge before clamping. With
				// width 100 and knob 40, currentX 120 gives 80, which the clamp below cuts to 60.
				left = bgOnBitmap.getWidth() - btnBitmap.getWidth() / 2;
			} else {
				// This centres the knob under the finger: currentX 30 with a 40-wide knob gives
				// left 10.
				left = currentX - btnBitmap.getWidth() / 2;
			}
		} else {
			if (isOpen) {
				left = onRect.left;
			} else {
				left = offRect.left;
			}
		}

		// 修正滑块left位置,排除不该有的情况
		if (left < 0) {
			left = 0;
		} else if (left > (bgOnBitmap.getWidth() - btnBitmap.getWidth())) {
			left = bgOnBitmap.getWidth() - btnBitmap.getWidth();
		}

		canvas.drawBitmap(btnBitmap, left, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The test covers only points right of or below the background; the view is assumed to
		// start at 0,0 of its bitmaps.
		boolean isOutSide = (event.getX() > bgOnBitmap.getWidth())
				|| (event.getY() > bgOnBitmap.getHeight());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 触碰在控件外时不处理此次触摸
			if (isOutSide) {
				return false;
			}
			isDragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			isDragging = false;
			boolean lastState = isOpen;
			// 如果松开时,滑块位置大于大图片一半,设置为开,否则为关
			if (event.getX() >= (bgOnBitmap.getWidth() / 2)) {
				isOpen = true;
			} else {
				isOpen = false;
			}
			if (hasListener) {
				if (lastState != isOpen) {
					switchListener.onSwitchChanged(isOpen);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			// A cancelled drag leaves isOpen unchanged, so currentX is moved back to the matching
			// end for the background choice.
			currentX = isOpen ? bgOnBitmap.getWidth() : 0;
			break;
		default:
			break;
		}

		// Every accepted event, even an unhandled action, triggers a redraw.
		invalidate();

		return true;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
		// This only sets state: there is no listener call and no invalidate, so the change shows
		// on the next draw.
		currentX = isOpen ? bgOnBitmap.getWidth() : 0;// 背景按状态画
	}

	/** 开关状态改变时的回调 */
	public interface SwitchListener {
		void onSwitchChanged(boolean isOpen);
	}
}
