/*
 * Wraps a list of IncomeInfo under data; null until set.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class IncomeGroupInfo extends BaseInfo {

    private List<IncomeInfo> data;

    public List<IncomeInfo> getData() {
        return data;
    }

    public void setData(List<IncomeInfo> data) {
        this.data = data;
    }
}
