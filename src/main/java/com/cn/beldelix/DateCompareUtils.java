/*
 * Compares dates written as yyyy年MM月dd日, and formats Calendar values as yyyy-MM-dd text or weekday
 * names. Both comparison methods go through toMillis, and a parse failure is logged and gives
 * false.
 */
package com.cn.beldelix;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期比较与格式化（比较的日期为 yyyy年MM月dd日）
 */
public class DateCompareUtils {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static long toMillis(String chineseDate) throws ParseException {
        // Uses a fresh formatter per call. The result is local midnight, so two strings for the
        // same day compare equal.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(chineseDate).getTime();
    }

    /** date 不早于 other（同一天或之后）；无法解析时为 false */
    public static boolean isNotBefore(String date, String other) {
        try {
            // "2016年05月01日" against "2016年04月30日" gives true, and equal dates also give true.
            return toMillis(date) >= toMillis(other);
        } catch (ParseException e) {
            Log.e("DateCompareUtils", date + " / " + other, e);
            return false;
        }
    }

    /** date 与 other 同一天或在其之后 */
    public static boolean isOnOrAfter(String date, String other) {
        return isNotBefore(date, other);
    }

    /** yyyy-MM-dd */
    public static String toDateString(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** 周几 */
    public static String toWeekdayString(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the minus 1.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
