/*
 * Opens the proxy web page for a Taobao authorize URL twice and checks what each answer leaves
 * behind. The first answer, sent through the page's JavaScript interface, is a refusal and the
 * second is a grant. open goes through AliSdkWebViewProxyActivity.start, so the page is built from
 * the intent the app itself launches. bridge finds the WebView in the content view to reach the
 * object registered as "Android". The test relies on the user signed in at its start, and on the
 * two tracking events being the last two recorded.
 */
package com.norvilix.nicestore.alibc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.webview.JsBridge;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

/** The Baichuan proxy page that the item detail opens for the Taobao authorization, and its JS answer. */
public class TbAuthorizePageTest extends AppTestBase {

    private static final String AUTH_URL = "https://oauth.taobao.com/authorize?response_type=code&view=wap&state=1002";

    /**
     * A plain host activity records the launch intent, and the proxy activity is built from that
     * intent. The assert shows the URL reached AlibcTrade's last opened page unchanged.
     */
    private static AliSdkWebViewProxyActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AliSdkWebViewProxyActivity.start(from, 1, AUTH_URL);
        Intent intent = shadowOf(from).getNextStartedActivity();
        AliSdkWebViewProxyActivity page = Robolectric.buildActivity(AliSdkWebViewProxyActivity.class, intent).setup().get();
        assertEquals(AUTH_URL, ((AlibcPage) AlibcTrade.getLastPage()).url);
        return page;
    }

    private static JsBridge bridge(Activity page) {
        // Assumes the content frame's first child is a container whose first child is the WebView.
        // A different view tree breaks this chain of casts.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return (JsBridge) shadowOf(web).getJavascriptInterface("Android");
    }

    @Test
    public void authorizeResultFromThePageIsKeptReportedAndClosesIt() throws Exception {
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000002"), 2);
        settle(1500);
        // Clearing the event list here means only events recorded from this point are counted
        // below.
        TCAgent.getEvents().clear();

        AliSdkWebViewProxyActivity refused = open();
        bridge(refused).onTbAuthorizeResult(false, "授权失败");
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // A refused authorization leaves the buy status as an empty string and does not set it.
        assertEquals("", UserManager.getInstance().getUserInfo().getData().getTaobaoBuyStatus());
        assertTrue(refused.isFinishing());

        AliSdkWebViewProxyActivity granted = open();
        bridge(granted).onTbAuthorizeResult(true, "授权成功");
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals("true", UserManager.getInstance().getUserInfo().getData().getTaobaoBuyStatus());
        assertTrue(granted.isFinishing());

        // The refusal and the grant each add one event. The last two entries, in order, are
        // therefore the refused one with tab "0" and the granted one with tab "1".
        int n = TCAgent.getEvents().size();
        TCAgent.Event first = TCAgent.getEvents().get(n - 2);
        TCAgent.Event second = TCAgent.getEvents().get(n - 1);
        assertEquals("tb_authorize_result", first.id);
        assertEquals("0", first.params.get("tab"));
        assertEquals("1", second.params.get("tab"));
    }
}
