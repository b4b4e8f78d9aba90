/*
 * Plain holder: TagListView shows title on a label and hands the whole item back to the click
 * listener, so data travels unchanged from setTags to onTagClick.
 */
package com.norvilix.nicestore.view.tagview;

/**
 * One tag of a TagListView: the title it shows and any data its owner keeps with it.
 */
public class TagItem {
    private String title;
    private Object data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
