// Stand-in for the Taobao login of the Alibaba Baichuan trade SDK, which no registry serves.
// Sign-in is not rebuilt: showLogin signs in a fixed stand-in session and reports success.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * No login page opens, and success is reported before showLogin returns, unlike the SDK, which
     * reports only after the user signs in.
     */
    public void showLogin(AlibcLoginCallback callback) {
        Session s = new Session();
        s.userid = "10001";
        s.nick = "taobao_user";
        s.avatarUrl = "";
        s.openId = "stand-in-open-id";
        s.openSid = "stand-in-open-sid";
        s.topAccessToken = "stand-in-access-token";
        s.topAuthCode = "stand-in-auth-code";
        s.topExpireTime = "0";
        session = s;
        callback.onSuccess(0);
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0);
    }

    public boolean isLogin() {
        return session != null;
    }

    /** The signed-in session, or null. */
    public Session getSession() {
        return session;
    }
}
