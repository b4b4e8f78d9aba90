/*
 * Runs the generic H5 page, NiceStoreWebView, and the H5 popup dialog under Robolectric and checks
 * what reaches the app through their JavaScript bridges. Pages are opened the way app code opens
 * them: a plain activity calls start or startWithMission, and the page is built from the intent
 * that call fired, so the extras the app really passes are the ones read. The bridges are fetched
 * from the shadow WebView under the name "Android" and called directly, as page script would call
 * them. Events posted by the page bridge are caught by this instance's subscribers into posted,
 * which are registered before each test and unregistered after it.
 */
package com.norvilix.nicestore.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.PopBannerImageData;
import com.norvilix.nicestore.dialog.H5PopDialog;
import com.norvilix.nicestore.payresult.PayResult;
import com.norvilix.nicestore.shopping.StringHolder;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The generic H5 page and its "Android" bridge; the H5 popup's bridge. */
public class WebViewBridgeTest extends AppTestBase {

    /**
     * Values of the PayResult and StringHolder events received during one test, in arrival order.
     * JUnit builds a new test instance for each test, so index 0 is always the first event of the
     * current test.
     */
    private final List<String> posted = new ArrayList<>();

    @Before
    public void setUp() {
        // Registration must come before a page is opened, or an event posted from the bridge would
        // find no subscriber here.
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        // Pairs with the registration in setUp, so each test's subscribers are removed once that
        // test ends.
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void onMission(PayResult event) {
        // The mission bridge reports the mission id as rawResult, which is why the mission test
        // expects "m7" here.
        posted.add(event.rawResult);
    }

    @Subscribe
    public void onAddress(StringHolder event) {
        // The address bridge passes the selected address JSON as value, with no change to the
        // text.
        posted.add(event.value);
    }

    /** Opens NiceStoreWebView from a page through NiceStoreWebView.start/startWithMission. */
    private static NiceStoreWebView open(String url, String missionId) {
        // Any plain activity can serve as the caller; only the intent it starts matters.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null missionId picks start, so the page opens with no mission. Otherwise
        // startWithMission attaches the id that missionBtnClick later hands back.
        if (missionId == null) {
            NiceStoreWebView.start(from, url);
        } else {
            NiceStoreWebView.startWithMission(from, url, missionId);
        }
        // The intent is read from the caller's shadow rather than built here, so the test uses the
        // extras that start and startWithMission really put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(NiceStoreWebView.class, intent).setup().get();
    }

    /**
     * The shadow records what the WebView was asked to do: the last URL loaded, the goBack calls,
     * the registered JavaScript interfaces and the destroy call.
     */
    private static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    @Test
    public void pageLoadsItsUrlShowsItsTitleAndWalksBackThroughItsHistory() {
        NiceStoreWebView page = open("https://h5.shop.example/saveMoney", null);
        ShadowWebView web = web(page, R.id.webview);
        assertEquals("https://h5.shop.example/saveMoney", web.getLastLoadedUrl());
        // The title arrives as the page's chrome client would deliver it, and it must land in the
        // top bar's title view.
        web.getWebChromeClient().onReceivedTitle((WebView) page.findViewById(R.id.webview), "省钱攻略");
        assertEquals("省钱攻略", ((TextView) page.findViewById(R.id.topTitle)).getText().toString());

        // With history available, the back button steps the WebView back once and keeps the page
        // open. With no history, a back press closes the page.
        web.setCanGoBack(true);
        page.findViewById(R.id.topBack).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // An empty URL opens the page without loading anything, so the shadow's last loaded URL
        // stays null.
        assertNull(web(open("", null), R.id.webview).getLastLoadedUrl());
    }

    @Test
    public void securePageLoadsNoPlainHttpContent() {
        WebView web = open("https://h5.shop.example/saveMoney", null).findViewById(R.id.webview);
        // An https page must refuse plain http subresources, and MIXED_CONTENT_NEVER_ALLOW is the
        // setting that does this.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void pageBridgeHandsMissionAndAddressBackAndCloses() {
        // The page is opened with mission id "m7". The bridge must hand that id back unchanged and
        // then close the page.
        NiceStoreWebView mission = open("https://h5.shop.example/mission?", "m7");
        ((JsBridge) web(mission, R.id.webview).getJavascriptInterface("Android")).missionBtnClick();
        // This is the PayResult from missionBtnClick, the first event of this test.
        assertEquals("m7", posted.get(0));
        assertTrue(mission.isFinishing());

        NiceStoreWebView address = open("https://h5.shop.example/address", null);
        // A sample address JSON. onAddressSelected must post this exact text and then close the
        // page.
        String json = "{\"name\":\"张三\",\"phone\":\"13800000001\"}";
        ((JsBridge) web(address, R.id.webview).getJavascriptInterface("Android")).onAddressSelected(json);
        // Index 1 is used because the mission event came first in this test.
        assertEquals(json, posted.get(1));
        assertTrue(address.isFinishing());
    }

    @Test
    public void h5PopupLoadsItsPageAndRunsItsActionFromTheBridge() {
        // The activity that owns the dialog. Any activity the bridge starts is recorded on its
        // shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup id "5" set here comes back later as the "tab" parameter of the click event.
        PopBannerImageData pop = new PopBannerImageData();
        pop.setPopUpId("5");
        pop.setImageUrl("https://h5.shop.example/pop?");
        pop.setPageType(202);
        pop.setActType(11);
        // As CommonPopManager shows an impressionType 1 popup
        H5PopDialog dialog = new H5PopDialog(home, false);
        dialog.setPopData(pop);
        dialog.show();
        ShadowWebView web = shadowOf((WebView) dialog.findViewById(R.id.wv_h5));
        assertEquals("https://h5.shop.example/pop?platForm=Android", web.getLastLoadedUrl());

        // The event list is cleared here so that get(0) is the event logged by h5Transition, not
        // one from showing the dialog or from an earlier test.
        TCAgent.getEvents().clear();
        ((H5JsBridge) web.getJavascriptInterface("Android")).h5Transition();
        // With a default of false, this check passes only when the started intent carries
        // KEY_SWITCH_TO_HOME set to true.
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("KEY_SWITCH_TO_HOME", false));
        assertEquals("popup_click", TCAgent.getEvents().get(0).id);
        assertEquals("5", TCAgent.getEvents().get(0).params.get("tab"));
        // The dialog closes through work queued on the main looper, so the dismissal and the
        // WebView's destroy are checked only after the looper has run that work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(web.wasDestroyCalled());
    }
}
