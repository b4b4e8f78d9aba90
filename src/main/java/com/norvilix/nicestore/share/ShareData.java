/*
 * A Serializable holder for one product's share details, passed between screens as an intent
 * extra. Every field starts non-null (empty strings, an empty list, tmall true), so readers can
 * call methods on values that were never set. Setters store whatever they are given, including
 * null.
 */
package com.norvilix.nicestore.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享商品信息
 */
public class ShareData implements Serializable {
    private String itemId = "";
    private String title = "";
    private String subtitle = "";
    private String originalPrice = "";
    private String currentPrice = "";
    private String shareUrl = "";
    private String description = "";
    /**
     * The getter returns this same list, not a copy, and setImageUrls stores the caller's list as
     * given. ShareActivity reads its size and indexes into it.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Chooses between the two shop labels on the share card.
     */
    private boolean tmall = true;
    private String shopName = "";
    private String coupon = "";
    /**
     * The value encoded into the QR code on the share card.
     */
    private String qrcodeUrl = "";
    private String rebate = "";
    private String earnAmount = "";
    private String tbkPwd = "";

    /**
     * itemId, rebate, earnAmount and tbkPwd can be set but have no getters here. They still travel
     * with the object when it is serialized.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public boolean isTmall() {
        return tmall;
    }

    public void setTmall(boolean tmall) {
        this.tmall = tmall;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setEarnAmount(String earnAmount) {
        this.earnAmount = earnAmount;
    }

    public void setTbkPwd(String tbkPwd) {
        this.tbkPwd = tbkPwd;
    }
}
