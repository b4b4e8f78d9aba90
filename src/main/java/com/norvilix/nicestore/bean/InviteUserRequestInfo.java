/*
 * Wraps an InviteUserData with invite code, phone, nickname and avatar URL.
 */
package com.norvilix.nicestore.bean;

public class InviteUserRequestInfo extends BaseInfo {

    public InviteUserData data;

    public class InviteUserData {
        public String inviteNum;
        public String phone;
        public String nick;
        public String headimgurl;
    }
}
