/*
 * Decides by extension only: a non-empty URL ending in ".gif", in any letter case, counts as a
 * GIF.
 */
package com.norvilix.nicestore.util2;

import android.text.TextUtils;

public class GifUtils {

    /**
     * 判断是否是gif
     */
    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }
}
