/*
 * An image view whose getBitmap override gives the base class a black, anti-aliased oval that
 * fills the view's current width and height. The static overload draws the same oval at any given
 * size.
 */
package com.cn.prirarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: getBitmap(100, 60) returns a 100x60 ARGB_8888 bitmap with a black ellipse touching
	 * all four edges and transparent corners.
	 */
	public static Bitmap getBitmap(int w, int h) {
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		RectF rectF = new RectF(0, 0, w, h);
		canvas.drawOval(rectF, paint);
		return output;
	}

	@Override
	public Bitmap getBitmap() {
		// Uses the laid-out size, so the view needs a nonzero width and height, which
		// Bitmap.createBitmap requires.
		return getBitmap(getWidth(), getHeight());
	}
}
