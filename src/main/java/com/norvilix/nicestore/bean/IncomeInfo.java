/*
 * Read-only bean for one income or expense row. It has no envelope, so it is read from a list
 * inside another answer.
 */
package com.norvilix.nicestore.bean;

/**
 * 收支明细条目
 */
public class IncomeInfo {

    /**
     * A raw number as sent; formatting is left to the caller.
     */
    private long createTime;
    private String remark;
    private String name;
    private int transationType;
    private int transationStatus;
    /**
     * Kept as the server's string; callers parse it before doing any arithmetic.
     */
    private String amount;

    public long getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public int getTransationType() {
        return transationType;
    }

    public int getTransationStatus() {
        return transationStatus;
    }

    public String getAmount() {
        return amount;
    }
}
