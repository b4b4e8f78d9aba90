package com.norvilix.nicestore.base;

/**
 * 通知主页弹框数据获取状态
 */
public class HomePopEvent {
}
