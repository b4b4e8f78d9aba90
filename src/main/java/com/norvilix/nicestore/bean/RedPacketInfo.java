/*
 * Envelope plus a data object with the amount of the opened packet.
 */
package com.norvilix.nicestore.bean;

/**
 * 拆红包结果
 */
public class RedPacketInfo extends BaseInfo {

    private RedPacketData data;

    public RedPacketData getData() {
        return data;
    }

    public static class RedPacketData {

        /**
         * Kept as the server's string, for example "1.50".
         */
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
