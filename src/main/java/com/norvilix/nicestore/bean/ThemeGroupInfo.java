/*
 * Bundles themes into one row of the home list. The client sets groupType after parsing, and
 * layoutType forwards it to the factory, which picks the row's view type.
 */
package com.norvilix.nicestore.bean;

import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.ui.factory.ViewTypeFactory;

import java.util.List;

/**
 * 专题组合信息. groupType is set by the client (100..103) and mapped to a view type by the
 * factory.
 */
public class ThemeGroupInfo extends BaseInfo implements LayoutTypeProvider {

    private List<ThemeInfo> data;
    /**
     * 0 until setGroupType is called, and 0 lies outside 100..103, so a group has to be typed
     * before the list asks for its layout.
     */
    private int groupType;

    public List<ThemeInfo> getData() {
        return data;
    }

    public void setData(List<ThemeInfo> data) {
        this.data = data;
    }

    /**
     * Stored as given; no range check is done here.
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public int layoutType(ViewTypeFactory factory) {
        // Passes the stored type on; the factory holds the mapping.
        return factory.childType(groupType);
    }
}
