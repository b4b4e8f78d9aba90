/*
 * Wraps an InviteNewBean. data starts as an empty bean, so getData is non-null unless setData
 * passes null.
 */
package com.norvilix.nicestore.bean;

/**
 * 新的邀请返回信息
 */
public class InvitationNewInfo extends BaseInfo {
    private InviteNewBean data = new InviteNewBean();

    public InviteNewBean getData() {
        return data;
    }

    public void setData(InviteNewBean data) {
        this.data = data;
    }

}
