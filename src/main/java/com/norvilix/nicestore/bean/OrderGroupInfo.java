/*
 * Order list answer: the envelope plus the orders in data.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderGroupInfo extends BaseInfo {

    private List<OrderInfo> data;

    public List<OrderInfo> getData() {
        return data;
    }

    /**
     * Replaces the stored list reference as given.
     */
    public void setData(List<OrderInfo> data) {
        this.data = data;
    }
}
