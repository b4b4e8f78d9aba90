/*
 * Category list answer: the envelope plus the categories in data.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

/**
 * 分类列表
 */
public class CategoryGroupInfo extends BaseInfo {

    private List<CategoryInfo> data;

    public List<CategoryInfo> getData() {
        return data;
    }
}
