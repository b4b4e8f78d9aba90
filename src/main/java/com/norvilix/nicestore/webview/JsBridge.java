/*
 * Exposes methods that page JavaScript can call once an instance is registered with a WebView. Two
 * of them launch another installed app by its package name. The other three forward the page's
 * results to listeners that native code sets beforehand. Each listener is optional, so a call that
 * arrives before its setter has run, or after null was set, is dropped. Calls from the page run on
 * the WebView's JavaScript bridge thread rather than the UI thread, so listener code runs there
 * too.
 */
package com.norvilix.nicestore.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.norvilix.nicestore.base.App;

public class JsBridge {

    private TbAuthorizeListener tbAuthorizeListener;
    private MissionListener missionListener;
    private AddressSelectedListener addressListener;

    @JavascriptInterface
    public void openWechat() {
        Intent intent =
                App.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and the call then does nothing.
        if (intent != null) {
            // The application context is not an activity, so starting an activity from it needs a
            // new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openQQ() {
        Intent intent = App.getContext().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.mobileqq");
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        }
    }

    @JavascriptInterface
    public void onTbAuthorizeResult(boolean success, String errorMsg) {
        if (tbAuthorizeListener != null) {
            tbAuthorizeListener.onTbAuthorizeResult(success, errorMsg);
        }
    }

    @JavascriptInterface
    public void missionBtnClick() {
        if (missionListener != null) {
            missionListener.onMissionClick();
        }
    }

    @JavascriptInterface
    public void onAddressSelected(String address) {
        if (addressListener != null) {
            addressListener.onAddressSelected(address);
        }
    }

    public void setAddressListener(AddressSelectedListener addressListener) {
        this.addressListener = addressListener;
    }

    public void setTbAuthorizeListener(TbAuthorizeListener tbAuthorizeListener) {
        this.tbAuthorizeListener = tbAuthorizeListener;
    }

    public void setMissionListener(MissionListener missionListener) {
        this.missionListener = missionListener;
    }

    public interface TbAuthorizeListener {
        void onTbAuthorizeResult(boolean success, String errorMsg);
    }

    public interface MissionListener {
        void onMissionClick();
    }

    public interface AddressSelectedListener {
        void onAddressSelected(String address);
    }
}
