/*
 * Reads the SMS-code answer as the BaseInfo envelope with a nested VerifyCodeData; both of its
 * values are read-only and stay as received.
 */
package com.norvilix.nicestore.bean;

/**
 * 短信验证码: the id and key to send back with the code.
 */
public class VerifyCodeInfo extends BaseInfo {

    private VerifyCodeData data;

    /**
     * Null until filled, so callers check it before reading the id or the key.
     */
    public VerifyCodeData getData() {
        return data;
    }

    public static class VerifyCodeData {

        private String id;
        private String verificationKey;

        public String getId() {
            return id;
        }

        public String getVerificationKey() {
            return verificationKey;
        }
    }
}
