/*
 * Wraps a response whose data is one RefundInfo object.
 */
package com.norvilix.nicestore.bean;

public class RefundGroupInfo extends BaseInfo {

    private RefundInfo data;

    public RefundInfo getData() {
        return data;
    }

    public void setData(RefundInfo data) {
        this.data = data;
    }
}
