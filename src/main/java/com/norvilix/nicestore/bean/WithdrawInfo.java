/*
 * Reads a withdrawal result as the BaseInfo envelope, with the status, the remark and the amount
 * taken out held in a nested WithdrawData.
 */
package com.norvilix.nicestore.bean;

/**
 * 提现结果
 */
public class WithdrawInfo extends BaseInfo {

    private WithdrawData data;

    public WithdrawData getData() {
        return data;
    }

    public static class WithdrawData {

        /**
         * 1 and 2 succeed; anything else failed.
         */
        private int status;
        /**
         * May hold a literal "\n" that the caller turns into a newline.
         */
        private String remark;
        /**
         * Held as a string, so callers parse it before doing any arithmetic.
         */
        private String extractAmount;

        public int getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }

        public String getExtractAmount() {
            return extractAmount;
        }
    }
}
