/*
 * Wraps a response whose data carries one boolean state, false by default.
 */
package com.norvilix.nicestore.bean;

/**
 * 上传与校核订单
 */
public class UploadOrderResponseInfo extends BaseInfo {
    public OrderData data;

    class OrderData {
        public boolean state = false;
    }
}
