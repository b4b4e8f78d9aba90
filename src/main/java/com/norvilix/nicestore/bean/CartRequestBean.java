/*
 * Carries an item's numIid and title, both public and null by default.
 */
package com.norvilix.nicestore.bean;

public class CartRequestBean {

    public String numIid;
    public String title;

    public CartRequestBean() {
    }
}
