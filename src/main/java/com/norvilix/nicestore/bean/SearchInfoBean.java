/*
 * Wraps a response whose data is a list of SearchResultInfo, stored by reference.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class SearchInfoBean extends BaseInfo {

    private List<SearchResultInfo> data;

    public List<SearchResultInfo> getData() {
        return data;
    }

    public void setData(List<SearchResultInfo> data) {
        this.data = data;
    }
}
