/*
 * Describes an action: a message type, an action type saying what to do, an optional channel page
 * type, a string value whose meaning depends on the action type, and an entrance label. The
 * constants give the known codes, but nothing here checks that the fields hold one of them.
 */
package com.norvilix.nicestore.bean;

/**
 * 动作信息
 */
public class ActionInfo extends BaseInfo {
    /**
     * 0：推送；
     * 1：小红点；
     */
    public static final String CODE_MSG_TYPE_0 = "0";
    public static final String CODE_MSG_TYPE_1 = "1";
    /**
     * 动作类型
     * 1.	拨打电话，传入电话号码字符串
     * 2.	跳入app，传入相关路径字符串(例：AppName://resource?request_code=11&deep_link=“nicestore://”)
     * 3.	跳入网页，传入个网页链接
     * 4.	跳入文章，传入文章ID(文章ID 为整型内容，例：54661)
     * 5.	打开易购，无传值。
     * 6.	打开商品，传入商品详情页相关参数：改为MerchandiseInfo类型
     * 9.	进入拼团分享界面(文章分享),传入商品完整信息：改为MerchandiseInfo类型
     * 10.	跳入的渠道获客页面，传入整型：专属福利：type=200 限时秒杀：type=204；拼品牌:type=202；自营超市:type=203；
     */
    public static final int CODE_ACT_TYPE_1 = 1;
    public static final int CODE_ACT_TYPE_2 = 2;
    public static final int CODE_ACT_TYPE_3 = 3;
    public static final int CODE_ACT_TYPE_4 = 4;
    public static final int CODE_ACT_TYPE_5 = 5;
    public static final int CODE_ACT_TYPE_6 = 6;
    public static final int CODE_ACT_TYPE_9 = 9;
    public static final int CODE_ACT_TYPE_10 = 10;
    /**
     * The list above covers 1 to 6, 9 and 10 only; 8, 11 and 12 are further codes actType may
     * hold.
     */
    public static final int CODE_ACT_TYPE_11 = 11;
    public static final int CODE_ACT_TYPE_8 = 8;
    public static final int CODE_ACT_TYPE_12 = 12;
    /**
     * 渠道页面
     */
    public static final int CODE_PAGE_TYPE_200 = 200;//专属福利
    /**
     * These go in pageType. The list above uses 200, 202, 203 and 204 for action type 10, and 201
     * is one more channel code.
     */
    public static final int CODE_PAGE_TYPE_201 = 201;//家门口的惊喜
    public static final int CODE_PAGE_TYPE_202 = 202;//拼品牌
    public static final int CODE_PAGE_TYPE_203 = 203;//自营超市
    public static final int CODE_PAGE_TYPE_204 = 204;//限时秒杀

    /**
     * Holds CODE_MSG_TYPE_0 or CODE_MSG_TYPE_1 as a string, not an int.
     */
    private String messageType;
    private int actType;
    /**
     * One of the CODE_PAGE_TYPE values, or 0 when never set.
     */
    private int pageType;
    /**
     * Always a string, even for numeric values such as an article ID, so callers parse it
     * according to actType.
     */
    private String actValue;

    public String getEntrance() {
        return mEntrance;
    }

    public void setEntrance(String entrance) {
        mEntrance = entrance;
    }

    /**
     * Starts as an empty string, so getEntrance is non-null unless set to null.
     */
    private String mEntrance = "";

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getActValue() {
        return actValue;
    }

    public void setActValue(String actValue) {
        this.actValue = actValue;
    }
}
