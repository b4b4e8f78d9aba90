/*
 * Mutable holder of order fields that callers fill by assigning its public fields directly.
 */
package com.norvilix.nicestore.notice;

public class OrderParams {

    public String tradeId;

    public String addressId;

    public String remark;

    public long createTime;

    /**
     * Defaults to 2 unless a caller overwrites this public field.
     */
    public int payType = 2;
}
