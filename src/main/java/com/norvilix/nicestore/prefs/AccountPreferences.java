/*
 * Opens the private "account_sp" preferences file in one place; the callback presenter stores its
 * flags there.
 */
package com.norvilix.nicestore.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvilix.nicestore.base.App;

/**
 * 账号相关数据使用的SharedPreferences
 */
public class AccountPreferences {

    public static SharedPreferences getAccountPrefs() {
        return App.getAppContext().getSharedPreferences("account_sp", Context.MODE_PRIVATE);
    }
}
