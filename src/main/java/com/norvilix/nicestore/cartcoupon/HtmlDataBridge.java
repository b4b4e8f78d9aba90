/*
 * Receives page HTML from JavaScript in a WebView through showHtmlData and passes it to the
 * registered callback. With no callback set, the HTML is dropped.
 */
package com.norvilix.nicestore.cartcoupon;

import android.webkit.JavascriptInterface;

/**
 *  获取淘宝购物车html 源码
 */

public class HtmlDataBridge {
    private HtmlDataCallback callback;

    @JavascriptInterface
    public void showHtmlData(final String html) {
        if (callback != null) {
            callback.onHtmlData(html);
        }
    }

    public void setCallback(HtmlDataCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取html 源码回调接口
     */
    public interface HtmlDataCallback {
        void onHtmlData(final String html);
    }
}
