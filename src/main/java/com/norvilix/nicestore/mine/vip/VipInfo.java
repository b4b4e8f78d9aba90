/*
 * Holds a name, progress, number and label. Only progress can change after construction, through
 * setProgress, and toString leaves out the label.
 */
package com.norvilix.nicestore.mine.vip;

public class VipInfo {

    private String name;
    private int progress;
    private int number;
    private String label;

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * This is the only setter, so progress is the only value that can change after the constructor
     * runs.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }

    public VipInfo(String name, int progress, int number, String label) {
        this.name = name;
        this.progress = progress;
        this.number = number;
        this.label = label;
    }

    @Override
    public String toString() {
        return "VipInfo{" +
                "name='" + name + '\'' +
                ", progress=" + progress +
                ", number=" + number +
                '}';
    }
}
