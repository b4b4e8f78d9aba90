/*
 * Wraps a response whose data is a list of MerchandiseInfo, and the setter stores the list by
 * reference without copying it.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class MerchandiseGroupInfo extends BaseInfo {
    List<MerchandiseInfo> data;

    public List<MerchandiseInfo> getData() {
        return data;
    }

    public void setData(List<MerchandiseInfo> data) {
        this.data = data;
    }
}
