/*
 * Shows a web page under a title bar that takes the page's title, and lets the page close the
 * screen through a JavaScript bridge. The URL, and optionally a mission id, arrive as intent
 * extras from the two static starters. initViews configures the WebView and the bridge, and
 * initData loads the URL with showLoading; the page-finished callback undoes that. When the page
 * reports a mission click or a chosen address, the value is posted on the event bus before the
 * screen closes. Back walks the WebView history first, and onDestroy tears the WebView down before
 * the base class.
 */
package com.norvilix.nicestore.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.payresult.PayResult;
import com.norvilix.nicestore.shopping.StringHolder;

public class NiceStoreWebView extends BaseActivity implements View.OnClickListener {

    private View backView;
    private WebView webView;
    private TextView titleView;
    private String url;
    private JsBridge jsBridge;
    /**
     * Empty by default, so a screen opened with start still posts a PayResult, with an empty id,
     * when the page reports a mission click.
     */
    private String missionId = "";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NiceStoreWebView.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWithMission(Context context, String url, String id) {
        Intent intent = new Intent(context, NiceStoreWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("KEY_MISSION_ID", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        disableWebContentsDebugging();
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, an HTTPS page may not load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Lays the page out at its viewport width and zooms out so it fits the screen; pinch zoom
        // works, but the on-screen zoom buttons are hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        jsBridge = new JsBridge();
        jsBridge.setMissionListener(new JsBridge.MissionListener() {
            @Override
            public void onMissionClick() {
                EventBusHelper.post(new PayResult(missionId));
                finish();
            }
        });
        jsBridge.setAddressListener(new JsBridge.AddressSelectedListener() {
            @Override
            public void onAddressSelected(String address) {
                EventBusHelper.post(new StringHolder(address));
                finish();
            }
        });
        // The page reaches this bridge as the global Android object, and only the
        // @JavascriptInterface methods can be called from it.
        webView.addJavascriptInterface(jsBridge, "Android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires after each page finishes, including later navigations, so it can run when
                // showLoading was never called.
                hideLoading();
            }
        });
    }

    private void disableWebContentsDebugging() {
        // 该功能的开启需要依赖真机系统的版本情况【19】
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded and showLoading is skipped, leaving a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            showLoading();
        }
        Bundle arguments = getIntent().getExtras();
        // Stays empty when the screen was opened through start rather than startWithMission.
        missionId = arguments.getString("KEY_MISSION_ID", "");
    }

    @Override
    protected void initFragments() {

    }

    @Override
    public void onBackPressed() {
        // Page history comes first, so back returns to the previous page until the WebView has
        // nowhere to go, and only then closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ViewParent parent = webView.getParent();
        // Detaching first means destroy runs on a WebView that is no longer in the view hierarchy,
        // which destroy requires.
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getTrackPageName() {
        return "通用H5网页加载页面";
    }


    @Override
    protected String getPageName() {
        return "";
    }
}
