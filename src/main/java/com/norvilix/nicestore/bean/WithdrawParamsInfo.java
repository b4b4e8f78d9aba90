/*
 * Wraps a response whose data is a WithdrawParamsInfoData holding a remark and a list of rule
 * strings.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

/**
 * 查看提现设置信息
 */
public class WithdrawParamsInfo extends BaseInfo {

    private WithdrawParamsInfoData data;

    public WithdrawParamsInfoData getData() {
        return data;
    }

    public void setData(WithdrawParamsInfoData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing WithdrawParamsInfo, and the rule
     * list is returned by reference and is null if never set.
     */
    public class WithdrawParamsInfoData extends BaseInfo {

        //提现说明
        private String remark;

        //提现规则
        private List<String> withdrawParameter;

        public List<String> getWithdrawParameter() {
            return withdrawParameter;
        }

        public void setWithdrawParameter(List<String> withdrawParameter) {
            this.withdrawParameter = withdrawParameter;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
