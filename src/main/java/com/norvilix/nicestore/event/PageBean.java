/*
 * Posted event: HomeActivity sends logged-out users back to the home tab.
 */
package com.norvilix.nicestore.event;

public class PageBean {

    private int page;

    public void setPage(int page) {
        this.page = page;
    }

}
