/*
 * Reads display metrics from the context's resources to give pixel sizes.
 */
package com.norvilix.nicestore.util2;

import android.content.Context;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10.2dp at density 3 is
        // 30.6, plus 0.5 is 31.1, giving 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
