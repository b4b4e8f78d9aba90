/*
 * Holds the choices for a refund request. Unlike most beans here, both lists sit at the top level
 * of the answer, next to the envelope fields, and not under data.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

/**
 * 退款类型与原因
 */
public class RefundInfo extends BaseInfo {

    /**
     * Each list is null rather than empty when the answer leaves it out, so callers check before
     * iterating.
     */
    private List<RefundDataInfo> refundType;
    private List<RefundDataInfo> refundCause;

    public List<RefundDataInfo> getRefundType() {
        return refundType;
    }

    public List<RefundDataInfo> getRefundCause() {
        return refundCause;
    }

    /**
     * One entry: code is sent back to the server, value is shown.
     */
    public static class RefundDataInfo {

        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
