/*
 * Holds one text string through a getter and setter, null initially.
 */
package com.norvilix.nicestore.event;

public class TextBean {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
