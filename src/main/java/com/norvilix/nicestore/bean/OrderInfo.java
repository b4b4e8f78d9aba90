/*
 * Stores one order row with price, count, status and owner fields, and derives yes/no answers from
 * two integer codes: operateType drives isMyOrder, canWithDraw and canOpenRedPacket, and orderType
 * drives isAutarky. Values are stored as given, and no setter checks a range or null.
 */
package com.norvilix.nicestore.bean;

/**
 * 订单信息
 */
public class OrderInfo extends BaseInfo {

    /**
     * Compare against these constants one by one, because the values do not form a contiguous
     * range (11 to 14, 16 to 18, 22 and 3), so a range check would not match them.
     */
    public static final int TYPE_WAIT_PAY = 11;
    public static final int TYPE_ORDER_PAYEMENT = 12;
    public static final int TYPE_ORDER_LOSE_EFFICACY = 13;
    public static final int TYPE_ORDER_SUCCESS = 14;
    public static final int TYPE_COMPLETE = 22;
    public static final int TYPE_ORDER_SETTLEMENT = 16;
    public static final int TYPE_WAIT_SEND = 17;
    public static final int TYPE_HAS_LOGISTICS = 18;
    public static final int TYPE_ORDER_PAYEMENT_S = 3;


    //默认非HEADER，用于区分条目
    private boolean mFlagIsHead = false;

    private long id;    //id

    private String pictUrl;
    private String itemTitle;
    private int count;
    /**
     * Prices are doubles, so an amount such as 0.1 is held only approximately in binary floating
     * point.
     */
    private double price;

    private double payPrice;

    private long numIid;//commodityId

    private long createTime;

    private int tkStatus;

    private String sellerNick;

    private long tradeParentId;

    private double balance;

    private String crashGift;

    private int operateType;

    private int orderType;

    public boolean isFlagIsHead() {
        return mFlagIsHead;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTradeParentId() {
        return tradeParentId;
    }

    public void setTradeParentId(long tradeParentId) {
        this.tradeParentId = tradeParentId;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public long getNumIid() {
        return numIid;
    }

    public void setNumIid(long numIid) {
        this.numIid = numIid;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public int getTkStatus() {
        return tkStatus;
    }

    public void setTkStatus(int tkStatus) {
        this.tkStatus = tkStatus;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCrashGift() {
        return crashGift;
    }

    public void setCrashGift(String crashGift) {
        this.crashGift = crashGift;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    /**
     * Any positive operateType counts, so 1, 2 and 3 all return true, while 0 and negative codes
     * return false.
     */
    public boolean isMyOrder() {
        return operateType > 0;
    }

    /**
     * Only code 1 allows withdrawal, so with operateType 2 isMyOrder is true but both canWithDraw
     * and canOpenRedPacket are false.
     */
    public boolean canWithDraw() {
        return operateType == 1;
    }

    /**
     * Only code 3 qualifies, and because canWithDraw needs 1, the two checks are never both true
     * for the same order.
     */
    public boolean canOpenRedPacket() {
        return operateType == 3;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * True only when orderType is exactly 1, so the default 0 of a new object gives false.
     */
    public boolean isAutarky() {
        return orderType == 1;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
