/*
 * Wraps a response whose data is a SignMissionListDataBean.
 */
package com.norvilix.nicestore.bean;

public class SignMissionListResultBean extends BaseInfo {

    public SignMissionListDataBean data;

}
