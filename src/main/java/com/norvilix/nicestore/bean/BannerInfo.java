/*
 * Adds only an image url; every other field comes from ActionInfo.
 */
package com.norvilix.nicestore.bean;

/**
 * 轮播图信息: an action with the image to show.
 */
public class BannerInfo extends ActionInfo {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
