/*
 * Shows a run of consecutive months as RecyclerView rows. The adapter stores only the first year,
 * first month and count given by setMonths, and derives each row's month from its position. While
 * drawing, each MonthView asks the picker for every day's selection state, selectability and
 * price. On a finger lift it turns the touch point into a day and passes it to picker.onDayTapped.
 * Until setMonths is called the count is 0 and no rows show.
 */
package com.cn.prirarel.calendarlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * One row per month for DayPickerView: each row draws the month title, the weekday names and the
 * day grid with each day's price, and passes tapped days to the picker.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder> {

	/** A day; month is 0-based, as in Calendar. */
	public static class CalendarDay {
		final int year;
		final int month;
		final int day;

		CalendarDay(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		CalendarDay(Calendar calendar) {
			this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}

		/**
		 * Only the sign is meaningful: year decides first, then month, then day, so month 3
		 * against month 4 of the same year gives -1 whatever the days.
		 */
		int compareTo(CalendarDay other) {
			if (year != other.year) {
				return year - other.year;
			}
			if (month != other.month) {
				return month - other.month;
			}
			return day - other.day;
		}

		/** The day as yyyy-MM-dd. */
		String toDateString() {
			// The month is shifted to 1-based and zero-padded, giving the key form the picker uses
			// for its price lookup.
			return String.format("%04d-%02d-%02d", year, month + 1, day);
		}
	}

	/** The chosen day, or the first and last day of a chosen range. */
	public static class SelectedDays<K> {
		K first;
		K last;
	}

	private final DayPickerView picker;
	private int firstYear, firstMonth, monthCount;

	SimpleMonthAdapter(DayPickerView picker) {
		this.picker = picker;
	}

	void setMonths(int firstYear, int firstMonth, int monthCount) {
		this.firstYear = firstYear;
		this.firstMonth = firstMonth;
		this.monthCount = monthCount;
		notifyDataSetChanged();
	}

	/** Position of the row that shows the given month. */
	int positionOf(int year, int month) {
		// First month 10 of year Y, asked for month 1 of Y+1, gives 12 + 1 - 10 = 3; months
		// outside the shown range give negative or too-large positions.
		return (year - firstYear) * 12 + month - firstMonth;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MonthView view = new MonthView(parent.getContext(), picker);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Months are counted from January of firstYear so that division and remainder split them:
		// first month 10 and position 3 give 13, which is month 1 of the next year.
		int months = firstMonth + position;
		((MonthView) holder.itemView).setMonth(firstYear + months / 12, months % 12);
	}

	@Override
	public int getItemCount() {
		return monthCount;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/** Draws one month; 7 columns, Sunday first. */
	static class MonthView extends View {
		private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
		private static final int SELECTED_COLOR = 0xff31d9eb;
		private final DayPickerView picker;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;
		private int year, month, firstWeekday, daysInMonth;

		MonthView(Context context, DayPickerView picker) {
			super(context);
			this.picker = picker;
			density = context.getResources().getDisplayMetrics().density;
			paint.setTextAlign(Paint.Align.CENTER);
		}

		void setMonth(int year, int month) {
			this.year = year;
			this.month = month;
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, month, 1);
			// The result is 0 for Sunday up to 6 for Saturday, the column of day 1; clear() drops
			// the current time fields, so only the set date counts.
			firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// A recycled view can change its row count, and so its measured height.
			requestLayout();
			invalidate();
		}

		private int rows() {
			// The cells needed are rounded up to whole weeks: a month starting on Saturday (6)
			// with 31 days needs (6 + 31 + 6) / 7 = 6 rows, and one starting on Sunday with 28
			// days needs 4.
			return (firstWeekday + daysInMonth + 6) / 7;
		}

		private float titleHeight() {
			return 40 * density;
		}

		private float weekHeight() {
			return 28 * density;
		}

		private float cellHeight() {
			return 52 * density;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = (int) (titleHeight() + weekHeight() + rows() * cellHeight());
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cellWidth = getWidth() / 7f;
			paint.setColor(Color.BLACK);
			paint.setTextSize(16 * density);
			canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, titleHeight() * 0.65f, paint);
			paint.setTextSize(13 * density);
			for (int i = 0; i < 7; i++) {
				paint.setColor(i == 0 || i == 6 ? SELECTED_COLOR : Color.GRAY);
				canvas.drawText(WEEKDAYS[i], cellWidth * (i + 0.5f), titleHeight() + weekHeight() * 0.65f, paint);
			}
			for (int day = 1; day <= daysInMonth; day++) {
				// Day 1 goes to column firstWeekday and later days follow in reading order; cell %
				// 7 gives the column and cell / 7 the row.
				int cell = firstWeekday + day - 1;
				float left = cellWidth * (cell % 7);
				float top = titleHeight() + weekHeight() + cellHeight() * (cell / 7);
				CalendarDay calendarDay = new CalendarDay(year, month, day);
				int state = picker.selectionState(calendarDay);
				boolean selectable = picker.isSelectable(calendarDay);
				// Range days (state 2) and chosen days (state 1) get different fills; only chosen
				// days switch the day and price text to white.
				if (state != 0) {
					paint.setColor(state == 2 ? 0x3331d9eb : SELECTED_COLOR);
					canvas.drawRect(left + 2, top + 2, left + cellWidth - 2, top + cellHeight() - 2, paint);
				}
				paint.setColor(state == 1 ? Color.WHITE : selectable ? Color.BLACK : Color.LTGRAY);
				paint.setTextSize(15 * density);
				canvas.drawText(String.valueOf(day), left + cellWidth / 2, top + cellHeight() * 0.45f, paint);
				String price = picker.priceOf(calendarDay);
				if (price.length() > 0) {
					paint.setColor(state == 1 ? Color.WHITE : 0xffff6600);
					paint.setTextSize(11 * density);
					canvas.drawText("¥" + price, left + cellWidth / 2, top + cellHeight() * 0.8f, paint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Claiming the down is what lets this view receive the matching up.
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				float y = event.getY() - titleHeight() - weekHeight();
				if (y >= 0) {
					int column = (int) (event.getX() / (getWidth() / 7f));
					// The column is capped at 6 because a touch on the right edge divides to 7;
					// blank cells before day 1 or after the last day fall outside 1..daysInMonth
					// and are ignored.
					int cell = (int) (y / cellHeight()) * 7 + Math.min(column, 6);
					int day = cell - firstWeekday + 1;
					if (day >= 1 && day <= daysInMonth) {
						picker.onDayTapped(new CalendarDay(year, month, day));
					}
				}
				return true;
			}
			return super.onTouchEvent(event);
		}
	}
}
