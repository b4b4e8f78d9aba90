/*
 * Mutable holder of one int; it is not a server bean.
 */
package com.norvilix.nicestore.bean;

/**
 * Event handed to the tab presenter's dispatchEvent; type 1 is sent on resume.
 */
public class DispatchEventInfo {

    /**
     * 0 until it is set.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
