/*
 * Lets a list entry report its layout type, resolved through the ViewTypeFactory it is given.
 */
package com.norvilix.nicestore.home.list.item;

import com.norvilix.nicestore.ui.factory.ViewTypeFactory;

/**
 * 列表条目的布局类型提供者
 */

public interface LayoutTypeProvider {

    int layoutType(ViewTypeFactory factory);

}
