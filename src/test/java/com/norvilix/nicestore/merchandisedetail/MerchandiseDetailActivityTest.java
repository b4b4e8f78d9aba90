/*
 * Opens the merchandise detail screen either as a banner with pageType 202 and actType 3 does
 * through PushHelper, or through start with a list item, and checks its prices, coupon, rebate,
 * sales and images. It then walks the buy path: login, then a Taobao session, then the coupon page
 * through AlibcTrade. Along the way it covers the Taobao authorization page, TCAgent order events,
 * the share screen and the member upgrade hint. setUp waits for the startup config, whose fund
 * allocations drive the rebate figures, and clears any Taobao session and recorded events before
 * each test.
 */
package com.norvilix.nicestore.merchandisedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.google.gson.Gson;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AliSdkWebViewProxyActivity;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.share.ShareActivity;
import com.norvilix.nicestore.share.ShareData;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.webview.JsBridge;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class MerchandiseDetailActivityTest extends AppTestBase {

    /**
     * The coupon page AlibcTrade must be asked to show for item 600000003003.
     */
    private static final String COUPON_PAGE = "https://uland.taobao.com/coupon/edetail?itemId=600000003003";
    /**
     * A plain activity used only as the context that starts the detail screen, so the started
     * intent can be read back from it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Building an activity starts the app, which loads the config; the settle waits for it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        settle(1000); // the startup config (fund allocation) arrives
        AlibcManager.getInstance().logout();
        TCAgent.getEvents().clear();
    }

    private static void login(String phone) throws Exception {
        // The token comes straight from the backend's signIn, skipping the login screens; the
        // settle lets the user info load.
        UserManager.getInstance().saveToken(BackendServer.signIn(phone), 2);
        settle(800);
    }

    /** Opens the page as a banner with pageType 202 / actType 3 does, or as a list with the item. */
    private MerchandiseDetailActivity open(String numIid, MerchandiseInfo item) throws Exception {
        if (item == null) {
            BannerInfo banner = new BannerInfo();
            banner.setPageType(202);
            banner.setActType(3);
            banner.setActValue(numIid);
            // Goes through the same action handling a real banner uses, so the intent it builds is
            // what the test checks.
            PushHelper.handleAction(host, banner);
        } else {
            MerchandiseDetailActivity.start(host, numIid, item, "1");
        }
        // Both paths start the screen from host, so its shadow holds the intent to build from.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The 1500 ms settle covers the item info and description requests the screen makes on
        // opening.
        MerchandiseDetailActivity detail = Robolectric.buildActivity(MerchandiseDetailActivity.class, intent).setup().get();
        settle(1500);
        return detail;
    }

    /** Clicks and returns the class name of the activity started, if any. */
    private static String tap(View v) throws Exception {
        v.performClick();
        settle(1000);
        // Reads the application's started activities rather than one activity's, so starts made
        // from dialogs or other contexts are seen too.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null means the click started no activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String tradePage() {
        // Assumes the last page shown was an AlibcPage and reads its URL.
        return ((AlibcPage) AlibcTrade.getLastPage()).url;
    }

    @Test
    public void bannerOpensDetailFilledFromItemInfoAndDescription() throws Exception {
        MerchandiseDetailActivity a = open("600000003003", null);
        // Only the title's end is checked, because text may come before it.
        assertTrue(text(a, R.id.merchandiseTitle).endsWith(" 源头半身裙 2024新款女装"));
        assertEquals("￥110.9", text(a, R.id.discountedPrice));
        assertEquals("市场价￥130.9", text(a, R.id.originalPrice));
        assertEquals("20", text(a, R.id.couponSize));
        // 12345 sold: shown in units of 10000
        assertEquals("月售1.23万", text(a, R.id.soldNum));
        // (130.9 - 20) x 14% x fundAllocation 0.05
        assertEquals("下单返￥0.78", text(a, R.id.rebateNum));
        // The image indicator counts from 1 over three images.
        assertEquals("1/3", text(a, R.id.detailmCircleIndicator));
        // two description images plus the fixed closing image
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.merchandiseDetailImageList)).getAdapter().getItemCount());

        // an item the backend does not know shows its message
        open("600000999999", null);
        // Opening an unknown item shows the backend's message as a toast.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listItemWithoutCouponsShowsBuyNowLayout() throws Exception {
        MerchandiseDetailActivity a = open("600000005005", new Gson().fromJson("{numIid: 600000005005, zkFinalPrice: '204.90',"
                + " reservePrice: '307.35', couponInfo: '', couponRemainCount: '0', tkRate: '20.00'}", MerchandiseInfo.class));
        // With empty couponInfo and no coupons left, the buy button reads as a plain purchase and
        // the coupon views are gone.
        assertEquals("立即购买", text(a, R.id.detailBuy));
        assertEquals(View.GONE, a.findViewById(R.id.couponBg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.collectImmediately).getVisibility());
        assertEquals("市场价￥307.35", text(a, R.id.originalPrice));
        // Without a coupon the rebate is 204.90 x 20% x 0.05 = 2.049, shown rounded as 2.05.
        assertEquals("下单返￥2.05", text(a, R.id.rebateNum));

        // a list item with a coupon but no price fields
        a = open("600000005005", new Gson().fromJson("{numIid: 600000005005, couponInfo: '满9元减5元', couponRemainCount: '9',"
                + " tkRate: '20.00'}", MerchandiseInfo.class));
        // With no price fields the price shows only the currency sign.
        assertEquals("￥", text(a, R.id.discountedPrice));
    }

    @Test
    public void buyNeedsLoginThenTaobaoSessionThenOpensCouponPage() throws Exception {
        MerchandiseDetailActivity a = open("600000003003", null);
        // A logged-out buy tap starts the platform login screen.
        assertEquals(PlatformLoginActivity.class.getName(), tap(a.findViewById(R.id.detailBuy)));

        login("13800000001");
        // The last page is saved so the next step can prove that no new trade page was opened.
        AlibcBasePage shown = AlibcTrade.getLastPage();
        tap(a.findViewById(R.id.detailBuy)); // only signs in to Taobao
        assertEquals("获取淘宝授权成功", ShadowToast.getTextOfLatestToast());
        // The same page object means the first tap after login only opened the Taobao session.
        assertSame(shown, AlibcTrade.getLastPage());

        tap(a.findViewById(R.id.detailBuy)); // the trade stand-in answers unpaid
        assertEquals(COUPON_PAGE, tradePage());
        // The trade result defaults to unpaid, which is shown as a toast.
        assertEquals("交易未完成", ShadowToast.getTextOfLatestToast());
        TCAgent.Event placed = last("place_order", null);
        // The order amount is in cents: 110.90 yuan is 11090.
        assertEquals(11090, placed.order.amount);
        // The order id starts with the item id and the user id, each followed by an underscore.
        assertTrue(placed.order.orderId.startsWith("600000003003_1001_"));
        // An unpaid trade records placing the order but no payment.
        assertNull(last("order_paid", null));

        // Makes the next trade answer paid, with 50017 as its location.
        AlibcTrade.setNextResultPaid("50017");
        tap(a.findViewById(R.id.collectImmediately));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The paid event carries the same order object that the place event recorded.
        assertSame(last("place_order", null).order, last("order_paid", null).order);
        assertEquals("50017", last("event", "merchandise_buy_success").params.get("location"));
    }

    @Test
    public void authorizeDialogRunsTaobaoAuthorizationUntilThePageReportsSuccess() throws Exception {
        login("13800000002");
        MerchandiseDetailActivity a = open("600000003003", null);
        a.findViewById(R.id.detailBuy).performClick();
        // With a Taobao session but no authorization for this user, buy shows the authorization
        // dialog instead of the coupon page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_tb_auth_authorize).performClick();
        settle(1000);
        Intent intent = shadowOf(a).getNextStartedActivity();
        AliSdkWebViewProxyActivity page = Robolectric.buildActivity(AliSdkWebViewProxyActivity.class, intent).setup().get();
        // The authorization URL carries the user id 1002 as its state.
        assertEquals("https://oauth.taobao.com/authorize?response_type=code&view=wap&state=1002", tradePage());

        // what the authorization page calls when Taobao grants the access
        ViewGroup content = page.findViewById(android.R.id.content);
        // The page's WebView sits two levels below the content view, as the first child of its
        // first child.
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ((JsBridge) shadowOf(webView).getJavascriptInterface("Android")).onTbAuthorizeResult(true, "授权成功");
        assertTrue(page.isFinishing());
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // After the grant, buy goes straight to the coupon page.
        tap(a.findViewById(R.id.detailBuy));
        assertEquals(COUPON_PAGE, tradePage());
    }

    @Test
    public void shareOpensShareKitOnAFreshInstall() throws Exception {
        login("13800000001");
        MerchandiseDetailActivity a = open("600000003003", null);
        a.findViewById(R.id.detailShare).performClick();
        settle(1000);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareData data = (ShareData) intent.getSerializableExtra("KEY_SHARE_DATA");
        // The QR link carries the signed-in user's invite code NS1001.
        assertEquals("https://h5.store.example/item?numIid=600000003003&invite=NS1001", data.getQrcodeUrl());
        assertEquals(3, data.getImageUrls().size());
        // The price is given with two decimals, unlike the one shown on screen.
        assertEquals("110.90", data.getCurrentPrice());
    }

    @Test
    public void upgradeHintLeadsToLoginOrMemberPageAndIsHiddenForVip() throws Exception {
        MerchandiseDetailActivity a = open("600000003003", null);
        // (130.9 - 20) x 14% x diamondFundAllocation 0.1
        assertEquals("升级会员可返￥1.55", text(a, R.id.updateHintText));
        a.findViewById(R.id.updateHintText).performClick();
        // Logged out, the upgrade button leads to the platform login screen.
        assertEquals(PlatformLoginActivity.class.getName(), tap(ShadowDialog.getLatestDialog().findViewById(R.id.updateyBtn)));

        login("13800000002");
        // A logged-in user who is not a member is sent to the member apply page, with the token in
        // the URL.
        a.findViewById(R.id.updateHintText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateyBtn).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(NiceStoreWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.store.example/memberApply?platForm=Android&token=" + UserManager.getInstance().getToken(),
                web.getStringExtra("url"));

        login("13800000001");
        // User 1001 is a VIP, so a newly opened detail screen hides the hint, keeping its space as
        // INVISIBLE.
        assertEquals(View.INVISIBLE, open("600000003003", null).findViewById(R.id.updateHintText).getVisibility());
    }
}
