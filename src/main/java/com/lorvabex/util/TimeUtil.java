/*
 * Formats millisecond times and today's date into fixed patterns under the Chinese locale, shifts
 * a date string by a number of days, and compares two minute-precision strings. Each call builds
 * its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.lorvabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化与计算
 */
public class TimeUtil {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 今天：yyyy-MM-dd
     */
    public static String getSystemTime() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getSystemTimeY() {
        // Returns the same value as getSystemTime.
        return getSystemTime();
    }

    /**
     * 时和分：H:mm，如 8:30
     */
    public static String getSystemTimeHM(long time) {
        // H has no leading zero while mm does, giving 8:05 rather than 08:05.
        return format("H:mm", time);
    }

    /**
     * date（yyyy-MM-dd 开头）之后 days 天的日期：yyyy-MM-dd
     */
    public static String getAddDate(String date, int days) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // parse reads only the leading yyyy-MM-dd and ignores trailing text such as a time;
            // unparseable input is returned unchanged.
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 所选时间 time2 是否早于 time1（都为 yyyy-MM-dd HH:mm）
     */
    public static boolean getDateStaus(String time1, String time2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            // Returns true only when time2 is strictly earlier; equal times and any parse failure
            // give false.
            return dateFormat.parse(time2).getTime() < dateFormat.parse(time1).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getTime1(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getTime2(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getTimeMouth(long time) {
        return format("yyyy-MM", time);
    }

    public static String getTimer(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }
}
