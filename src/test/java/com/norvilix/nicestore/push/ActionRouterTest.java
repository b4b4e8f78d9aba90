/*
 * Calls PushHelper.handleAction from a plain activity with hand-built ActionInfo values and checks
 * where each pageType and actType pair leads. Outcomes include an intent for an in-app page, the
 * login screen or a browser, a page opened through the trade SDK, a share dialog, a toast, or
 * nothing. Signed-out and signed-in runs differ in the token appended to H5 URLs and in whether
 * the gated pairs reach their pages.
 */
package com.norvilix.nicestore.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.ActionInfo;
import com.norvilix.nicestore.bean.SignMissionListDataBean;
import com.norvilix.nicestore.dialog.ShareDialog;
import com.norvilix.nicestore.exclusive.ExclusiveListActivity;
import com.norvilix.nicestore.goodstheme.GoodsThemeActivity;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.mine.InvitationActivity;
import com.norvilix.nicestore.mine.InvitationEventActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

/** PU3: PushHelper.handleAction, the router behind pushes, banners, popups, themes and hot tags. */
public class ActionRouterTest extends AppTestBase {

    /**
     * A bare Activity serves as the context, and its shadow records every activity the router
     * starts.
     */
    private Activity page;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The startup config gives AppData.h5Url
        settle(1500);
    }

    /** Routes the action from the page and returns the activity it started, or null. */
    private Intent route(int pageType, int actType, String actValue) {
        ActionInfo action = new ActionInfo();
        action.setPageType(pageType);
        action.setActType(actType);
        action.setActValue(actValue);
        action.setEntrance("pp");
        PushHelper.handleAction(page, action);
        // getNextStartedActivity removes the intent it returns, so each route call sees only what
        // its own action started, or null.
        return shadowOf(page).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutActionsOpenTheirPagesOrTheLogin() {
        // The router appends platForm and token to the given URL, which already ends in "?". When
        // signed out, the token is empty.
        Intent web = route(200, 1, "https://h5.shop.example/act?");
        assertEquals("https://h5.shop.example/act?platForm=Android&token=", web.getStringExtra("url"));
        // Pairs 200/8, 202/8 and 202/9 need a signed-in user and send a signed-out user to the
        // login activity.
        for (int[] gated : new int[][]{{200, 8}, {202, 8}, {202, 9}}) {
            assertEquals(PlatformLoginActivity.class.getName(), target(route(gated[0], gated[1], "")));
        }

        // Type 201 opens the link through the trade SDK rather than starting an activity, so the
        // SDK's last page is checked instead.
        route(201, 0, "https://s.click.taobao.com/t?e=1");
        assertEquals("https://s.click.taobao.com/t?e=1", ((AlibcPage) AlibcTrade.getLastPage()).url);

        // For 202/1 the value is JSON whose name and favoritesId become the theme page's title and
        // favoritesId extras.
        Intent theme = route(202, 1, "{\"name\":\"夏日清凉\",\"favoritesId\":\"19001\"}");
        assertEquals(GoodsThemeActivity.class.getName(), target(theme));
        assertEquals("夏日清凉", theme.getStringExtra("title"));
        assertEquals("19001", theme.getStringExtra("favoritesId"));
        assertTrue(route(202, 6, "").getBooleanExtra("KEY_SWITCH_TO_ORDER", false));
        assertTrue(route(202, 11, "").getBooleanExtra("KEY_SWITCH_TO_HOME", false));

        Intent browser = route(203, 0, "https://www.example.com/");
        // Type 203 builds an ACTION_VIEW intent with the URL as its data.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        // These pairs, with the value "x", start no activity.
        for (int[] none : new int[][]{{202, 2}, {202, 4}, {202, 10}, {204, 0}}) {
            assertNull(route(none[0], none[1], "x"));
        }

        // The share value is split on "||". With two parts instead of three, the router starts
        // nothing and shows a toast.
        assertNull(route(202, 12, "only||two"));
        assertEquals("数据异常，无法分享", ShadowToast.getTextOfLatestToast());
        route(202, 12, "https://h5.shop.example/invite||邀请好友||https://h5.shop.example/icon.png");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInActionsCarryTheTokenAndOpenTheGatedPages() throws Exception {
        String token = BackendServer.signIn("13800000001");
        UserManager.getInstance().saveToken(token, 2);
        settle(500);

        Intent pullNew = route(200, 8, "");
        assertEquals(NiceStoreWebView.class.getName(), target(pullNew));
        // Signed in, the same pull-new pair opens the in-app web view on the startup h5Url, with
        // the token filled in.
        assertEquals("https://h5.shop.example/pullNew?platForm=Android&token=" + token, pullNew.getStringExtra("url"));

        // Cleared first so that the event at index 0 is the one this route records.
        TCAgent.getEvents().clear();
        assertEquals(ExclusiveListActivity.class.getName(), target(route(202, 9, "")));
        TCAgent.Event shown = TCAgent.getEvents().get(0);
        assertEquals("newcomer_page_show", shown.id);
        // The push entrance "pp" is reported as "2"
        assertEquals("2", shown.params.get("entrance"));
        assertEquals(InvitationEventActivity.class.getName(), target(route(202, 8, "")));

        // SignMissionBean is an inner class, so it is created from an outer instance; handleAction
        // accepts it as well.
        SignMissionListDataBean.SignMissionBean mission = new SignMissionListDataBean().new SignMissionBean();
        mission.setPageType(200);
        mission.setActValue("https://h5.shop.example/sign?");
        mission.missionId = "share-bind";
        PushHelper.handleAction(page, mission);
        Intent signed = shadowOf(page).getNextStartedActivity();
        assertEquals("https://h5.shop.example/sign?platForm=Android&token=" + token, signed.getStringExtra("url"));
        // A mission adds its id to the intent under KEY_MISSION_ID.
        assertEquals("share-bind", signed.getStringExtra("KEY_MISSION_ID"));
        // without an h5Url in the startup config the invite action opens the poster page
        HomePopManager.getInstance().getAppData().h5Url = "";
        assertEquals(InvitationActivity.class.getName(), target(route(200, 8, "")));
    }
}
