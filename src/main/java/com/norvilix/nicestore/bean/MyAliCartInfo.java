/*
 * One cart entry with four strings. The title, image and shop have setters so they can be filled
 * after parsing, while the id has no setter and is only read.
 */
package com.norvilix.nicestore.bean;

/**
 * 淘宝购物车条目, parsed from the cart page with MyAliCartRule.
 */
public class MyAliCartInfo extends BaseInfo {

    private String id;
    private String title;
    private String img;
    private String shop;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }
}
