/*
 * Carries one item as Gson parses it from several answers, and is also a row of the item list
 * through layoutType. Fields are filled by name, so absent numbers default to 0 and absent strings
 * and lists to null. Callers therefore have to handle null lists and price strings that do not
 * parse. Being Serializable, the whole item can travel in an intent or bundle, including the
 * fields the client sets, buyCount and themeBanner.
 */
package com.norvilix.nicestore.bean;

import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.ui.factory.ViewTypeFactory;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息. Prices and rates are numeric strings; callers parse them.
 */
public class MerchandiseInfo implements Serializable, LayoutTypeProvider {

    /**
     * Stays 0 when the answer sent itemId instead, so callers that need an id have to check both
     * fields.
     */
    private long numIid;
    /**
     * Item id sent by the theme list instead of numIid.
     */
    private long itemId;
    private String title;
    private String pictUrl;
    /**
     * Both image lists are null, not empty, when the answer leaves them out.
     */
    private List<String> smallImages;
    private List<String> detailsImages;
    /**
     * Prices stay strings as sent, for example "19.90"; Float.parseFloat throws on null or on an
     * empty string, so callers check before parsing.
     */
    private String zkFinalPrice;
    private String zkFinalPriceWap;
    private String reservePrice;
    /**
     * Coupon text such as "满X减Y".
     */
    private String couponInfo;
    private String couponStartTime;
    private String couponEndTime;
    /**
     * A string, while couponTotalCount is an int, so the two cannot be compared without parsing.
     */
    private String couponRemainCount;
    private int couponTotalCount;
    private String couponAmount;
    private String couponClickUrl;
    /**
     * Both rates are strings; this class does no arithmetic on them.
     */
    private String commissionRate;
    private String tkRate;
    /**
     * 0 Taobao, 1 Tmall, 2 self-run (autarky).
     */
    private int userType;
    /**
     * 0 when the answer leaves it out.
     */
    private int volume;
    private String nick;
    private String shopTitle;
    /**
     * Null when absent, like every string field here.
     */
    private String tbkPwd;
    private String qrItemUrl;
    /**
     * Quantity chosen on the order page.
     */
    private int buyCount;
    /**
     * Banner of the theme the item was listed under; set on the first item of a theme list.
     */
    private String themeBanner;

    /**
     * Self-run items are those of userType 2.
     */
    public boolean isAutarky() {
        // Only 2 counts; 0, 1 and any unknown value give false.
        return userType == 2;
    }

    @Override
    public int layoutType(ViewTypeFactory factory) {
        // Every item gets the same row type, whatever its userType.
        return factory.merchandiseType();
    }

    public long getNumIid() {
        return numIid;
    }

    /**
     * Setters exist only for the fields the client builds or edits; Gson fills the others without
     * them.
     */
    public void setNumIid(long numIid) {
        this.numIid = numIid;
    }

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public List<String> getSmallImages() {
        return smallImages;
    }

    public List<String> getDetailsImages() {
        return detailsImages;
    }

    public String getZkFinalPrice() {
        return zkFinalPrice;
    }

    public void setZkFinalPrice(String zkFinalPrice) {
        this.zkFinalPrice = zkFinalPrice;
    }

    public String getZkFinalPriceWap() {
        return zkFinalPriceWap;
    }

    public String getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(String reservePrice) {
        this.reservePrice = reservePrice;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponRemainCount() {
        return couponRemainCount;
    }

    public void setCouponRemainCount(String couponRemainCount) {
        this.couponRemainCount = couponRemainCount;
    }

    public int getCouponTotalCount() {
        return couponTotalCount;
    }

    public void setCouponTotalCount(int couponTotalCount) {
        this.couponTotalCount = couponTotalCount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getTkRate() {
        return tkRate;
    }

    public void setTkRate(String tkRate) {
        this.tkRate = tkRate;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getNick() {
        return nick;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getTbkPwd() {
        return tbkPwd;
    }

    public String getQrItemUrl() {
        return qrItemUrl;
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * No bounds are checked here; 0 or a negative count is stored as given.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getThemeBanner() {
        return themeBanner;
    }

    public void setThemeBanner(String themeBanner) {
        this.themeBanner = themeBanner;
    }
}
