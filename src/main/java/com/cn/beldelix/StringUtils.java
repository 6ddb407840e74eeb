/*
 * Null-safe string comparisons and a two-digit number formatter.
 */
package com.cn.beldelix;

import java.text.DecimalFormat;

public class StringUtils {

    // 为空
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    // 判断两个字符串是否相等
    public static boolean isEqual(String str1, String str2) {
        // Two nulls count as equal, whereas isEqualIgnoreCase returns false whenever the first
        // argument is null.
        return str1 == str2 || (str1 != null && str1.equals(str2));
    }

    public static boolean isEqualIgnoreCase(String str1, String str2) {
        return str1 != null && str1.equalsIgnoreCase(str2);
    }

    public static String formatTwoDigits(int digit) {
        // Pads to at least two digits: 5 gives "05", 123 stays "123".
        DecimalFormat df = new DecimalFormat("00");
        String twoDigits = df.format(digit);
        return twoDigits;
    }
}
