/*
 * Accepts exactly eleven digits: a 1, then a digit from 1 to 9, then nine more, because matches()
 * needs the whole string to fit.
 */
package com.norvilix.nicestore.util2;

import java.util.regex.Pattern;

/**
 *
 * @describe 手机号验证
 */

public class PhoneUtils {
    /**
     * @describe 验证手机号
     */
    public static boolean isPhoneNumber(String phoneNum) {
        Pattern pattern = Pattern.compile("1[1-9]\\d{9}$");
        return pattern.matcher(phoneNum).matches();
    }
}
