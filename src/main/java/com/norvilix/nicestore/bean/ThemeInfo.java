/*
 * One theme as parsed from an answer, read-only, with an optional list of preview items.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

/**
 * 专题信息: an action with the theme's name, image and items. uiType 1..6 picks the home group
 * it is shown in.
 */
public class ThemeInfo extends ActionInfo {

    private String name;
    /**
     * A string id, null when absent.
     */
    private String favoritesId;
    private String imageUrl;
    private String label;
    /**
     * 0 when absent, which is outside the 1..6 range of home groups.
     */
    private int uiType;
    /**
     * Null rather than empty when the answer has no items.
     */
    private List<MerchandiseInfo> items;

    public String getName() {
        return name;
    }

    public String getFavoritesId() {
        return favoritesId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getUiType() {
        return uiType;
    }

    public List<MerchandiseInfo> getItems() {
        return items;
    }
}
