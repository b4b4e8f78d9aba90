/*
 * Pairs a WeChat view with its presenter. login only opens the WeChat app; the code comes back
 * later as an event, and whoever receives it must pass it to requestAccessToken, which ends in
 * showUserInfo.
 */
package com.cf.zhenpinlive.wxapi;

import com.norvilix.nicestore.bean.WXPayParamsInfo;
import com.norvilix.nicestore.bean.WXUserInfo;

/**
 * WeChat login and pay. The answers of the WeChat app come back through WXEntryActivity (the
 * auth code, as a TextBean event) and WXPayEntryActivity (the pay result, as a StatusBean event).
 */
public interface WXContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * The WeChat user fetched with the auth code.
         */
        void showUserInfo(WXUserInfo userInfo);
    }

    interface Presenter {
        /**
         * Asks the WeChat app for an auth code.
         */
        void login();

        /**
         * Trades the auth code for an access token, then fetches the user info.
         */
        void requestAccessToken(String code);

        /**
         * Hands prepared pay parameters to WeChat; the outcome arrives only as a later event.
         */
        void pay(WXPayParamsInfo payParams);
    }
}
