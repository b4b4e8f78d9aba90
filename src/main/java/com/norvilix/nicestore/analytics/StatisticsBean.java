/*
 * Builds one analytics event record. The constructor sorts the current user into a statistics
 * object code. Callers then fill the other public string fields and pass the bean to the reporter,
 * which sends only the fields left non-empty.
 */
package com.norvilix.nicestore.analytics;

import android.text.TextUtils;

import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.user.UserManager;

public class StatisticsBean {

    public String operateId = "";

    /**
     * statisticsObject 统计对象，0代表未登录，1代表注册未超过48小时，2代表注册超过48小时
     */
    public String statisticsObject = "";
    public String entrance = "";
    public String tab = "";
    public String location = "";
    public String relativeObject = "";
    public String remark = "";

    public StatisticsBean(String operateId) {
        this.operateId = operateId;
        // Any missing link in the login and user-data chain, or an empty creation time, yields
        // code 0.
        if (!UserManager.getInstance().isLogin() || UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().getData() == null
                || TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getCreateTime())) {
            statisticsObject = "0";
        } else {
            // The fallback creation time is the 48-hour cutoff, and it is kept if the stored value
            // is not a parsable number.
            long createTime = System.currentTimeMillis() - 1000 * 60 * 60 * 48;
            try {
                createTime = Long.parseLong(UserManager.getInstance().getUserInfo().getData().getCreateTime());
            } catch (Exception e) {
                AppLogger.error("jdoe", e.getMessage());
            }
            // Creation time is compared in milliseconds: an account created 50 hours ago falls
            // before the cutoff and gets 2, and one created 10 hours ago gets 1.
            if (System.currentTimeMillis() - 1000 * 60 * 60 * 48 > createTime) {
                statisticsObject = "2";
            } else {
                statisticsObject = "1";
            }
        }
    }

    @Override
    public String toString() {
        return "StatisticsBean{" +
                "mOperateId='" + operateId + '\'' +
                ", mStatisticsObject='" + statisticsObject + '\'' +
                ", mEntrance='" + entrance + '\'' +
                ", mTab='" + tab + '\'' +
                ", mLocation='" + location + '\'' +
                ", mRelativeObject='" + relativeObject + '\'' +
                ", mRemark='" + remark + '\'' +
                '}';
    }
}
