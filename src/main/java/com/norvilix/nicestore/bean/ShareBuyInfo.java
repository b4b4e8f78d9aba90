/*
 * Wraps a response whose data is a single MerchandiseInfo.
 */
package com.norvilix.nicestore.bean;

public class ShareBuyInfo extends BaseInfo {

    private MerchandiseInfo data;

    public MerchandiseInfo getData() {
        return data;
    }

    public void setData(MerchandiseInfo data) {
        this.data = data;
    }
}
