/*
 * Turns epoch-millisecond timestamps, passed as decimal strings, into display text in four fixed
 * patterns, each using the device's default time zone.
 */
package com.norvilix.nicestore.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    // 格式化形如 2017/11/02
    public static String formatSlashDate(String dateTime) {
        Date date = new Date();
        // Long.valueOf throws NumberFormatException for null or non-numeric input; the same parse
        // starts every method here.
        date.setTime(Long.valueOf(dateTime));
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    // 格式化形如 2017-11-02 12:22
    public static String formatDateTime(String dateTime) {
        Date date = new Date();
        date.setTime(Long.valueOf(dateTime));
        // HH is the 24-hour field, so one in the afternoon prints as 13.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    // 格式化形如 2017-11-02
    public static String formatDate(String dateTime) {
        Date date = new Date();
        date.setTime(Long.valueOf(dateTime));
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 格式化形如 12:22
    public static String formatHourMinute(String dateTime) {
        Date date = new Date();
        date.setTime(Long.valueOf(dateTime));
        return new SimpleDateFormat("HH:mm").format(date);
    }

}
