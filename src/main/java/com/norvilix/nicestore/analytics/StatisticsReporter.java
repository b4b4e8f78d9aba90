/*
 * Sends analytics events through TCAgent. report turns a bean into a map of its non-empty fields,
 * and switchPage keeps one static current page so each page start is paired with an end. Order
 * reporting stores a placed order statically until the paid event uses it up. An entrance string
 * can also be kept statically for later readers.
 */
package com.norvilix.nicestore.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.user.UserManager;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {
    private static Context context = App.getContext();

    /**
     * Empty fields are left out of the map, so a bean with only statisticsObject set sends a
     * single key. operateId names the event, and the label is always "default".
     */
    public static void report(StatisticsBean bean) {
        Map<String, Object> mapData = new HashMap<>();
        if (!TextUtils.isEmpty(bean.statisticsObject)) {
            mapData.put("statistics_object", bean.statisticsObject);
        }
        if (!TextUtils.isEmpty(bean.entrance)) {
            mapData.put("entrance", bean.entrance);
        }
        if (!TextUtils.isEmpty(bean.tab)) {
            mapData.put("tab", bean.tab);
        }
        if (!TextUtils.isEmpty(bean.location)) {
            mapData.put("location", bean.location);
        }
        if (!TextUtils.isEmpty(bean.relativeObject)) {
            mapData.put("relative_object", bean.relativeObject);
        }
        if (!TextUtils.isEmpty(bean.remark)) {
            mapData.put("remark", bean.remark);
        }
        TCAgent.onEvent(context, bean.operateId, "default", mapData);
        AppLogger.debug("TDLog", "key : " + bean.operateId + " 上传；" + "data=" + mapData.toString());
    }

    public static void reportWithEntrance(String operateId, String entrance) {
        StatisticsBean bean = new StatisticsBean(operateId);
        bean.entrance = entrance;
        report(bean);
    }

    public static void reportEvent(String eventId) {
        TCAgent.onEvent(context, eventId);
    }

    public static void onPageStart(String mPageName) {
        TCAgent.onPageStart(App.getContext(), mPageName);
    }

    public static void onPageEnd(String mPageName) {
        TCAgent.onPageEnd(App.getContext(), mPageName);
    }

    private static String currentPage = "";

    // 结束上一个页面的统计，再开始新页面的统计
    public static void switchPage(String newPage) {
        if (!TextUtils.isEmpty(currentPage)) {
            onPageEnd(currentPage);
        }
        currentPage = newPage;
        if (!TextUtils.isEmpty(currentPage)) {
            onPageStart(currentPage);
        }
    }

    private static String entrance;

    public static String getEntrance() {
        return entrance;
    }

    public static void setEntrance(String entrance) {
        StatisticsReporter.entrance = entrance;
    }

    private static Order order;

    /**
     * Needs a logged-in user with loaded data, because the user id is read without checks. The
     * order is kept for reportOrderPaid.
     */
    public static void reportPlaceOrder(Order order) {
        StatisticsReporter.order = order;
        TCAgent.onPlaceOrder("" + UserManager.getInstance().getUserInfo().getData().getId(), order);
    }

    public static void reportOrderPaid() {
        // The pending order is cleared whether or not it was sent, so a second call reports
        // nothing.
        if (StatisticsReporter.order != null) {
            TCAgent.onOrderPaySucc("" + UserManager.getInstance().getUserInfo().getData().getId(), "淘宝", StatisticsReporter.order);
        }
        StatisticsReporter.order = null;
    }
}
