/*
 * One invitee entry with name, avatar and code, plus a checked flag that starts false.
 */
package com.norvilix.nicestore.bean;

public class InviteCodeData {

    public boolean mIsChecked = false ;
    public String name;
    public String avatar;
    public String inviteNum;
}
