/*
 * Holds invite-campaign figures with plain accessors. Every field, including amounts, dates and
 * counts, is a string, and nothing here parses or checks it.
 */
package com.norvilix.nicestore.bean;

public class InviteNewBean {
    /**
     * Kept as a string, so no rounding happens here; its format is whatever was set.
     */
    private String inviteNewAmount;         //红包金额
    /**
     * Start and end are strings; this class neither parses them nor checks that start comes before
     * end.
     */
    private String inviteNewStart;          //活动开始时间
    private String inviteNewEnd;            //活动结束时间
    /**
     * The remaining count is a string too, so callers convert it before comparing it with zero.
     */
    private String inviteRestNum;           //活动剩余名额
    private String inviteNum;               //邀请码
    /**
     * The totals are stored apart from the per-invite amount; nothing here derives one from the
     * other.
     */
    private String cashGiftTotal;           //红包累计总额
    private String inviteTotal;             //累计邀请总人数

    public String getInviteNewAmount() {
        return inviteNewAmount;
    }

    public void setInviteNewAmount(String inviteNewAmount) {
        this.inviteNewAmount = inviteNewAmount;
    }

    public String getInviteNewStart() {
        return inviteNewStart;
    }

    public void setInviteNewStart(String inviteNewStart) {
        this.inviteNewStart = inviteNewStart;
    }

    public String getInviteNewEnd() {
        return inviteNewEnd;
    }

    public void setInviteNewEnd(String inviteNewEnd) {
        this.inviteNewEnd = inviteNewEnd;
    }

    public String getInviteRestNum() {
        return inviteRestNum;
    }

    public void setInviteRestNum(String inviteRestNum) {
        this.inviteRestNum = inviteRestNum;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getCashGiftTotal() {
        return cashGiftTotal;
    }

    public void setCashGiftTotal(String cashGiftTotal) {
        this.cashGiftTotal = cashGiftTotal;
    }

    public String getInviteTotal() {
        return inviteTotal;
    }

    public void setInviteTotal(String inviteTotal) {
        this.inviteTotal = inviteTotal;
    }
}
