/*
 * A seven-column grid with stretched columns and 1-pixel gaps, one row per week of a calendar
 * page.
 */
package com.cn.ralrazo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;

/**
 * 日历的一页：7 列的格子
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
	}
}
