/*
 * Recognizes the three server result codes the app treats specially; one shared instance answers
 * whether a code is one of them and which one it is. The list is filled once in the static block,
 * before any instance can exist.
 */
package com.norvilix.nicestore.callback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultCodeFilter {

    public static final String CODE_NOT_REGISTERED = "1";
    public static final String CODE_WECHAT_TIP = "40316";
    public static final String CODE_REGISTER_REQUIRED = "4167";

    private static final List<String> validCodes = new ArrayList<>();
    static {
        validCodes.add(CODE_NOT_REGISTERED);
        validCodes.add(CODE_WECHAT_TIP);
        validCodes.add(CODE_REGISTER_REQUIRED);
    }

    private static ResultCodeFilter instance;

    private ResultCodeFilter() {}

    public static ResultCodeFilter getInstance() {
        if (instance == null) {
            synchronized (ResultCodeFilter.class) {
                if (instance == null) {
                    instance = new ResultCodeFilter();
                }
            }
        }
        return instance;
    }

    /**
     * True only for the three listed codes. Null and empty input return false before the list is
     * searched, e.g. "4167" gives true, while "" and null give false.
     */
    public boolean isWhitelisted(String code) {
        return !TextUtils.isEmpty(code) && validCodes.contains(code);
    }

    public boolean isNotRegistered(String code) {
        // TextUtils.equals counts two nulls as equal, but the constant is never null, so a null
        // code gives false here and in the two checks below.
        return TextUtils.equals(code, CODE_NOT_REGISTERED);
    }

    public boolean isWechatTip(String code) {
        return TextUtils.equals(code, CODE_WECHAT_TIP);
    }

    public boolean isRegisterRequired(String code) {
        return TextUtils.equals(code, CODE_REGISTER_REQUIRED);
    }
}
