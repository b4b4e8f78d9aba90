/*
 * Hosts an SDK trade page inside an in-app WebView. start packs a page type and value into the
 * launch Intent. onCreate builds the WebView, reads those extras, turns them into a page through
 * AlibcPageFactory and hands both to AlibcTrade.show with an H5 open type. A JavaScript bridge
 * exposed as "Android" reports an authorization result, which updates the cached user's buy
 * status, posts a refresh event, logs an analytics event and closes the screen. Activity results
 * go to the login CallbackContext, and the back key walks the WebView history before finishing.
 */
package com.norvilix.nicestore.alibc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.JsBridge;

public class AliSdkWebViewProxyActivity extends Activity {

    private WebView webView;
    private JsBridge jsBridge;

    private int pageType;
    private String pageValue;


    /**
     * The extra keys here must match those read in readIntent; pageValue may be null for types 5
     * and 6, which ignore it.
     */
    public static void start(Context context, int pageType, String pageValue) {

        Intent intent = new Intent(context, AliSdkWebViewProxyActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("pageValue", pageValue);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initWebView must run before AlibcTrade.show because it assigns webView, and readIntent
        // must run before createPage so the fields hold the launch values.
        initWebView();
        readIntent();
        AlibcBasePage page = AlibcPageFactory.createPage(pageType, pageValue);
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        // Trade results from the hosted page go to a fresh TradeResultCallback, which handles pay
        // results and failure toasts.
        AlibcTrade.show(this, webView, null, null, page, alibcShowParams, null, null, new TradeResultCallback());

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        LinearLayout linearLayout = new LinearLayout(this, null);

        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        // With caching off, the page is fetched again on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // JavaScript must be on for the page to call the bridge registered below.
        webSettings.setJavaScriptEnabled(true);

        jsBridge = new JsBridge();

        jsBridge.setTbAuthorizeListener(new JsBridge.TbAuthorizeListener() {
            @Override
            public void onTbAuthorizeResult(boolean result, String cause) {
                StatisticsBean statisticsBean = new StatisticsBean("tb_authorize_result");
                // tab records the outcome: "0" for failure, switched to "1" when result is true,
                // before the event is reported.
                statisticsBean.tab = "0";
                if (result) {
                    UserManager.getInstance().getUserInfo().getData().setTaobaoBuyStatus("true");
                    EventBusHelper.post(new PageBean());
                    statisticsBean.tab = "1";
                }

                StatisticsReporter.report(statisticsBean);
                ToastUtils.showToast(cause);

                // The screen closes whether or not authorization succeeded, leaving the cause
                // toast as the only feedback.
                finish();
            }
        });

        // Page scripts reach jsBridge under the global name Android.
        webView.addJavascriptInterface(jsBridge, "Android");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(webView, layoutParams);
        setContentView(linearLayout);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing pageType defaults to 1, which AlibcPageFactory turns into a plain AlibcPage; a
        // missing pageValue stays null.
        pageType = intent.getIntExtra("pageType", 1);
        pageValue = intent.getStringExtra("pageValue");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded so the login flow started from the page can receive them; super is
        // not called.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through in-page navigation and only closes the activity when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        //销毁断开实例
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

}
