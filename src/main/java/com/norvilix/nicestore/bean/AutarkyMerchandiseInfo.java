/*
 * Wraps a single MerchandiseInfo under data, read and set through its accessors.
 */
package com.norvilix.nicestore.bean;

public class AutarkyMerchandiseInfo extends BaseInfo {

    MerchandiseInfo data;                   //商品信息

    public MerchandiseInfo getData() {
        return data;
    }

    public void setData(MerchandiseInfo data) {
        this.data = data;
    }

}
