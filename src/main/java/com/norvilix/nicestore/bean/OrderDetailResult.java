/*
 * Wraps one order's detail: receiver, payment and shipping fields, plus an orderShipping record of
 * type ShippingDetailInfo.
 */
package com.norvilix.nicestore.bean;

public class OrderDetailResult extends BaseInfo {
    public OrderDetailData data;

    public class OrderDetailData {

        public String tradeId;
        public int tkStatus;
        public String picUrl;
        public String itemTitle;
        public String price;
        public String payPrice;
        public String count;
        public long createTime;
        public int payType;
        public String receiverName;
        public String receiverPhone;
        public String receiverProvince;
        public String receiverCity;
        public String receiverDistrict;
        public String receiverAddress;
        public String shippingCompany;
        public String shippingSeq;
        public ShippingDetailInfo orderShipping;

        /**
         * Joins province, city, district and address with single spaces, and a null part appears
         * as the text "null", so the result can read "A B null C".
         */
        public String getShowAddress() {
            return receiverProvince + " " + receiverCity + " " + receiverDistrict + " " + receiverAddress;
        }
    }
}
