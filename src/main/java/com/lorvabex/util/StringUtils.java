/*
 * Static helpers for checking input (empty text, phone number, integer, character classes),
 * querying the device and installed packages, money and date arithmetic, building query strings
 * and mapping weekdays. Deep copies are made by writing objects through Java serialization into
 * memory and reading them back.
 */
package com.lorvabex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class StringUtils {
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, but the literal "null" counts only without
        // surrounding spaces, so " null " is not empty.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The second digit must be 3 to 9, so "12345678901" fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isInteger(String str) {
        // A match only means an optional sign plus digits, and any length passes, so the value can
        // still be out of int range.
        return str != null && Pattern.matches("^[-+]?\\d+$", str);
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * 是否含有特殊字符（字母、数字、汉字以外的字符）
     */
    public static boolean isSpecialChar(String str) {
        // find() means one disallowed character anywhere is enough, and an empty string returns
        // false.
        return str != null && Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]").matcher(str).find();
    }

    /**
     * 扫到的内容是否是本应用的链接
     */
    public static boolean isQmsUrl(String url, String prefix) {
        return url != null && prefix != null && url.startsWith(prefix);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAvilible(context, "com.tencent.mm");
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10dp at density
        // 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 金额保留两位小数（四舍五入）
     */
    public static String getRound(String money) {
        if (isEmpty(money)) {
            return "0.00";
        }
        // Non-numeric text makes BigDecimal throw NumberFormatException, which is not caught here;
        // HALF_UP turns "2.345" into "2.35".
        return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 拼接 GET 参数：key1=value1&key2=value2
     */
    public static String createLinkStringByGet(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values are appended without URL encoding, in the map's iteration order, and
            // a null value becomes the text null.
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * 星期：如 "1,3,5" 为 {1=周一, 3=周三, 5=周五}
     */
    public static Map<String, String> getWeek(String days) {
        // A TreeMap keeps the result sorted by digit, so "5,1,3" also gives 1,3,5, and repeated
        // digits collapse into one entry.
        Map<String, String> week = new TreeMap<>();
        if (days == null) {
            return week;
        }
        for (char c : days.toCharArray()) {
            if (c >= '1' && c <= '7') {
                // Only characters 1 to 7 reach this line, so c - '1' is always an index from 0 to
                // 6; commas and other characters are skipped.
                week.put(String.valueOf(c), WEEK_NAMES[c - '1']);
            }
        }
        return week;
    }

    public static Date rollByDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date rollByMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding months keeps the day of month where it exists and otherwise clamps to the new
        // month's last day.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * 通过序列化复制一个对象（对象须是 Serializable）
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneTo(T src) {
        try {
            return (T) copy(src);
        } catch (IOException | ClassNotFoundException e) {
            // Checked failures are rethrown unchecked, so a non-Serializable object fails here at
            // runtime instead of at the call site.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 通过序列化复制列表和其中的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Wrapping in a new ArrayList means the caller's list type need not be Serializable, and
        // the copy always comes back as an ArrayList; every element still must be Serializable.
        return (List<T>) copy(new ArrayList<>(src));
    }

    private static Object copy(Object src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(src);
        // Closing the stream flushes it, which must happen before bytes.toByteArray(), or the
        // buffer may be incomplete.
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in.readObject();
    }
}
