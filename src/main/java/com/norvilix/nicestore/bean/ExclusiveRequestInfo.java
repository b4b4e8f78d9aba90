/*
 * Wraps a public list of MerchandiseInfo under data.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class ExclusiveRequestInfo extends BaseInfo {

    public List<MerchandiseInfo> data;

    public ExclusiveRequestInfo() {
    }
}
