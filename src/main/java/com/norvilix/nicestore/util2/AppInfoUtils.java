/*
 * Reads facts about the running app and the device: the current process name, this package's
 * version name and code, the Android ID, the wlan0 hardware address and the brand. Version lookups
 * go through private helpers that ask the package manager, and a missing package becomes null or
 * -1.
 */
package com.norvilix.nicestore.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AppInfoUtils {

    /**
     * 获取进程名称
     */
    public static String getProcessName(Context context) {
        // Returns null when the activity service is unavailable, when the process list is null, or
        // when no entry's pid matches this process.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        if (am == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

        if (processInfoList == null) {
            return null;
        }

        int myPid = Process.myPid();

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo != null && processInfo.pid == myPid) {
                return processInfo.processName;
            }
        }

        return null;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        return getVersionNameForPackage(context, context.getPackageName());
    }

    /**
     * 获取指定包名包的版本名称
     */
    private static String getVersionNameForPackage(Context context, String packageName) {
        // A null package name returns null before the package manager is asked, and a package that
        // is not installed is caught below and also gives null.
        if (packageName == null) {
            return null;
        }

        try {
            PackageInfo packageInfo;
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        return getVersionCodeForPackage(context, context.getPackageName());
    }

    /**
     * 获取指定包名包的版本代号
     */
    private static int getVersionCodeForPackage(Context context, String packageName) {
        // -1 stands for a null package name, a package that is not found, or a null PackageInfo.
        if (packageName == null) {
            return -1;
        }

        try {
            PackageInfo packageInfo;
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo == null ? -1 : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String getAndroidId(Context context) {
        // Settings returns null when the key has no stored value.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is used, and the loop returns on the first match, so
            // later interfaces are never read. If enumeration fails or returns null, the exception
            // is caught below.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macArray = networkInterface.getHardwareAddress();

                // An interface with no hardware address gives an empty string, not the fixed
                // fallback at the end.
                if (macArray == null) {
                    return "";
                }

                StringBuilder strBuilder = new StringBuilder();

                for (byte aMacArray : macArray) {
                    // Each byte becomes two uppercase hex digits and a colon; for example, bytes
                    // 0x0A and 0xFF give "0A:FF:" before trimming.
                    strBuilder.append(String.format("%02X:", aMacArray));
                }

                if (strBuilder.length() > 0) {
                    // Drops the trailing colon the loop leaves, so "0A:FF:" becomes "0A:FF".
                    strBuilder.deleteCharAt(strBuilder.length() - 1);
                }

                return strBuilder.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same fixed string is returned when no wlan0 interface exists and when enumeration
        // throws.
        return "02:00:00:00:00:00";
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
