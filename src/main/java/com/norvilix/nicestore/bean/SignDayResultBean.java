/*
 * Wraps a sign-in result whose data carries status, message, balance, day count and type.
 */
package com.norvilix.nicestore.bean;

public class SignDayResultBean extends BaseInfo {

    /**
     * data : {"status":0,"msg":"签到成功","balance":"15.00","signDay":3,"type":1}
     */

    public SignDayData data;

    public class SignDayData {
        /**
         * status : 0
         * msg : 签到成功
         * balance : 15.00
         * signDay : 3
         * type : 1
         */

        public int status;
        public String msg;
        /**
         * The balance is text rather than a number, so any arithmetic on it needs parsing first.
         */
        public String balance;
        public int signDay;
        public int type;
    }
}
