/*
 * Wraps a response whose data is a list of UserInfo.UserData entries, stored by reference.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class UserGroupInfo extends BaseInfo {

    private List<UserInfo.UserData> data;

    public List<UserInfo.UserData> getData() {
        return data;
    }

    public void setData(List<UserInfo.UserData> data) {
        this.data = data;
    }
}
