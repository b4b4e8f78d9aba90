/*
 * Drives CartCouponActivity through a cart page capture under Robolectric. The activity opens the
 * trade SDK's My Carts page, injects a script once its web view reports the page finished, and
 * receives the page HTML through the JavaScript interface registered as "niceStore". The test
 * plays the page's part: it calls onPageFinished, then calls the HtmlDataBridge itself with the
 * fixed two-shop CART markup, and checks the summary views the activity fills from it.
 */
package com.norvilix.nicestore.mine.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.cartcoupon.HtmlDataBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The Taobao cart page's HTML, captured by the injected JS, becomes the coupon summary. */
public class CartHtmlCaptureTest extends AppTestBase {

    // Two shops of the cart as the My-Carts H5 page lays them out (MyAliCartRule)
    private static final String CART = "<head></head><body>"
            + "<div class='bundlev2'><div class='contact'><p>好物小铺</p></div>"
            + "<div class='itemv2'><div class='item-info'><a href='#'><h3>好物连衣裙 2024新款女装</h3></a></div>"
            + "<div class='item-img'><img src='//img.example/1.jpg'/></div></div></div>"
            + "<div class='bundlev2'><div class='contact'><p>品牌折扣店</p></div>"
            + "<div class='itemv2'><div class='item-info'><h3>品牌卫衣 2024新款女装</h3></div></div></div>"
            + "</body>";

    @Test
    public void cartPageHtmlIsParsedIntoCouponCountAndSavings() throws Exception {
        // setup() runs the activity through create, start and resume. By the next lines it has
        // already asked the trade SDK for the carts page, which the assertion below reads back.
        CartCouponActivity cart = Robolectric.buildActivity(CartCouponActivity.class).setup().get();
        WebView webView = cart.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertTrue(AlibcTrade.getLastPage() instanceof AlibcMyCartsPage);

        // When the page has loaded, the activity injects the capture script
        web.getWebViewClient().onPageFinished(webView, "https://h5.m.taobao.com/mlapp/cart.html");
        // Only the prefix is compared, because the rest of the loaded javascript: URL is the
        // script that produces the bridge's argument.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.niceStore.showHtmlData("));
        // which hands the page's HTML to the niceStore bridge
        ((HtmlDataBridge) web.getJavascriptInterface("niceStore")).showHtmlData(CART);
        // The summary views are read only after settle(2000), which gives any work handed on by
        // the bridge call time to reach them.
        settle(2000);

        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_cart_get).getVisibility());
        // Expects a coupon count of 2 for the two bundlev2 shop blocks in CART, and savings of 15.
        assertEquals("2", ((TextView) cart.findViewById(R.id.tv_cart_coupon)).getText().toString());
        assertEquals("15", ((TextView) cart.findViewById(R.id.tv_cart_save)).getText().toString());
    }
}
