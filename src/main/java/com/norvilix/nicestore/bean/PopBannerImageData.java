/*
 * Adds a pop-up id and an image URL, both plain strings, to the fields inherited from ActionInfo.
 */
package com.norvilix.nicestore.bean;

public class PopBannerImageData extends ActionInfo {

    private String popUpId;
    private String imageUrl;

    public String getPopUpId() {
        return popUpId;
    }

    public void setPopUpId(String popUpId) {
        this.popUpId = popUpId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
