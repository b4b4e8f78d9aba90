/*
 * Shows a web page as a popup. setPopData loads the popup's URL into a transparent, zoomable
 * WebView with JavaScript enabled. The page can call back through an H5JsBridge object exposed as
 * "Android"; that callback handles the popup like a push click, reports a popup_click event and
 * cancels the dialog. Every way of closing ends in onDismiss, which stops and destroys the
 * WebView, so an instance is meant to be shown only once.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.bean.PopBannerImageData;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.webview.H5JsBridge;

public class H5PopDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private WebView webView;
    private View closeButton;

    private Context context;
    private PopBannerImageData popData;

    public H5PopDialog(Activity activity, boolean canceledOnTouchOutside) {
        super(activity, canceledOnTouchOutside);
        initViews(activity);
    }

    public void setPopData(PopBannerImageData data) {
        this.popData = data;
        // The suffix is appended with no separator, so any "?" or "&" it needs must already be at
        // the end of the stored URL.
        String urlSuffix = "platForm=Android";
        webView.loadUrl(popData.getImageUrl() + urlSuffix);
    }

    private void initViews(Activity activity) {
        // The dialog listens to its own dismiss so it can release the WebView.
        setOnDismissListener(this);
        this.context = activity;
        setContentView(R.layout.dialog_h5_pop);

        webView = findViewById(R.id.wv_h5);

        webView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content settings exist from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //支持缩放
        webView.getSettings().setUseWideViewPort (true);
        // Together with the wide viewport, this scales the page to fit the dialog's width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        H5JsBridge jsBridge = new H5JsBridge();
        jsBridge.setListener(new H5JsBridge.H5TransitionListener() {
            @Override
            public void onH5Transition() {
                // Before setPopData has run, the bridge callback does nothing and the dialog stays
                // open.
                if (popData != null) {
                    PushHelper.onPushClicked(context, popData);
                    StatisticsBean bean = new StatisticsBean("popup_click");
                    bean.tab = popData.getPopUpId();
                    StatisticsReporter.report(bean);

                    // cancel also runs the dismiss listener, which tears the WebView down.
                    H5PopDialog.this.cancel();
                }
            }
        });
        // Page scripts reach the bridge under the global name Android.
        webView.addJavascriptInterface(jsBridge, "Android");

        closeButton = findViewById(R.id.btn_h5pop_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After destroy the WebView cannot be used again, so this instance should not be loaded or
        // shown again after a dismiss.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
