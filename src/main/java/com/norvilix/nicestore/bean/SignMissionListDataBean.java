/*
 * Holds sign-in screen data: a remind text, the current streak and balance as strings, a list of
 * per-day income entries and a list of missions.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class SignMissionListDataBean extends BaseInfo {

    public String remindText;

    /**
     * Kept as a String, so a day count must be parsed before it can be compared or added to.
     */
    public String signDay;//目前连续签到几天
    public String balance;

    public List<SignStatusBean> signIncome;

    public List<SignMissionBean> mission;

    public class SignStatusBean {
        /**
         * type : 0
         * status : 2
         * income : 2.50
         */

        public int type;
        public int status;
        public String income;
    }

    public class SignMissionBean extends ActionInfo {
        /**
         * group : 0
         * title : 连续签到主题(连续签到)
         * name : 连续签到
         * status : -1
         * buttonText : 去分享
         * missionId : share-bind
         * rewardBalance : 5.00
         */

        public int group;
        public String title;
        public String name;
        public int status;
        public String buttonText;
        public String icon;
        public String missionId;
        public String rewardBalance;
        public String dec;



        /**
         * Public and false by default, so callers mark an entry by setting it directly.
         */
        public boolean mFlagIsTitle = false;
    }
}
