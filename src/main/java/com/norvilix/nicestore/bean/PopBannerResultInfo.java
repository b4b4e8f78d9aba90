/*
 * Wraps a response whose data is a single PopBannerImageData, and data stays null until it is set.
 */
package com.norvilix.nicestore.bean;

public class PopBannerResultInfo extends BaseInfo {

    private PopBannerImageData data;

    public PopBannerImageData getData() {
        return data;
    }

    public void setData(PopBannerImageData data) {
        this.data = data;
    }
}
