/*
 * Reads the user's cart by loading a cart page into the WebView through AlibcTrade.show, then,
 * each time a page finishes, injecting script that hands the page's HTML to the "niceStore"
 * bridge. onHtmlData passes that HTML to the presenter, which answers through showMerchandiseList
 * or showEmptyState. showMerchandiseList counts the items that have a coupon discount and adds up
 * those discounts. showCouponState then swaps the loading animation for either those totals plus a
 * button to CouponListActivity, or a "none" tip. initViews must run before initData, because
 * initData uses the WebView and the bridge set up there.
 */
package com.norvilix.nicestore.mine.cart;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.cartcoupon.CartCouponContract;
import com.norvilix.nicestore.cartcoupon.CartCouponPresenterImpl;
import com.norvilix.nicestore.cartcoupon.HtmlDataBridge;
import com.norvilix.nicestore.alibc.AlibcPageFactory;
import com.norvilix.nicestore.alibc.TradeResultCallback;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.MyAliCartRule;
import com.norvilix.nicestore.util2.AnimationUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import java.util.ArrayList;
import java.util.List;

public class CartCouponActivity extends BaseActivity implements View.OnClickListener,
        CartCouponContract.CartCouponView,HtmlDataBridge.HtmlDataCallback {

    /**
     * Created once in initViews and only refilled after that, never replaced, so it is never null
     * later on. It is handed to CouponListActivity when the coupon button is pressed.
     */
    private List<MerchandiseInfo> merchandiseList;

    /**
     * Stays null until setPresenter is called. While it is null, onHtmlData drops the page HTML it
     * receives.
     */
    private CartCouponContract.CartCouponPresenter presenter;

    private AnimationDrawable loadingAnimation;

    private WebView webView;

    private View backButton;
    private View couponButton;
    private View faqButton;
    private ImageView loadingImage;
    private View loadingLayout;
    private View middleLayout;
    private View noneTipsView;
    private TextView saveTextView;
    private TextView couponTextView;

    /**
     * Passed as the duration argument to every AnimationUtils.fadeIn call in showCouponState.
     */
    private final int ANIMATION_DURATION = 300;
    /**
     * Holds the sum of the coupon discounts, not of the item prices. It is recomputed from scratch
     * in showMerchandiseList.
     */
    private float totalPrice = 0f;
    private int couponCount = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        merchandiseList = new ArrayList<>();
        backButton = findViewById(R.id.btn_cart_back);
        backButton.setOnClickListener(this);
        couponButton = findViewById(R.id.btn_cart_get);
        couponButton.setOnClickListener(this);
        faqButton = findViewById(R.id.btn_cart_faq);
        faqButton.setOnClickListener(this);
        // The cast fails unless anim_cart_loading inflates to an AnimationDrawable. This same
        // instance is what startLoading and stopLoading start and stop.
        loadingAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.anim_cart_loading);
        loadingImage = findViewById(R.id.iv_cart_loading);
        loadingImage.setImageDrawable(loadingAnimation);
        loadingLayout = findViewById(R.id.ly_cart_loading);
        middleLayout = findViewById(R.id.ly_cart_middle);
        noneTipsView = findViewById(R.id.tv_cart_none_tips);
        saveTextView = findViewById(R.id.tv_cart_save);
        couponTextView = findViewById(R.id.tv_cart_coupon);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on, because the script injected in onPageFinished calls the bridge
        // object.
        webSettings.setJavaScriptEnabled(true);
        HtmlDataBridge bridge = new HtmlDataBridge();
        bridge.setCallback(this);
        // The name "niceStore" must match window.niceStore in the script built in onPageFinished,
        // or the HTML never reaches onHtmlData.
        webView.addJavascriptInterface(bridge, "niceStore");
    }

    @Override
    protected void initData() {
        // The instance is not stored here; the field is filled only when setPresenter is called.
        new CartCouponPresenterImpl(this);
        // The animation keeps running until showCouponState or onDestroy stops it. If no result
        // ever arrives, it keeps spinning.
        startLoading();

        AlibcBasePage page = AlibcPageFactory.createPage(6, "");
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        AlibcTrade.show(this, webView, new WebViewClient() {
            // Runs for every page that finishes loading, so later navigations send their HTML to
            // the presenter again. showMerchandiseList resets its counters, so repeated results do
            // not pile up.
            @Override
            public void onPageFinished(WebView view, String url) {
                // hand the loaded page's html over to the JS bridge
                view.loadUrl("javascript:window.niceStore.showHtmlData(document.getElementsByTagName('html')[0].innerHTML);");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the cart page itself failing means there is nothing to read; a failed image
                // or script on it does not.
                if (request.isForMainFrame()) {
                    showCouponState(false);
                }
            }

            // Only calls super. An HTTP error status leaves the loading state unchanged, unlike a
            // main-frame load error.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        },null, page,alibcShowParams, null, null, new TradeResultCallback());


    }

    /**
     * Ends loading in either case. Example: discounts "5" and "10.5" give couponCount 2 and
     * totalPrice 15.5, which shows as "2" and "15".
     */
    private void showCouponState(boolean hasCoupon) {
        loadingLayout.setVisibility(View.GONE);
        stopLoading();
        if (hasCoupon) {
            couponButton.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.VISIBLE);
            couponTextView.setText("" + couponCount);
            // The int cast drops the fraction, so 15.5 is shown as 15.
            saveTextView.setText("" + (int) totalPrice);
            AnimationUtils.fadeIn(middleLayout, ANIMATION_DURATION,
                    0, null);
            AnimationUtils.fadeIn(couponButton, ANIMATION_DURATION,
                    0, null);
        } else {
            noneTipsView.setVisibility(View.VISIBLE);
            AnimationUtils.fadeIn(noneTipsView, ANIMATION_DURATION,
                    0, null);
        }
    }

    private void startLoading() {
        loadingAnimation.start();
    }

    private void stopLoading() {
        loadingAnimation.stop();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before tearing it down, so destroy runs on a view
        // that is no longer attached.
        ViewParent parent = webView.getParent();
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
        // Stops the loading animation in case no result ever reached showCouponState.
        stopLoading();
    }

    @Override
    protected void initFragments() {

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history. The activity closes only when there is no
        // earlier page.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cart_back:
                finish();
                break;
            case R.id.btn_cart_faq:
                NiceStoreWebView.start(this, "https://h5.mall.example/soFAQ");
                break;
            case R.id.btn_cart_get:
                // Passes the shared list. CouponListActivity.start adds it to the Intent only if
                // it is not empty.
                CouponListActivity.start(this, merchandiseList);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTrackPageName() {
        return "\u8d2d\u7269\u8f66\u641c\u5238\u754c\u9762";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart_coupon;
    }

    @Override
    public void setPresenter(CartCouponContract.CartCouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMerchandiseList(List<MerchandiseInfo> list) {
        // Resets both totals and the list, so a second result from a later page load replaces the
        // first instead of adding to it.
        couponCount = 0;
        totalPrice = 0f;
        merchandiseList.clear();
        merchandiseList.addAll(list);
        for (MerchandiseInfo merchandiseInfo : merchandiseList) {
            String discount = PriceUtils.getCouponDiscount(merchandiseInfo);
            // Items with no discount are skipped in the count but stay in the list.
            if (TextUtils.isEmpty(discount)) continue;
            couponCount++;
            // Float.valueOf throws NumberFormatException if the discount string is not numeric.
            totalPrice += Float.valueOf(discount);
        }

        // The choice depends on the list size, not on couponCount. A non-empty list in which no
        // item has a discount still shows the totals panel, with 0 and 0.
        if (merchandiseList.size() == 0) {
            showCouponState(false);
        } else {
            showCouponState(true);
        }
    }

    @Override
    public void showEmptyState() {
        showCouponState(false);
    }

    @Override
    public void onHtmlData(String data) {
        if(presenter != null){
            // A new MyAliCartRule is built for each HTML delivery.
            presenter.loadCart(data,new MyAliCartRule());
        }
    }


}
