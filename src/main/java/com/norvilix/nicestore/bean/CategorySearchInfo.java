/*
 * Holds one category-search product record with plain accessors: item ID, title, picture, prices,
 * sales, shop type and name, rate, coupon details and listing status. Its only derived value is
 * getMerType, which maps the shop type string to a numeric type.
 */
package com.norvilix.nicestore.bean;

import android.text.TextUtils;

public class CategorySearchInfo extends BaseInfo {

    private long itemid;
    private String itemtitle;
    private String itempic;
    /**
     * Prices are strings, so callers parse them before doing arithmetic.
     */
    private String itemprice;
    private String itemendprice;
    /**
     * An int, so it is 0 when never set.
     */
    private int itemsale;
    /**
     * Compared against B by getMerType; any other value, including null, counts as not B.
     */
    private String shoptype;
    /**
     * Also a string, returned unparsed.
     */
    private String tkrates;
    private String couponexplain;
    private String couponmoney;
    private int couponsurplus;
    private int couponnum;
    /**
     * Coupon start and end times are plain longs with no conversion in this class.
     */
    private long couponstarttime;
    private long couponendtime;
    private int report_status;      //上下架状态(1为上架，0为下架
    private String shopname;//店铺名称

    public long getItemid() {
        return itemid;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public String getItempic() {
        return itempic;
    }

    public void setItempic(String itempic) {
        this.itempic = itempic;
    }

    public String getItemprice() {
        return itemprice;
    }

    public void setItemprice(String itemprice) {
        this.itemprice = itemprice;
    }

    public String getItemendprice() {
        return itemendprice;
    }

    public void setItemendprice(String itemendprice) {
        this.itemendprice = itemendprice;
    }

    public int getItemsale() {
        return itemsale;
    }

    public void setItemsale(int itemsale) {
        this.itemsale = itemsale;
    }

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public String getTkrates() {
        return tkrates;
    }

    public void setTkrates(String tkrates) {
        this.tkrates = tkrates;
    }

    public String getCouponexplain() {
        return couponexplain;
    }

    public void setCouponexplain(String couponexplain) {
        this.couponexplain = couponexplain;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(String couponmoney) {
        this.couponmoney = couponmoney;
    }

    public int getCouponsurplus() {
        return couponsurplus;
    }

    public void setCouponsurplus(int couponsurplus) {
        this.couponsurplus = couponsurplus;
    }

    public int getCouponnum() {
        return couponnum;
    }

    public void setCouponnum(int couponnum) {
        this.couponnum = couponnum;
    }

    public long getCouponstarttime() {
        return couponstarttime;
    }

    public void setCouponstarttime(long couponstarttime) {
        this.couponstarttime = couponstarttime;
    }

    public long getCouponendtime() {
        return couponendtime;
    }

    public void setCouponendtime(long couponendtime) {
        this.couponendtime = couponendtime;
    }

    /**
     * 0 also results when the field was never set, so an absent status reads as delisted.
     */
    public int getReport_status() {
        return report_status;
    }

    public void setReport_status(int report_status) {
        this.report_status = report_status;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getMerType() {
        // TextUtils.equals tolerates null, so a null shoptype returns 0. B returns 1, and
        // lowercase b or any other string returns 0.
        if (TextUtils.equals(shoptype, "B")) {
            return 1;
        } else return 0;
    }
}
