/*
 * Wraps OrderData, a set of public string fields plus a long createTime.
 */
package com.norvilix.nicestore.bean;

public class CreateOrderResult extends BaseInfo {
    public OrderData data;


    /**
     * A non-static inner class, tied to an enclosing CreateOrderResult.
     */
    public class OrderData {
        public String appId;
        public String partnerId;
        public String timestamp;
        public String prepayId;
        public String nonceStr;
        public String orderInfo;
        public String sign;
        public long createTime;
        public String tradeId;

    }

}
