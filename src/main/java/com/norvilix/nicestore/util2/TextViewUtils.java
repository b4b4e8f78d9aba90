/*
 * setFlags replaces all of the paint's flags with strike-through alone, so any other paint flags
 * are cleared.
 */
package com.norvilix.nicestore.util2;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtils {
    public static void setStrikeThrough(TextView textView) {
        // 设置删除线
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
