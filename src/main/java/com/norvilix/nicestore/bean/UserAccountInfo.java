/*
 * Envelope plus a data object with the session token and the invite code.
 */
package com.norvilix.nicestore.bean;

/**
 * 登录/注册结果: the session token and the user's invite code.
 */
public class UserAccountInfo extends BaseInfo {

    private AccountData data;

    public AccountData getData() {
        return data;
    }

    public static class AccountData {

        /**
         * Null when the answer carries no token, so callers check before storing it.
         */
        private String token;
        /**
         * A string as sent, null when absent.
         */
        private String inviteNum;

        public String getToken() {
            return token;
        }

        public String getInviteNum() {
            return inviteNum;
        }
    }
}
