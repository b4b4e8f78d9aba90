/*
 * Tests the cart coupon flow. CartCouponActivity opens the cart page through AlibcTrade in a
 * WebView and injects a script when the page finishes. It then receives the page's html through
 * the niceStore HtmlDataBridge and looks the items up for coupons. item, shop and cartPage build
 * that html from ids and titles, and openWithCart plays the page finish and the bridge call by
 * hand. The tests check counts and savings, CouponListActivity rows and their rebinding, and the
 * no-coupon tips.
 */
package com.norvilix.nicestore.mine.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.google.gson.Gson;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.cartcoupon.CartCouponPresenterImpl;
import com.norvilix.nicestore.cartcoupon.CartCouponRepositoryImpl;
import com.norvilix.nicestore.cartcoupon.HtmlDataBridge;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

public class CartCouponActivityTest extends AppTestBase {

    private static String item(String id, String title) {
        // The item id appears only in the detail link's id query parameter, and the same anchor
        // wraps both the image and the title.
        String link = "<a href=\"//h5.m.taobao.com/awp/core/detail.htm?id=" + id + "\">";
        return "<div class=\"itemv2\"><div class=\"item-img\">" + link + "<img src=\"//img.alicdn.com/bao/uploaded/i1/" + id
                + ".jpg_120x120.jpg\"></a></div><div class=\"item-info\">" + link + "<h3>" + title
                + "</h3></a><p class=\"sku\">颜色分类:黑色;尺码:M</p><div class=\"price\"><em>￥</em>9.90</div></div></div>";
    }

    private static String shop(String name, String items) {
        return "<div class=\"bundlev2\"><div class=\"shop\"><div class=\"contact\"><p>" + name
                + "</p><p class=\"badge\">店铺</p></div></div>" + items + "</div>";
    }

    /** The cart page's html element content, as the injected script hands it to niceStore.showHtmlData. */
    private static String cartPage(String bundles) {
        // The head holds a script containing < and &&, so the html handed over is not only tags
        // and text.
        return "<head><meta charset=\"utf-8\"><title>购物车</title><script>var g_config={appId:1};if(a<b&&c){}</script></head>"
                + "<body><div id=\"cart-app\"><header class=\"nav\">购物车(4)</header><div class=\"cart-list\">" + bundles
                + "</div><div class=\"footer\"><span>合计:</span><br></div></div></body>";
    }

    private CartCouponActivity openWithCart(String html) throws Exception {
        CartCouponActivity cart = Robolectric.buildActivity(CartCouponActivity.class).setup().get();
        // Setup has already asked AlibcTrade to open the user's cart page.
        assertTrue(AlibcTrade.getLastPage() instanceof AlibcMyCartsPage);
        WebView webView = cart.findViewById(R.id.webview);
        // the loaded cart page gets the script that hands its html to the bridge
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://h5.m.taobao.com/mlapp/cart.html");
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.niceStore.showHtmlData("));
        ((HtmlDataBridge) shadowOf(webView).getJavascriptInterface("niceStore")).showHtmlData(html);
        // The long settle gives the coupon lookup for the listed items time to answer and the
        // counts time to be drawn.
        settle(1500);
        return cart;
    }

    @Test
    public void cartPageItemsWithCouponsAreCountedAndListed() throws Exception {
        CartCouponActivity cart = openWithCart(cartPage(
                shop("好物小铺", item("600000001001", "好物连衣裙 2024新款女装") + item("600000006006", "好物风衣 2024新款女装"))
                + shop("品牌折扣店", item("600000002002", "品牌卫衣 2024新款女装") + item("555", "店里的另一件商品"))
                + "<div class=\"bundlev2 disabled\">" + item("600000007007", "品牌T恤 2024新款男装") + "</div>"));

        // coupons of 5 + 5 + 10 yuan on the three items the backend knows
        assertEquals("3", text(cart, R.id.tv_cart_coupon));
        assertEquals("20", text(cart, R.id.tv_cart_save));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_cart_get).getVisibility());

        cart.findViewById(R.id.btn_cart_get).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_coupon_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("好物连衣裙 2024新款女装", text(row, R.id.tv_coupon_title));
        assertEquals("5元券", text(row, R.id.tv_coupon_desc));
        // (56.9 - 5) x 8% x fundAllocation 0.05
        assertEquals("预估收益￥0.21", text(row, R.id.tv_coupon_estimate));
        // The after-coupon price is 56.9 - 5 = 51.9, the same base the estimate uses: 51.9 × 0.08
        // × 0.05 = 0.2076, shown as 0.21.
        assertEquals("51.9", text(row, R.id.tv_coupon_after_price));
        assertEquals("￥56.9", text(row, R.id.tv_coupon_org_price));

        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MerchandiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the item id taken from the cart html's link.
        assertEquals("600000001001", detail.getStringExtra("numIid"));
    }

    @Test
    public void failedImageOnCartPageOrFailedLookupWithoutData() throws Exception {
        CartCouponActivity cart = Robolectric.buildActivity(CartCouponActivity.class).setup().get();
        WebView webView = cart.findViewById(R.id.webview);
        // The proxy answers false to every call, so isForMainFrame is false and the error counts
        // as one for a sub-resource such as an image.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        // An error of that kind leaves the no-coupon tips hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.tv_cart_none_tips).getVisibility());

        // the item lookup answers an error code and no data
        CartCouponRepositoryImpl lookup = new CartCouponRepositoryImpl();
        lookup.setPresenter(new CartCouponPresenterImpl(cart));
        // Gson's lenient parsing accepts the single quotes and bare names; the result has code 2
        // and no data, and that makes the presenter show the tips.
        lookup.onSuccess(new Gson().fromJson("{code: '2', msg: '签名错误'}", MerchandiseGroupInfo.class));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_cart_none_tips).getVisibility());
    }

    @Test
    public void couponRowsRebindTheirDiscountAndShowNoPriceWithoutOne() throws Exception {
        // The first item has an empty couponInfo, the second has a coupon, and the third has a
        // coupon but no zkFinalPrice.
        MerchandiseInfo[] items = new Gson().fromJson("[{zkFinalPrice: '9.90', couponInfo: '', commissionRate: '8'},"
                + " {zkFinalPrice: '9.90', couponInfo: '满9元减5元', commissionRate: '8'},"
                + " {couponInfo: '满9元减5元', commissionRate: '8'}]", MerchandiseInfo[].class);
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, new Intent()
                .putExtra("KEY_DATA_EXTRA", new ArrayList<>(Arrays.asList(items[0])))).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_coupon_list);
        View row = rows.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.tv_coupon_desc).getVisibility());
        ((CouponListAdapter) rows.getAdapter()).setMerchandises(Arrays.asList(items[1], items[2]));
        settle(100);
        // the same row, now bound to an item with a coupon
        assertSame(row, rows.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_coupon_desc).getVisibility());
        // Without zkFinalPrice there is no price to take the coupon from, so the after-coupon
        // price stays empty.
        assertEquals("", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_coupon_after_price));
    }

    @Test
    public void cartWithoutMatchingItemsSaysNoCoupons() throws Exception {
        // An empty cart and a cart holding only an unmatched item must give the same result.
        for (String html : new String[]{cartPage(""), cartPage(shop("某店", item("555", "店里的另一件商品")))}) {
            // Each html gets a new activity, so the second case does not see the first case's
            // state.
            CartCouponActivity cart = openWithCart(html);
            assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_cart_none_tips).getVisibility());
            assertEquals(View.GONE, cart.findViewById(R.id.btn_cart_get).getVisibility());
        }
    }
}
