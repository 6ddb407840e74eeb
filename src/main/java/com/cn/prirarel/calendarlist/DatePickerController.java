package com.cn.prirarel.calendarlist;

/**
 * Receives the days the user taps in a DayPickerView (month is 0-based, as in Calendar).
 */
public interface DatePickerController {

	void onDayOfMonthSelected(int year, int month, int day);

	void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
