/*
 * Splits a millisecond duration into hour, minute and second parts and joins them as a zero-padded
 * clock string.
 */
package com.norvilix.nicestore.util.time;

public class TimeUtils {

    // 时
    public static long hoursPart(long timeInMillis) {
        // Hours are not wrapped at 24: 90,000,000 ms gives 25.
        return (timeInMillis / (1000 * 60 * 60));
    }

    // 分
    public static long minutesPart(long timeInMillis) {
        return (timeInMillis % (1000 * 60 * 60)) / (1000 * 60);
    }

    // 秒
    public static long secondsPart(long timeInMillis) {
        return ((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
    }

    // 返回形如 01:10:20 的时间字符串
    public static String formatDuration(long timeInMillis) {
        // Example: 4,220,000 ms gives 1 hour, the 620,000 ms left make 10 minutes and the final
        // 20,000 ms make 20 seconds, so the result is 01:10:20.
        long hour = hoursPart(timeInMillis);
        long minute = minutesPart(timeInMillis);
        long second = secondsPart(timeInMillis);

        String hourStr = (hour < 10 ? "0" : "") + hour;
        String minuteStr = (minute < 10 ? "0" : "") + minute;
        String secondStr = (second < 10 ? "0" : "") + second;

        return hourStr + ":" + minuteStr + ":" + secondStr;
    }


}
