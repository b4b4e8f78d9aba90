/*
 * Rounds a numeric string to two decimals and drops the fraction when the result is whole.
 */
package com.norvilix.nicestore.util2;

import android.text.TextUtils;

public class NumberUtils {

    public static String trimTrailingZeros(String number) {
        String resultString = "";

        if (!TextUtils.isEmpty(number)) {
            float floatValue = Float.parseFloat(number);
            // For example, "3.999" gives round(399.9)=400, then 4.0, printed as "4", while "2.5"
            // stays "2.5". Empty or null input gives "", and text that is not a number throws
            // NumberFormatException.
            float roundValue = (float) Math.round(floatValue * 100) / 100;
            int intValue = (int) roundValue;

            if (roundValue == intValue) {
                resultString = String.valueOf(intValue);
            } else {
                resultString = String.valueOf(roundValue);
            }
        }

        return resultString;
    }
}
