/*
 * An ActionInfo with the title shown as a hot search word.
 */
package com.norvilix.nicestore.bean;

/**
 * 热门搜索词: actType 5 searches the title, 3 runs the action.
 */
public class SearchResultInfo extends ActionInfo {

    private String title;

    public String getTitle() {
        return title;
    }
}
