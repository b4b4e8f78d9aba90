/*
 * Wraps a ConsumeData whose only field is a cashgift string.
 */
package com.norvilix.nicestore.bean;

/**
 * 消费信息
 */
public class ConsumeInfo extends BaseInfo {

    private ConsumeData data;

    public ConsumeData getData() {
        return data;
    }

    public void setData(ConsumeData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ConsumeInfo instance.
     */
    public class ConsumeData extends BaseInfo {

        private String cashgift;

        public String getCashgift() {
            return cashgift;
        }

        public void setCashgift(String cashgift) {
            this.cashgift = cashgift;
        }
    }
}
