/*
 * One pushed message, read-only, with the fields the message list shows. Being Serializable, it
 * can be passed whole to another screen.
 */
package com.norvilix.nicestore.bean;

import java.io.Serializable;

/**
 * 推送消息: an action with the text shown in the message list. The title may hold "a||b", whose
 * second part is highlighted.
 */
public class PushInfoBean extends ActionInfo implements Serializable {

    /**
     * A title such as "New order||3 items" has "3 items" highlighted; a title without "||" has no
     * highlighted part.
     */
    private String title;
    private String text;
    private String picUrl;
    /**
     * A raw number as sent; formatting is left to the caller.
     */
    private long createTime;
    /**
     * 0 text row, anything else image row.
     */
    private int uiType;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Any value other than 0, not just 1, picks the image row.
     */
    public int getUiType() {
        return uiType;
    }
}
