/*
 * Wraps a list of CategorySearchInfo under data; the list is null until set.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class CategorySearchGroupInfo extends BaseInfo {

    private List<CategorySearchInfo> data;

    public List<CategorySearchInfo> getData() {
        return data;
    }

    public void setData(List<CategorySearchInfo> data) {
        this.data = data;
    }
}
