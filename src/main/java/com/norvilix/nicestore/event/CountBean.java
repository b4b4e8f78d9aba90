/*
 * Mutable holder for one int count, zero until set.
 */
package com.norvilix.nicestore.event;

public class CountBean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
