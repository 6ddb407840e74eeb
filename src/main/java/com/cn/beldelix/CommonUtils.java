/*
 * Stateless static helpers for date strings in two patterns, price and label text, toasts and
 * dialogs, screen metrics, device and network info, activity jumps, files and images, and a cached
 * share entity. Every date helper builds a fresh Locale.CHINA formatter through format(). All the
 * parsing date helpers except parseDate turn a parse failure into a logged error plus "" or 0
 * instead of throwing; parseDate passes ParseException on. getShareEntity decodes text in the same
 * Base64 object-stream form that serializeToBase64 produces.
 */
package com.cn.beldelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.AdvActivity;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.jalnenex.AdvType;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ShareEntity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：日期、价格格式、提示、屏幕尺寸、图片文件、分享数据缓存等
 */
public class CommonUtils {

    /**
     * Tag used by every Log call in this class.
     */
    private static final String TAG = "CommonUtils";

    /** 标准日期格式，如 2016-05-01 */
    private static final String STANDARD_DATE = "yyyy-MM-dd";
    /** 中文日期格式，如 2016年05月01日 */
    private static final String CHINESE_DATE = "yyyy年MM月dd日";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * getLevelLabel indexes this by star number minus 1, so "1" maps to position 0 and "5" to
     * position 4.
     */
    private static final String[] STAR_LEVELS = {"一星/普通", "二星/经济", "三星/舒适", "四星/高档", "五星/豪华"};

    // ---------------------------------------------------------------- 日期

    private static SimpleDateFormat format(String pattern) {
        // Each call gets its own formatter, so no SimpleDateFormat instance (which is not
        // thread-safe) is shared between callers. The fixed locale keeps output the same whatever
        // the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** 今天，yyyy-MM-dd */
    public static String getCurrentDate() {
        return format(STANDARD_DATE).format(new Date());
    }

    /** 今天，yyyy年MM月dd日 */
    public static String getCurrentChineseDate() {
        return format(CHINESE_DATE).format(new Date());
    }

    /** yyyy-MM-dd 格式 */
    public static String formatDate(Date date) {
        return format(STANDARD_DATE).format(date);
    }

    /** 解析 yyyy-MM-dd */
    public static Date parseDate(String date) throws ParseException {
        // Parsing is lenient by default, so out-of-range fields roll over; for example
        // "2016-02-30" becomes 2016-03-01.
        return format(STANDARD_DATE).parse(date);
    }

    /** yyyy-MM-dd 对应的毫秒数，无法解析时为 0 */
    public static long parseDateToMillis(String date) {
        try {
            // The result is midnight at the start of that day in the default time zone.
            return parseDate(date).getTime();
        } catch (ParseException e) {
            Log.e(TAG, "parseDateToMillis " + date, e);
            return 0;
        }
    }

    /**
     * Parses with the from pattern and reformats with the to pattern, so "2016-05-01" read as
     * yyyy-MM-dd gives "2016年05月01日". Unparseable input is logged and yields "".
     */
    private static String convert(String date, String from, String to) {
        try {
            return format(to).format(format(from).parse(date));
        } catch (ParseException e) {
            Log.e(TAG, "date " + date, e);
            return "";
        }
    }

    /** yyyy-MM-dd 转 yyyy年MM月dd日 */
    public static String toChineseDate(String date) {
        return convert(date, STANDARD_DATE, CHINESE_DATE);
    }

    /** yyyy年MM月dd日 转 yyyy-MM-dd */
    public static String toStandardDate(String chineseDate) {
        return convert(chineseDate, CHINESE_DATE, STANDARD_DATE);
    }

    /**
     * Shifts the date with Calendar so month and year boundaries carry over, then formats it in
     * the same pattern. For example "2016-02-28" plus 2 gives "2016-03-01", and unparseable input
     * yields "".
     */
    private static String addDays(String date, int days, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format(pattern).parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format(pattern).format(calendar.getTime());
        } catch (ParseException e) {
            Log.e(TAG, "addDays " + date, e);
            return "";
        }
    }

    /** yyyy-MM-dd 加上若干天（可为负） */
    public static String addDaysToDate(String date, int days) {
        return addDays(date, days, STANDARD_DATE);
    }

    /** yyyy年MM月dd日 加上若干天（可为负） */
    public static String addDaysToChineseDate(String chineseDate, int days) {
        return addDays(chineseDate, days, CHINESE_DATE);
    }

