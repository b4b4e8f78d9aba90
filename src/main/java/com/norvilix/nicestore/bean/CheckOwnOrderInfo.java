/*
 * Envelope plus a data object that holds a single boolean.
 */
package com.norvilix.nicestore.bean;

/**
 * 自有订单校验结果
 */
public class CheckOwnOrderInfo extends BaseInfo {

    private CheckData data;

    public CheckData getData() {
        return data;
    }

    public static class CheckData {

        /**
         * An absent value reads as false, the same as a failed check.
         */
        private boolean state;

        public boolean isState() {
            return state;
        }
    }
}
