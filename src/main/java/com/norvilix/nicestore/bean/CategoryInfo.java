/*
 * Read-only bean for one category. It does not extend BaseInfo, so it has no envelope and is read
 * from a group's data list.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

/**
 * 分类信息. The first category of the list is the boutique tab.
 */
public class CategoryInfo {

    private int id;
    /**
     * A string id kept apart from the numeric id; the two are separate fields and one cannot stand
     * in for the other.
     */
    private String cid;
    private String name;
    private String imageUrl;
    /**
     * This category's banners; null rather than empty when the answer leaves them out, since Gson
     * leaves absent fields null.
     */
    private List<BannerInfo> sysBanners;

    public int getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<BannerInfo> getSysBanners() {
        return sysBanners;
    }
}
