/*
 * Envelope plus a data object with a single authorization url.
 */
package com.norvilix.nicestore.bean;

/**
 * 淘宝授权地址
 */
public class TaoBaoAuthorizationInfo extends BaseInfo {

    private AuthData data;

    public AuthData getData() {
        return data;
    }

    public static class AuthData {

        /**
         * Null when the answer leaves it out.
         */
        private String authUrl;

        public String getAuthUrl() {
            return authUrl;
        }
    }
}
