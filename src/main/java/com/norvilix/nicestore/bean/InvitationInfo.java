/*
 * Wraps an InvitationData holding a background image URL, a QR code image URL and an invite code.
 */
package com.norvilix.nicestore.bean;

public class InvitationInfo extends BaseInfo {

    private InvitationData data;

    public InvitationData getData() {
        return data;
    }

    public void setData(InvitationData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing InvitationInfo.
     */
    public class InvitationData{

        public String backgroundUrl;        //背景图片url
        public String inviteNumUrl;         //二维码图片url
        public String inviteNum;            //邀请码
    }
}
