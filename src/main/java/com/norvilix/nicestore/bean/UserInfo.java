/*
 * Holds the user-account answer: the BaseInfo envelope with the account in a nested UserData, read
 * through getters. Only taobaoBuyStatus has a setter, so it is the one value callers can change
 * after the answer is read; everything else stays as received.
 */
package com.norvilix.nicestore.bean;

/**
 * 用户账户信息
 */
public class UserInfo extends BaseInfo {

    /**
     * Null until filled, and getData returns it as is, so callers check it before reading any
     * account value.
     */
    private UserData data;

    public UserData getData() {
        return data;
    }

    /**
     * Money values come in mixed types: balance and the income fields are strings that callers
     * must parse, while crashGift and commissionRate are already doubles.
     */
    public static class UserData {

        private String id;
        private String phone;
        private String nick;
        private String avatar;
        /**
         * Numeric string.
         */
        private String balance;
        private String inviteNum;
        private double crashGift;
        private String accruedIncome;
        private String todayAccruedIncome;
        private String lastAccruedIncome;
        private boolean userVip;
        /**
         * Empty while the user has not authorized Taobao.
         */
        private String taobaoBuyStatus;
        /**
         * 1 when an Alipay account is bound.
         */
        private int alipayStatus;
        /**
         * Kept next to alipayStatus, and nothing here keeps the two in step, so each is read
         * exactly as it was received.
         */
        private boolean bindAlipay;
        private String alipayNo;
        private String name;
        private String weChatNo;
        /**
         * WeChat openid; empty while WeChat is not bound.
         */
        private String wechatStatus;
        private String wechatUnionid;
        /**
         * Account creation time in epoch milliseconds, as a string.
         */
        private String createTime;
        /**
         * The user's share of the commission (a fraction).
         */
        private double commissionRate;
        private boolean newUser;
        /**
         * Its getter is named canWithdrawNow() rather than isCanWithdrawNow(), so code reading
         * this flag calls that name.
         */
        private boolean canWithdrawNow;
        private String city;
        private int funsNum;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public String getInviteNum() {
            return inviteNum;
        }

        public double getCrashGift() {
            return crashGift;
        }

        public String getAccruedIncome() {
            return accruedIncome;
        }

        public String getTodayAccruedIncome() {
            return todayAccruedIncome;
        }

        public String getLastAccruedIncome() {
            return lastAccruedIncome;
        }

        public boolean isUserVip() {
            return userVip;
        }

        public String getTaobaoBuyStatus() {
            return taobaoBuyStatus;
        }

        /**
         * The only setter in UserData. It changes the state in place, so every holder of this same
         * object sees the new value without a new answer being read.
         */
        public void setTaobaoBuyStatus(String taobaoBuyStatus) {
            this.taobaoBuyStatus = taobaoBuyStatus;
        }

        public int getAlipayStatus() {
            return alipayStatus;
        }

        public boolean isBindAlipay() {
            return bindAlipay;
        }

        public String getAlipayNo() {
            return alipayNo;
        }

        public String getName() {
            return name;
        }

        public String getWeChatNo() {
            return weChatNo;
        }

        public String getWechatStatus() {
            return wechatStatus;
        }

        public String getWechatUnionid() {
            return wechatUnionid;
        }

        /**
         * Parse with Long.parseLong before using it as a time; a non-numeric string makes that
         * throw NumberFormatException.
         */
        public String getCreateTime() {
            return createTime;
        }

        /**
         * Example: a rate of 0.25 applied to a 10.00 commission leaves the user 2.50.
         */
        public double getCommissionRate() {
            return commissionRate;
        }

        public boolean isNewUser() {
            return newUser;
        }

        public boolean canWithdrawNow() {
            return canWithdrawNow;
        }

        public String getCity() {
            return city;
        }

        public int getFunsNum() {
            return funsNum;
        }
    }
}
