/*
 * Wraps a public list of InviteCodeData under data.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class InviteCodeResponseBean extends BaseInfo {

    public List<InviteCodeData> data;

}
