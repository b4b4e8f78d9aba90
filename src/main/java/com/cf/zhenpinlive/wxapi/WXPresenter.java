/*
 * Drives WeChat login and pay through the WeChat SDK and the app's ApiClient. login asks the
 * WeChat app for a code, which comes back through WXEntryActivity; requestAccessToken must then be
 * called with it. That starts two GET calls: the code is traded for an access token and openid,
 * and those are traded for the user info handed to the view. A failure at either step is only
 * logged, so the view hears nothing unless a profile arrives. pay forwards the server's parameters
 * with the fixed package value, and its result comes back through WXPayEntryActivity.
 */
package com.cf.zhenpinlive.wxapi;

import android.text.TextUtils;

import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.WXPayParamsInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.log.AppLogger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPresenter implements WXContract.Presenter {

    /**
     * The app's WeChat open platform app id and secret (not in the code; set before release).
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * The two WeChat OAuth endpoints, called in this order: the code for a token, then the token
     * for the profile.
     */
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * Called only through showUserInfo, and only once a profile with an openid has arrived.
     */
    private final WXContract.View view;
    /**
     * One api, registered with APP_ID, serves both login and pay.
     */
    private final IWXAPI api;

    public WXPresenter(WXContract.View view) {
        this.view = view;
        // The view gets its presenter before the api below is assigned, so setPresenter must not
        // call login or pay.
        this.view.setPresenter(this);

        api = WXAPIFactory.createWXAPI(App.getContext(), APP_ID, true);
        // registerApp must come before any sendReq on this api.
        api.registerApp(APP_ID);
    }

    @Override
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is needed for the sns/userinfo call made after the token.
        req.scope = "snsapi_userinfo";
        // WeChat returns this state in the response, where it can be matched with this request.
        req.state = "nicestore_login";
        // false when the WeChat app is missing; the code then never arrives
        boolean sent = api.sendReq(req);
        AppLogger.debug("WXPresenter", "微信登录请求：" + sent);
    }

    @Override
    public void requestAccessToken(String code) {
        // The token endpoint needs all four values; grant_type is always authorization_code.
        Map<String, String> params = new HashMap<>();
        params.put("appid", APP_ID);
        params.put("secret", APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // getResponseClass tells ApiClient which bean to parse the body into.
        ApiClient.getInstance().get(ACCESS_TOKEN_URL, params, new ResponseCallback<AccessTokenInfo>() {
            @Override
            public void onSuccess(AccessTokenInfo result) {
                // WeChat answers errcode/errmsg instead of a token when the code is refused
                if (result != null && !TextUtils.isEmpty(result.access_token)) {
                    // The openid from the token answer goes along with the token, since the
                    // userinfo endpoint takes both.
                    requestUserInfo(result.access_token, result.openid);
                } else {
                    AppLogger.error("WXPresenter", "获取access_token失败");
                }
            }

            @Override
            public void onFailure(String message) {
                AppLogger.error("WXPresenter", "获取access_token失败：" + message);
            }

            @Override
            public Class<AccessTokenInfo> getResponseClass() {
                return AccessTokenInfo.class;
            }
        });
    }

    /**
     * Second step of the login chain, reached only with a non-empty token.
     */
    private void requestUserInfo(String accessToken, String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        ApiClient.getInstance().get(USER_INFO_URL, params, new ResponseCallback<WXUserInfo>() {
            @Override
            public void onSuccess(WXUserInfo result) {
                // An answer without an openid counts as a failure, so the view never gets a
                // profile that lacks one.
                if (result != null && !TextUtils.isEmpty(result.getOpenid())) {
                    view.showUserInfo(result);
                } else {
                    AppLogger.error("WXPresenter", "获取微信用户信息失败");
                }
            }

            @Override
            public void onFailure(String message) {
                AppLogger.error("WXPresenter", "获取微信用户信息失败：" + message);
            }

            @Override
            public Class<WXUserInfo> getResponseClass() {
                return WXUserInfo.class;
            }
        });
    }

    @Override
    public void pay(WXPayParamsInfo payParams) {
        // Every field but packageValue comes from the server's prepay answer, so the server must
        // have signed exactly these values.
        PayReq req = new PayReq();
        req.appId = payParams.getAppid();
        req.partnerId = payParams.getPartnerid();
        req.prepayId = payParams.getPrepayid();
        req.nonceStr = payParams.getNoncestr();
        req.timeStamp = payParams.getTimestamp();
        // WeChat Pay expects this fixed value for app payments, and it is part of what the server
        // signs.
        req.packageValue = "Sign=WXPay";
        req.sign = payParams.getSign();
        // A false return is only logged; otherwise the outcome arrives as the StatusBean from
        // WXPayEntryActivity.
        boolean sent = api.sendReq(req);
        AppLogger.debug("WXPresenter", "微信支付请求：" + sent);
    }

    /**
     * Answer of oauth2/access_token.
     */
    static class AccessTokenInfo extends BaseInfo {
        /**
         * The names match the JSON keys because the fields are filled by name; renamed fields
         * would stay null. Package-private, so the callback above can read them directly.
         */
        String access_token;
        String openid;
    }
}
