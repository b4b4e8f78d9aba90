/*
 * Wraps the server's list of banners as one row of the home list: layoutType tells the adapter to
 * draw the whole group as a single banner row.
 */
package com.norvilix.nicestore.bean;

import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.ui.factory.ViewTypeFactory;

import java.util.List;

/**
 * 轮播图组合信息
 */
public class BannerGroupInfo extends BaseInfo implements LayoutTypeProvider {

    private List<BannerInfo> data;

    public List<BannerInfo> getData() {
        return data;
    }

    public void setData(List<BannerInfo> data) {
        this.data = data;
    }

    /**
     * Always the factory's banner type, even when the list is empty or null.
     */
    @Override
    public int layoutType(ViewTypeFactory factory) {
        return factory.bannerType();
    }
}
