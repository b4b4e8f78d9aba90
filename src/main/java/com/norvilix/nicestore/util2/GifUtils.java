package com.norvilix.nicestore.util2;

import android.text.TextUtils;

public class GifUtils {

    /**
     * 判断是否是gif
     */
    public static boolean isGif(String artUrl) {
        // Case-insensitive suffix check; a query string after ".gif" makes it false.
        return !TextUtils.isEmpty(artUrl) && artUrl.toLowerCase().endsWith(".gif");
    }
}
