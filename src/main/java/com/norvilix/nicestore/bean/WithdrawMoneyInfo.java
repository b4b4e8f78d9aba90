/*
 * Holds one withdrawal amount option with a text amount, a text description and a checked flag.
 */
package com.norvilix.nicestore.bean;

/**
 * 提现金额框信息
 */
public class WithdrawMoneyInfo extends BaseInfo {

    //提现金额数
    private String withdrawMoneyNum;

    //提现说明
    private String withdrawMoneyString;

    //是否选中
    private boolean isChecked;

    public String getWithdrawMoneyNum() {
        return withdrawMoneyNum;
    }

    public void setWithdrawMoneyNum(String withdrawMoneyNum) {
        this.withdrawMoneyNum = withdrawMoneyNum;
    }

    public String getWithdrawMoneyString() {
        return withdrawMoneyString;
    }

    public void setWithdrawMoneyString(String withdrawMoneyString) {
        this.withdrawMoneyString = withdrawMoneyString;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The field is named isChecked, but the accessors are isChecked() and setChecked(), so the
     * bean property name is checked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
