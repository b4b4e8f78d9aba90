package com.norvilix.nicestore.bean;

/**
 * 退款申请结果; only the envelope is read.
 */
public class OrderRefundInfo extends BaseInfo {
}
