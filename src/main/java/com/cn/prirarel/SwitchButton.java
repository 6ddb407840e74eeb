/*
 * Draws a switch from its checked flag: a white knob sits at the right end of the track when
 * checked and at the left end otherwise. The click listener installed by the constructor flips the
 * flag, redraws and notifies. A caller's own setOnClickListener would replace that listener and
 * stop the toggling.
 */
package com.cn.prirarel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap toggles it and reports the new
 * state to the OnChangeListener; setCheck sets the state without reporting.
 */
public class SwitchButton extends View {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean checked;
	private OnChangeListener onChangeListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked = !checked;
				invalidate();
				if (onChangeListener != null) {
					onChangeListener.onChange(SwitchButton.this, checked);
				}
			}
		});
	}

	public void setCheck(boolean check) {
		checked = check;
		invalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.onChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50 by 28 dp; resolveSize keeps that size unless the parent's spec is exact or
		// smaller.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(checked ? 0xff31d9eb : Color.LTGRAY);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob is 3 px smaller than the track's half height: at a height of 56 px it has
		// radius 25 and its centre is 28 px in from either end.
		float radius = h / 2 - 3;
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, radius, paint);
	}
}
