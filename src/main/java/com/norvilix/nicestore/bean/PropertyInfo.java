/*
 * One category property for the home grid. name and imageUrl can be set by the client as well as
 * parsed; remark has no setter, so it only comes from parsing.
 */
package com.norvilix.nicestore.bean;

/**
 * 类目属性信息. remark is the keyword to search for; currentIndex is the pager position the
 * home grid sets on category items.
 */
public class PropertyInfo {

    private String name;
    private String imageUrl;
    /**
     * Null when the answer leaves it out.
     */
    private String remark;
    /**
     * 0 until the home grid sets it, and 0 is also a valid first position, so it cannot mean "not
     * set".
     */
    private int currentIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
