/*
 * Wraps one CommonDialogReponseData under a public data field.
 */
package com.norvilix.nicestore.bean;

public class CommonDialogDataInfo extends BaseInfo {
    public CommonDialogReponseData data;
}
