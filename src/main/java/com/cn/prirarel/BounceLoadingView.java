package com.cn.prirarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Loading animation: the added pictures take turns bouncing above an oval shadow. Each bounce
 * shows the next picture; start() runs the animation and stop() halts it.
 */
public class BounceLoadingView extends View {

	private static final long BOUNCE_MILLIS = 600;

	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF shadow = new RectF();
	private long startTime;
	private boolean running;

	public BounceLoadingView(Context context) {
		super(context);
	}

	public BounceLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBitmap(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		if (bitmap != null) {
			bitmaps.add(bitmap);
		}
	}

	public void setShadowColor(int color) {
		paint.setColor(color);
	}

	public void start() {
		running = true;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	public void stop() {
		running = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmaps.isEmpty() || getWidth() == 0) {
			return;
		}
		long elapsed = running ? System.currentTimeMillis() - startTime : 0;
		int index = (int) ((elapsed / BOUNCE_MILLIS) % bitmaps.size());
		// 0 at the bottom of the bounce, 1 at the top.
		float phase = (elapsed % BOUNCE_MILLIS) / (float) BOUNCE_MILLIS;
		float height = (float) Math.sin(Math.PI * phase);
		Bitmap bitmap = bitmaps.get(index);
		float size = Math.min(getWidth(), getHeight()) / 3f;
		float jump = getHeight() / 3f;
		float cx = getWidth() / 2f;
		float bottom = getHeight() * 0.8f - jump * height;
		float shadowHalf = size / 2 * (1 - 0.5f * height);
		shadow.set(cx - shadowHalf, getHeight() * 0.82f, cx + shadowHalf, getHeight() * 0.88f);
		canvas.drawOval(shadow, paint);
		RectF dst = new RectF(cx - size / 2, bottom - size, cx + size / 2, bottom);
		canvas.drawBitmap(bitmap, null, dst, null);
		if (running) {
			postInvalidateOnAnimation();
		}
	}
}
