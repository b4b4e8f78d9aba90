/*
 * Data-free list item whose layout type is whatever factory.titleType returns.
 */
package com.norvilix.nicestore.bean;

import com.norvilix.nicestore.ui.factory.ViewTypeFactory;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;

public class EmptyInfo implements LayoutTypeProvider {
    @Override
    public int layoutType(ViewTypeFactory factory) {
        return factory.titleType();
    }
}
