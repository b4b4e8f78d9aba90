/*
 * Reads WeChat's user-info answer into read-only fields. Being Serializable, an instance can be
 * put into an Intent or a Bundle whole.
 */
package com.norvilix.nicestore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 微信用户信息 (WeChat userinfo answer).
 */
public class WXUserInfo extends BaseInfo implements Serializable {

    private String openid;
    private String nickname;
    private String headimgurl;
    /**
     * Held as a string, not a number, so compare it as text.
     */
    private String sex;
    private String province;
    private String city;
    private String country;
    /**
     * Stays null unless the answer filled it, so check it before iterating.
     */
    private List<String> privilege;
    /**
     * The unionid is the same for this user across the apps of one WeChat account, unlike openid,
     * which differs per app.
     */
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public List<String> getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }
}
