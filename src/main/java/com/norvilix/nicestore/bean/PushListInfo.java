/*
 * Wraps a response whose data is a list of PushInfoBean, stored by reference without copying.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class PushListInfo extends BaseInfo {

    private List<PushInfoBean> data;

    public List<PushInfoBean> getData() {
        return data;
    }

    public void setData(List<PushInfoBean> data) {
        this.data = data;
    }
}