    /**
     * Both dates parse to local midnight. The millisecond difference is divided by one day and
     * rounded rather than truncated, so an hour gained or lost across a daylight-saving change
     * still counts as a whole day. "2016-05-01" to "2016-05-04" gives 3, an end before the start
     * gives a negative count, and a parse failure gives 0.
     */
    private static long daysBetween(String start, String end, String pattern) {
        try {
            long diff = format(pattern).parse(end).getTime() - format(pattern).parse(start).getTime();
            return Math.round(diff / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            Log.e(TAG, "daysBetween " + start + " " + end, e);
            return 0;
        }
    }

    /** 两个 yyyy-MM-dd 之间的天数 */
    public static long daysBetweenStandardDates(String start, String end) {
        return daysBetween(start, end, STANDARD_DATE);
    }

    /** 两个 yyyy年MM月dd日 之间的天数 */
    public static int daysBetweenChineseDates(String start, String end) {
        return (int) daysBetween(start, end, CHINESE_DATE);
    }

    /**
     * Maps the parsed date to a WEEKDAYS label. 2016-05-01 is a Sunday, DAY_OF_WEEK 1, so it gives
     * "周日"; a parse failure gives "".
     */
    private static String weekday(String date, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format(pattern).parse(date));
            return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            Log.e(TAG, "weekday " + date, e);
            return "";
        }
    }

    /** yyyy-MM-dd 是周几 */
    public static String getWeekdayName(String date) {
        return weekday(date, STANDARD_DATE);
    }

    /** yyyy年MM月dd日 是周几 */
    public static String getChineseWeekdayName(String chineseDate) {
        return weekday(chineseDate, CHINESE_DATE);
    }

    /**
     * Whitespace is trimmed, then the seconds are multiplied by 1000 to get the milliseconds Date
     * expects. For example "86400" is one day after the epoch, shown in the default time zone.
     * Only NumberFormatException is caught, giving "".
     */
    private static String fromTimestamp(String seconds, String pattern) {
        try {
            return format(pattern).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (NumberFormatException e) {
            Log.e(TAG, "timestamp " + seconds, e);
            return "";
        }
    }

    /** 秒级时间戳转 yyyy-MM-dd */
    public static String timestampToDate(String seconds) {
        return fromTimestamp(seconds, STANDARD_DATE);
    }

    /** 秒级时间戳转 yyyy-MM-dd HH:mm */
    public static String timestampToDateTime(String seconds) {
        return fromTimestamp(seconds, "yyyy-MM-dd HH:mm");
    }

    // ---------------------------------------------------------------- 数字与文字

    /** 去掉价格末尾多余的 0，如 "120.00" 为 "120"，"12.50" 为 "12.5"；不是数字时原样返回 */
    public static String formatNumberString(String number) {
        // null passes straight through.
        if (number == null) {
            return null;
        }
        try {
            // The trimmed text is parsed exactly as a BigDecimal, so no binary floating-point
            // rounding enters the result.
            BigDecimal value = new BigDecimal(number.trim());
            // Zero returns "0" directly, so inputs such as "0.00" never depend on how
            // stripTrailingZeros treats a zero value.
            if (value.signum() == 0) {
                return "0";
            }
            // toPlainString avoids exponent form: "120.00" strips to 1.2E+2, which prints as
            // "120".
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Non-numeric text is returned as given, without trimming.
            return number;
        }
    }

    /** 最多两位小数，如 12.5、99、0.33 */
    public static String formatDecimal(double value) {
        // DecimalFormat rounds half-even to at most two places and drops trailing zeros, so 12.50
        // gives "12.5", 0.333 gives "0.33" and 99.0 gives "99". The decimal separator follows the
        // default locale.
        return new DecimalFormat("0.##").format(value);
    }

    /** 整数金额去掉小数部分，如 "100.00" 为 "100"；有小数的金额原样返回 */
    public static String doubleStringToIntString(String number) {
        try {
            double value = Double.parseDouble(number);
            // rint equality holds only for whole values. "100.00" therefore prints through long as
            // "100", while "12.5" falls through and is returned unchanged.
            if (value == Math.rint(value)) {
                return String.valueOf((long) value);
            }
        } catch (NumberFormatException e) {
            // Unparseable text is logged and, like fractional values, returned as given.
            Log.e(TAG, "doubleStringToIntString " + number, e);
        }
        return number;
    }

    /** 每四位加一个空格，便于阅读券码 */
    public static String formatCardNumber(String number) {
        StringBuilder builder = new StringBuilder();
        // A space goes before every index that is a non-zero multiple of 4, so "1234567890"
        // becomes "1234 5678 90".
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(number.charAt(i));
        }
        return builder.toString();
    }

    /** 身份证号只显示前 6 位和后 4 位 */
    public static String maskIdCard(String idCard) {
        // null and strings of 10 chars or fewer are returned as is, since showing 6 plus 4 chars
        // would leave nothing to hide.
        if (idCard == null || idCard.length() <= 10) {
            return idCard;
        }
        StringBuilder builder = new StringBuilder(idCard.substring(0, 6));
        // Stars replace every char between the first 6 and the last 4, so an 18-char number shows
        // 6 chars, 8 stars, then 4 chars.
        for (int i = 6; i < idCard.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * 酒店筛选的显示文字：价格区间 "150-300" 为 "150元-300元"（0 起为 "150元以下"，9999 止为
     * "1000元以上"），星级 "1" 到 "5" 为对应星级，多个星级用逗号分隔
     */
    public static String getLevelLabel(String value) {
        if (value == null) {
            return "";
        }
        // Price ranges are "min-max". Text with a dash that does not split into exactly two parts,
        // such as "1-2-3", is returned unchanged.
        if (value.contains("-")) {
            String[] range = value.split("-");
            if (range.length == 2) {
                // The "0" check runs first, so "0-9999" yields "9999元以下" rather than an "以上"
                // label.
                if ("0".equals(range[0])) {
                    return range[1] + "元以下";
                }
                if ("9999".equals(range[1])) {
                    return range[0] + "元以上";
                }
                return range[0] + "元-" + range[1] + "元";
            }
            return value;
        }
        StringBuilder builder = new StringBuilder();
        // Otherwise the value is a comma list of star numbers, so "3,5" gives "三星/舒适,五星/豪华".
        for (String level : value.split(",")) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            try {
                builder.append(STAR_LEVELS[Integer.parseInt(level.trim()) - 1]);
            } catch (RuntimeException e) {
                builder.append(level);
            }
        }
        return builder.toString();
    }

    /** 酒店设施的图标 */
    public static int getServiceIconRes(int facilityId) {
        return R.drawable.hotel_facility;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isArrayEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    /** 地图字符串 "经度|纬度"，无法解析时为 null */
    public static LatLng parseLatLng(String map) {
        if (map == null) {
            return null;
        }
        // Splits on a literal pipe. The first part is longitude and the second latitude, so they
        // are swapped into LatLng's (latitude, longitude) order. A missing second part or a
        // non-number is caught and yields null.
        String[] coordinates = map.split("\\|");
        try {
            return new LatLng(Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
        } catch (RuntimeException e) {
            Log.e(TAG, "parseLatLng " + map, e);
            return null;
        }
    }

    // ---------------------------------------------------------------- 提示

    public static void showMessage(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** duration 为 Toast.LENGTH_SHORT 时短提示，其他（LENGTH_LONG 或毫秒数）为长提示 */
    public static void showToastWithDuration(Context context, String message, int duration) {
        // Any value other than LENGTH_SHORT, for example 3000, is mapped to LENGTH_LONG.
        Toast.makeText(context, message, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        // Resolves the string resource first, then applies the same duration mapping.
        showToastWithDuration(context, context.getString(resId), duration);
    }

    public static void showAlertDialog(Context context, String message) {
        // The button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    /** 输入框获取焦点并弹出软键盘 */
    public static void focusAndShowKeyboard(EditText editText) {
        // The focusable flags are set before requestFocus, which does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Moves the caret to the end of any existing text.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request, which the system may decline.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---------------------------------------------------------------- 屏幕

    public static int dpToPx(Context context, float dp) {
        return com.cn.prirarel.Toast.dip2px(context, dp);
    }

    /**
     * Looks up a framework dimen by name. getIdentifier returns 0 when no such resource exists,
     * and the method then yields 0 instead of throwing.
     */
    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return systemDimension(activity, "navigation_bar_height");
    }

    /** 是否有屏幕底部的虚拟导航栏 */
    public static boolean hasNavigationBar(Activity activity) {
        // Reads the framework's config_showNavigationBar flag; a missing resource counts as no
        // navigation bar.
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    // ---------------------------------------------------------------- 网络与设备

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** 本机的 IPv4 地址，没有时为 "" */
    public static String getLocalIpAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order; IPv6
            // addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and falls through to "".
            Log.e(TAG, "getLocalIpAddress", e);
        }
        return "";
    }

    /** 设备号存入 mData 的 IMID；没有电话权限时用 ANDROID_ID */
    public static void saveDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw without phone permission. The exception is logged and the
            // ANDROID_ID fallback below runs.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            Log.w(TAG, "getDeviceId", e);
        }
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (!StringUtils.isEmpty(deviceId)) {
            // Nothing is written when both sources are empty. commit writes synchronously.
            context.getSharedPreferences("mData", Context.MODE_PRIVATE).edit().putString("IMID", deviceId).commit();
        }
    }

    /** 列表页图片地址的后缀 */
    public static String getAppListTag(Context context) {
        return NewContants.LIST_THUMBNAIL;
    }

    /** 按类型打开广告对应的详情页（专题列表、景点、酒店、景酒、线路） */
    public static void jumpToAdvTarget(Context context, String id, AdvType.Type type, String name) {
        // A null type, or one not listed below, opens nothing.
        if (type == null) {
            return;
        }
        Class<?> target;
        switch (type) {
            case LIST:
                target = AdvActivity.class;
                break;
            case SCENIC:
                target = ScenicInfoActivity.class;
                break;
            case HOTEL:
                target = HotelInfoActivity.class;
                break;
            case SCENIC_HOTEL:
                target = ScenicHotelInfoActivity.class;
                break;
            case ROUTE:
                target = RouteInfoActivity.class;
                break;
            default:
                return;
        }
        // Every target receives the same "id" and "name" extras.
        Intent intent = new Intent(context, target);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- 文件与图片

    /** 删除文件或整个目录 */
    public static void deleteFile(File file) {
        // Children are deleted first, depth first, because a directory must be empty before delete
        // succeeds. When listFiles returns null, for example on an I/O error, recursion is
        // skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The exists check stops already-missing paths from being logged. A failed delete is only
        // logged, not thrown.
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "cannot delete " + file);
        }
    }

    public static Bitmap decodeBitmapFile(String path) {
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, File file) throws IOException {
        // Missing parent directories are created before the stream opens.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // Uses JPEG at quality 100; any alpha channel is lost in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closing in finally releases the file handle even if compression throws.
            out.close();
        }
    }

    /**
     * Reads the whole file into memory, then encodes it with NO_WRAP, so the returned Base64 bytes
     * contain no line breaks.
     */
    public static byte[] fileToBase64(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /** 二维码图片 */
    public static Bitmap createQrCodeBitmap(int width, int height, String content) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // The UTF-8 hint lets non-ASCII content, such as Chinese text, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // The writer can return a matrix larger than the requested width and height, so the
        // matrix's own size is used for the bitmap.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row-major, so (x, y) sits at y * w + x; set modules are black
                // and the rest white.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // ---------------------------------------------------------------- 分享数据缓存

    /** 分享信息序列化为 Base64，存入 shareJson */
    public static String serializeToBase64(ShareEntity entity) throws IOException {
        // ShareEntity must be Serializable for writeObject to succeed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(entity);
        } finally {
            // Closing before toByteArray flushes the object stream's buffered data into bytes.
            out.close();
        }
        // DEFAULT inserts line breaks, which the DEFAULT decode in getShareEntity accepts.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /** 读取首页缓存的分享信息，没有缓存时为 null */
    public static ShareEntity getShareEntity(Context context) throws IOException, ClassNotFoundException {
        // Both the preferences file and the key inside it are named "shareJson".
        SharedPreferences preferences = context.getSharedPreferences("shareJson", Context.MODE_PRIVATE);
        String stored = preferences.getString("shareJson", null);
        if (stored == null) {
            return null;
        }
        // Stored text that is not valid Base64 makes decode throw IllegalArgumentException. Bytes
        // that are not an object stream raise IOException.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
        try {
            // A stored object of another class fails this cast with ClassCastException.
            return (ShareEntity) in.readObject();
        } finally {
            in.close();
        }
    }
}
