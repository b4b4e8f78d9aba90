/*
 * Immutable pair of an int icon and a text, both set only by the constructor, with a toString for
 * debugging.
 */
package com.norvilix.nicestore.mine.vip;

public class TargetPrivilege {

    private int icon;
    private String text;

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public TargetPrivilege(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    @Override
    public String toString() {
        return "TargetPrivilege{" +
                "icon=" + icon +
                ", text='" + text + '\'' +
                '}';
    }
}
