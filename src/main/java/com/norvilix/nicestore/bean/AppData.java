/*
 * Plain holder of app-wide configuration fields, including update info, fund allocation ratios,
 * and popup and sign-in settings, which callers read directly.
 */
package com.norvilix.nicestore.bean;

public class AppData {

    public AppUpdateData        updateInfo;//升级信息
    public String               generalProtocol;//公共协议
    public float                fundAllocation;//基金分配
    public float                diamondFundAllocation;//钻石基金分配
    public String               redAmount;//提现后显示的文字
    public String               clientImage;//我的信息
    public String               wechatNumber;//推荐给首次提现的微信号
    public String               redirectWechatText;//推荐给首次提现的文案
    public String               orderFundContent;//推荐给首次提现的文案('基金'+retio%,retio为该基金提成比例)
    public String               orderFundTitle;//购买支持文案
    /**
     * Held as a string, not a number, so callers parse it before comparing times.
     */
    public String               popupTimestamp;//弹窗缓存时间戳
    public String               h5Url;           //签到网址;
}
