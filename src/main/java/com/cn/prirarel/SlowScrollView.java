package com.cn.prirarel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose fling runs at a quarter of the normal speed.
 */
public class SlowScrollView extends ScrollView {

	public SlowScrollView(Context context) {
		super(context);
	}

	public SlowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 4);
	}
}
