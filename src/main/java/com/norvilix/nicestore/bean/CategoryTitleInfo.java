/*
 * Sort-bar state for a list: three check flags and a sort code, shown through the view type the
 * factory gives for sorting.
 */
package com.norvilix.nicestore.bean;

import com.norvilix.nicestore.ui.factory.ViewTypeFactory;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;

public class CategoryTitleInfo implements LayoutTypeProvider {
    /**
     * The three flags are independent booleans; nothing here keeps only one of them true.
     */
    private boolean comprehensiveCheck;
    private boolean salesVolumeCheck;
    private boolean couponCheck;
    private String sort;//0价格 1价格 2佣金比例 3佣金比例

    public boolean isComprehensiveCheck() {
        return comprehensiveCheck;
    }

    public void setComprehensiveCheck(boolean comprehensiveCheck) {
        this.comprehensiveCheck = comprehensiveCheck;
    }

    public boolean isCouponCheck() {
        return couponCheck;
    }

    public void setCouponCheck(boolean couponCheck) {
        this.couponCheck = couponCheck;
    }

    public boolean isSalesVolumeCheck() {
        return salesVolumeCheck;
    }

    public void setSalesVolumeCheck(boolean salesVolumeCheck) {
        this.salesVolumeCheck = salesVolumeCheck;
    }

    public CategoryTitleInfo() {
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public int layoutType(ViewTypeFactory factory) {
        // Returns whatever factory.sortType gives; the flags and sort never change the type.
        return factory.sortType();
    }
}
