package com.cn.prirarel.calendarlist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.fresh.DatePriceBean;

import java.util.Calendar;

/**
 * Scrolling list of months to pick a day (or, with double choose, the last day of a range that
 * starts at the first picked day). Days before today cannot be picked; outside hotel mode, a price
 * list limits the choice to the days that have a price. Taps are reported to the
 * DatePickerController; onDayClick only marks a day.
 */
public class DayPickerView extends RecyclerView {

	private DatePickerController controller;
	private boolean allowDoubleChoose;
	private boolean isHotel;
	private DatePriceList priceList = new DatePriceList();
	private final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays =
			new SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>();
	private final SimpleMonthAdapter.CalendarDay today = new SimpleMonthAdapter.CalendarDay(Calendar.getInstance());
	private final SimpleMonthAdapter adapter;

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context));
		adapter = new SimpleMonthAdapter(this);
		setAdapter(adapter);
		updateMonths();
	}

	public void setController(DatePickerController controller) {
		this.controller = controller;
	}

	public void setAllowDoubleChoose(boolean allowDoubleChoose) {
		this.allowDoubleChoose = allowDoubleChoose;
	}

	public void setIsHotel(boolean isHotel) {
		this.isHotel = isHotel;
		adapter.notifyDataSetChanged();
	}

	public void setPriceArray(DatePriceList priceList) {
		this.priceList = priceList;
		updateMonths();
	}

	/**
	 * Marks the day as chosen (see class comment) and scrolls to its month, without telling the
	 * controller.
	 */
	public void onDayClick(Calendar calendar) {
		SimpleMonthAdapter.CalendarDay day = new SimpleMonthAdapter.CalendarDay(calendar);
		select(day);
		scrollToPosition(Math.max(0, Math.min(adapter.getItemCount() - 1, adapter.positionOf(day.year, day.month))));
	}

	void onDayTapped(SimpleMonthAdapter.CalendarDay day) {
		if (!isSelectable(day)) {
			return;
		}
		select(day);
		if (controller != null) {
			controller.onDayOfMonthSelected(day.year, day.month, day.day);
			if (allowDoubleChoose && selectedDays.last != null) {
				controller.onDateRangeSelected(selectedDays);
			}
		}
	}

	private void select(SimpleMonthAdapter.CalendarDay day) {
		if (allowDoubleChoose && selectedDays.first != null && day.compareTo(selectedDays.first) > 0) {
			selectedDays.last = day;
		} else {
			selectedDays.first = day;
			selectedDays.last = null;
		}
		adapter.notifyDataSetChanged();
	}

	/** 1 = a chosen day, 2 = inside the chosen range, 0 = neither. */
	int selectionState(SimpleMonthAdapter.CalendarDay day) {
		SimpleMonthAdapter.CalendarDay first = selectedDays.first;
		SimpleMonthAdapter.CalendarDay last = selectedDays.last;
		if ((first != null && day.compareTo(first) == 0) || (last != null && day.compareTo(last) == 0)) {
			return 1;
		}
		if (first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0) {
			return 2;
		}
		return 0;
	}

	boolean isSelectable(SimpleMonthAdapter.CalendarDay day) {
		if (day.compareTo(today) < 0) {
			return false;
		}
		return isHotel || !hasPrices() || priceOf(day).length() > 0;
	}

	/** The day's price without a ".00" ending, or "" when it has none. */
	String priceOf(SimpleMonthAdapter.CalendarDay day) {
		if (!hasPrices()) {
			return "";
		}
		String price = priceList.getPrice(day.toDateString());
		if (price.length() == 0 || price.equals("null") || price.equals("0")) {
			return "";
		}
		return price.replaceAll("\\.0+$", "");
	}

	private boolean hasPrices() {
		return priceList != null && priceList.getDatepriceList() != null && !priceList.getDatepriceList().isEmpty();
	}

	/**
	 * Shows the months from the current one up to the last priced day, at least six and at most
	 * twelve.
	 */
	private void updateMonths() {
		int months = 6;
		if (hasPrices()) {
			for (DatePriceBean bean : priceList.getDatepriceList()) {
				String[] parts = bean.getDate() == null ? new String[0] : bean.getDate().split("-");
				if (parts.length == 3) {
					try {
						int span = (Integer.parseInt(parts[0]) - today.year) * 12 + Integer.parseInt(parts[1]) - 1 - today.month + 1;
						months = Math.max(months, Math.min(12, span));
					} catch (NumberFormatException ignore) {
					}
				}
			}
		}
		adapter.setMonths(today.year, today.month, months);
	}
}
