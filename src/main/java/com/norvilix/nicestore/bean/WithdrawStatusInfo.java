/*
 * Carries a withdrawal status as five String fields with plain getters and setters and no checks.
 * Java serialization writes only the fields of Serializable classes, so BaseInfo's own fields are
 * included only if BaseInfo is Serializable too.
 */
package com.norvilix.nicestore.bean;

import java.io.Serializable;

/**
 * 提现状态
 */
public class WithdrawStatusInfo extends BaseInfo implements Serializable {

    //预计到账时间
    private String estimatedTime;

    //设置提现方式
    private String withdrawSelectSetup;

    //提现金额
    private String withdrawMoney;

    //提现方式
    private String withdrawType;

    //提现账号名
    private String withdrawAccountName;

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    /**
     * The amount is kept as text, so a value like 12.50 is stored exactly as received and must be
     * parsed before any arithmetic.
     */
    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }

    public String getWithdrawAccountName() {
        return withdrawAccountName;
    }

    public void setWithdrawAccountName(String withdrawAccountName) {
        this.withdrawAccountName = withdrawAccountName;
    }

    public String getWithdrawSelectSetup() {
        return withdrawSelectSetup;
    }

    public void setWithdrawSelectSetup(String withdrawSelectSetup) {
        this.withdrawSelectSetup = withdrawSelectSetup;
    }
}
