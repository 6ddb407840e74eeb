/*
 * An image view that draws, over its normal image, a black circle of radius 50 with a white text
 * label, centred on the public current_x/current_y point. Callers move the circle by changing
 * those fields and redrawing. The touch setter both stores the listener and installs it on the
 * view.
 */
package com.cn.prirarel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircleMovableView extends ImageView {
	private View.OnTouchListener onTouchListener;
	/**
	 * The initial centre, in pixels. onDraw reads both fields on every draw, so a change shows
	 * only after the view is invalidated.
	 */
	public float current_x = 150;
	public float current_y = 250;

	public CircleMovableView(Context context) {
		super(context);
		setMinimumHeight(1500);

		setMinimumWidth(300);

	}

	public CircleMovableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinimumHeight(1500);
		setMinimumWidth(300);
	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Paint p = new Paint();
		Paint fuzhupPaint = new Paint();
		
		fuzhupPaint.setTextSize(50);
        
		p.setColor(Color.BLACK);// 设置黑色

		p.setStrokeWidth(2); // 设置画笔粗细

		fuzhupPaint.setColor(Color.WHITE);	
		
		canvas.drawCircle(current_x, current_y, 50, p);
		
		// The text starts 50 px left of the centre, with its baseline 20 px below it, at text size
		// 50.
		canvas.drawText("导航", current_x-50, current_y+20, fuzhupPaint);
	}

	public void setOnCileMovableViewTouchListener(OnTouchListener onTouchListerner) {
		this.onTouchListener = onTouchListerner;
		setOnTouchListener(onTouchListerner);
	}
}
