/*
 * Holds the signed-in account as a lazily created singleton backed by the account
 * SharedPreferences. saveToken stores the token and calls requestCache, whose getAccount answer
 * reaches the accountRequest listener and, when successful, saveUserInfo, which caches the info,
 * persists it and posts EmptyBean. getUserInfo reads the stored JSON once and then serves the
 * cached object. handleTokenExpired and clearUserInfo undo all of it, and isLoggedIn depends only
 * on the stored token.
 */
package com.norvilix.nicestore.user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.UserInfoSecondAdapter;
import com.norvilix.nicestore.event.EmptyBean;
import com.norvilix.nicestore.event.MarkerBean;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.prefs.AccountPreferences;

/**
 * The signed-in account: its token and its user info, both kept in the account
 * SharedPreferences so the login survives a restart. User info is stored as Gson JSON.
 */
public class UserManager {

    private static final String KEY_TOKEN = "KEY_TOKEN";
    private static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    private static final String KEY_USER_INFO = "KEY_USER_INFO";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile UserManager instance;

    private final Gson gson = new Gson();
    /**
     * Loaded from the preferences on first use. Callers may change it in place (for example the
     * Taobao buy status), so the same object is handed out until new info is saved.
     */
    private UserInfo userInfo;
    private final UserInfoSecondAdapter accountRequest;

    private UserManager() {
        // One listener object serves every getAccount request; failures are ignored, so the cached
        // and stored info stay as they were.
        accountRequest = new UserInfoSecondAdapter(new UserInfoSecondAdapter.Listener() {
            @Override
            public void onSuccess(UserInfo result) {
                if (result != null && result.isRequestSuccess() && result.getData() != null) {
                    saveUserInfo(result);
                }
            }

            @Override
            public void onUserInfoFailure(String msg) {
            }
        });
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AccountPreferences.getAccountPrefs();
    }

    /**
     * Never null: "" when nobody is signed in, since it goes into every request header.
     */
    public String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public boolean isLoggedIn() {
        // An empty token, the default when none is stored, means signed out.
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Keeps the token of a login (loginType 2) or a registration (1), then loads the account's
     * user info for it.
     */
    public void saveToken(String token, int loginType) {
        prefs().edit()
                .putString(KEY_TOKEN, token)
                .putInt(KEY_LOGIN_TYPE, loginType)
                .apply();
        // SharedPreferences.apply updates the in-memory values at once, so isLoggedIn inside
        // requestCache already sees the new token.
        requestCache();
    }

    /**
     * Null until user info was saved for the signed-in account.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // When nothing was stored the field stays null and the preferences are read again on
            // the next call.
            String json = prefs().getString(KEY_USER_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                userInfo = gson.fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * Stores the info and posts an EmptyBean so open screens rebind from it.
     */
    public void saveUserInfo(UserInfo info) {
        // The cached field is replaced before the event is posted, so subscribers calling
        // getUserInfo get the new object.
        userInfo = info;
        prefs().edit().putString(KEY_USER_INFO, gson.toJson(info)).apply();
        EventBusHelper.post(new EmptyBean());
    }

    /**
     * Logout: forgets the token and the user info.
     */
    public void clearUserInfo() {
        // No event is posted here; handleTokenExpired posts them after calling this through
        // clearLoginState.
        userInfo = null;
        prefs().edit()
                .remove(KEY_TOKEN)
                .remove(KEY_LOGIN_TYPE)
                .remove(KEY_USER_INFO)
                .apply();
    }

    public void clearLoginState() {
        clearUserInfo();
    }

    /**
     * Run at startup: refreshes the cached user info of a signed-in account from the backend.
     */
    public void requestCache() {
        if (isLoggedIn()) {
            ApiClient.getInstance().get("https://server.shop.example/api/front/v1.2/user/getAccount", null, accountRequest);
        }
    }

    /**
     * Called by ApiClient for a "403" answer, possibly off the main thread. Signs the user out and
     * tells the screens: MarkerBean for the login change, PageBean so HomeActivity leaves the
     * tabs that need a login.
     */
    public void handleTokenExpired() {
        // After the first 403 the token is gone, so later 403s return here and the events are
        // posted once per login.
        if (!isLoggedIn()) {
            return;
        }
        clearLoginState();
        EventBusHelper.post(new MarkerBean());
        EventBusHelper.post(new PageBean());
    }

    public boolean isAlipayBound() {
        // Alipay status 1 means bound.
        UserInfo info = getUserInfo();
        // Missing info or missing data both give false.
        return info != null && info.getData() != null && info.getData().getAlipayStatus() == 1;
    }
}
