/*
 * Sends debug, error and info messages to android.util.Log at the matching level, all gated by one
 * static flag.
 */
package com.norvilix.nicestore.log;

import android.util.Log;

/**
 * App-wide logging. Nothing is written unless debugEnabled is set.
 */
public class AppLogger {

    /**
     * Off by default, so release runs write no log lines.
     */
    public static boolean debugEnabled = false;

    /**
     * Setting debugEnabled to true turns on all three methods from their next call onward.
     */
    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }
}
