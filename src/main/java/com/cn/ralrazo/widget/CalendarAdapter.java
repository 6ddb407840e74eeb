/*
 * Supplies 42 day cells (six weeks) for one month's grid, starting on the Monday on or before the
 * 1st. Each cell is a TextView showing the day number, plus a price line when prices has one for
 * that date. Its text is black or light grey as isSelectable decides.
 */
package com.cn.ralrazo.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.beldelix.DateCompareUtils;
import com.cn.jalnenex.DatePriceList;

import java.util.Calendar;

/**
 * 一个月的日历格子：从该月 1 日所在周的周一起共 6 周，有价格的日子在日期下显示价格，
 * 不在本月或已过去的日子显示为灰色
 */
public class CalendarAdapter extends BaseAdapter {

	private final Activity activity;
	private final DatePriceList prices;
	/**
	 * After the constructor this holds the date of the first cell, not the 1st of the month.
	 */
	private final Calendar first = Calendar.getInstance();
	private final int month;

	public CalendarAdapter(Activity activity, Calendar calendar, DatePriceList prices) {
		this.activity = activity;
		this.prices = prices;
		first.setTime(calendar.getTime());
		first.set(Calendar.DATE, 1);
		month = first.get(Calendar.MONTH);
		// Days to step back to Monday: Sunday (1) gives 6, Monday (2) gives 0, Wednesday (4) gives
		// 2.
		int back = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		first.add(Calendar.DATE, -back);
	}

	@Override
	public int getCount() {
		return 42;
	}

	@Override
	public Object getItem(int position) {
		return getDate(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 第 position 格的日期 */
	public Calendar getDate(int position) {
		Calendar date = Calendar.getInstance();
		date.setTime(first.getTime());
		date.add(Calendar.DATE, position);
		return date;
	}

	/** 是否本月中今天及以后的日子 */
	public boolean isSelectable(int position) {
		Calendar date = getDate(position);
		// Dates are compared as toDateString text against today's, so today itself counts as
		// selectable.
		return date.get(Calendar.MONTH) == month
				&& DateCompareUtils.toDateString(date).compareTo(DateCompareUtils.toDateString(Calendar.getInstance())) >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled TextView when one is given.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		cell.setGravity(Gravity.CENTER);
		cell.setMinHeight(96);
		Calendar date = getDate(position);
		String price = prices == null ? "" : prices.getPrice(DateCompareUtils.toDateString(date));
		cell.setText(date.get(Calendar.DATE) + (price.length() > 0 ? "\n￥" + price : ""));
		cell.setTextColor(isSelectable(position) ? Color.BLACK : Color.LTGRAY);
		return cell;
	}
}
