/*
 * Wraps a list of PropertyInfo and reports which list layout type it uses.
 */
package com.norvilix.nicestore.bean;

import com.norvilix.nicestore.ui.factory.ViewTypeFactory;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;

import java.util.List;

/**
 * 类目组合信息
 */public class PropertyGroupInfo extends BaseInfo implements LayoutTypeProvider {

    private List<PropertyInfo> data;

    public List<PropertyInfo> getData() {
        return data;
    }

    public void setData(List<PropertyInfo> data) {
        this.data = data;
    }

    /**
     * Lets the factory pick the view type: this class asks for categoryType(), so the factory
     * decides the actual number.
     */
    @Override
    public int layoutType(ViewTypeFactory typeFactory) {
        return typeFactory.categoryType();
    }
}
