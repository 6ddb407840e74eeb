/*
 * An image view whose measured height is its width multiplied by the ratio set through
 * setHeightRatio. A ratio of zero or below leaves measuring to ImageView.
 */
package com.cn.prirarel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按设定的高宽比动态计算高度的ImageView
 */
public class DynamicHeightImageView extends ImageView {

	private double mHeightRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	public void setHeightRatio(double ratio) {
		// Only a changed value triggers requestLayout, so repeating the same ratio does no extra
		// layout work.
		if (ratio != mHeightRatio) {
			mHeightRatio = ratio;
			requestLayout();
		}
	}

	public double getHeightRatio() {
		return mHeightRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHeightRatio > 0.0) {
			// set the image views size
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Example: a width of 300 and a ratio of 1.5 give a height of 450. The parent's height
			// spec is ignored.
			int height = (int) (width * mHeightRatio);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
