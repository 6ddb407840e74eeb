/*
 * Static format checks built on regex patterns, with no shared mutable state. Five phone methods
 * all delegate to one regex, and the password check is a single regex. The ID card check runs
 * length, digit, birthday and check-code steps in order and returns the first failure message, or
 * "" when all pass.
 */
package com.cn.beldelix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 手机号、密码、身份证号的格式校验
 */
public class PhoneValidator {

    /** 11 位手机号，1 开头，第二位 3 到 9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6 至 20 位，只含数字和字母，且两者都有 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$");

    /**
     * One weight for each of the first 17 digits in the 18-digit check sum.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11. A remainder of 2 maps to lowercase 'x', so an uppercase
     * 'X' in the input fails.
     */
    private static final String ID_CHECK_CODES = "10x98765432";

    public static boolean isValidPhone(String phone) {
        // null is invalid. "13812345678" matches, while "12812345678" fails on its second digit.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Alias of isValidPhone, as are the next three methods.
     */
    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValid(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidPassword(String password) {
        // "abc123" passes, "abcdef" fails for lacking a digit, and "abc_123" fails on the
        // underscore.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 身份证号校验（15 位或 18 位，末位校验码为小写 x）。有效时返回 ""，否则返回错误说明
     */
    public static String validateIdCard(String idCard) {
        if (idCard.length() != 15 && idCard.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // A 15-digit number gets "19" inserted after its first 6 digits, so birthday "800101"
        // becomes "19800101". Both forms then yield a 17-char body.
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6);
        if (!body.matches("\\d{17}")) {
            return "身份证号码除最后一位外都应为数字";
        }
        // Positions 6 to 13 of the body hold the yyyyMMdd birthday.
        String birthday = body.substring(6, 14);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Non-lenient parsing rejects impossible dates such as 19800230 instead of rolling
            // them over.
            format.setLenient(false);
            Date date = format.parse(birthday);
            // Rejects birthdays in the future and years before 1900.
            if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
                return "身份证号码的生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证号码的生日无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each digit is multiplied by its weight. The 15-digit form has no check digit and
                // skips this step.
                sum += (body.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if (idCard.charAt(17) != ID_CHECK_CODES.charAt(sum % 11)) {
                return "身份证号码的校验码无效";
            }
        }
        return "";
    }
}
