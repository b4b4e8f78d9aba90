/*
 * Exercises HomeActivity against the local test backend. Each test builds the screen and waits for
 * the startup requests to answer. The tests cover the category tabs and grid, the buttons that
 * need a login, and failing and then retrying the category load. They also cover the red packet
 * and exit flow, the clipboard search offer on resume, and the mine popup and order shortcut.
 * Last, an action that asks for login runs the pushed popup's action once the login succeeds.
 * Dialogs are found with shown, and started screens are dequeued with nextActivity, so each check
 * sees only what its own step started.
 */
package com.norvilix.nicestore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.ActionInfo;
import com.norvilix.nicestore.dialog.BonusDialog;
import com.norvilix.nicestore.dialog.CustomServiceDialog;
import com.norvilix.nicestore.dialog.HomePopDialog;
import com.norvilix.nicestore.dialog.SearchDialog;
import com.norvilix.nicestore.event.PlainBean;
import com.norvilix.nicestore.exclusive.ExclusiveListActivity;
import com.norvilix.nicestore.mine.InvitationEventActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.loginregister.PlatformLoginActivityTest;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.search.SearchActivity;
import com.norvilix.nicestore.util2.ClipboardUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class HomeActivityTest extends AppTestBase {

    private static HomeActivity startHome() throws Exception {
        // setup runs create, start and resume; the settle lets the startup requests answer and
        // fill the tabs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1500);
        return home;
    }

    private static String nextActivity(HomeActivity home) {
        // Dequeues the next started activity, so repeated calls each see a new start; null when
        // nothing was started.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsCategoryTabsAndItsButtonsLeadOnOrAskForLogin() throws Exception {
        HomeActivity home = startHome();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("精选", tabs.getTabAt(0).getText());
        assertEquals("男装", tabs.getTabAt(2).getText());
        home.findViewById(R.id.typeMore).performClick();
        RecyclerView grid = home.findViewById(R.id.allTypeList);
        // The grid is not laid out on its own in this test, so measure and layout (720 × 400)
        // create the view holders that the click needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        // The grid lists the categories after the boutique one: item 1 is 男装, pager page 2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.homeViewPager)).getCurrentItem());
        // Choosing a category also hides the grid panel.
        assertEquals(View.GONE, home.findViewById(R.id.allTypeLayout).getVisibility());

        home.findViewById(R.id.topSearchLayout).performClick();
        assertEquals(SearchActivity.class.getName(), nextActivity(home));
        home.findViewById(R.id.courseBtn).performClick();
        assertEquals("http://h5.shop.example/saveMoney", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // Logged out: the bell, the orders tab and the icon banner (202/9, the 0-yuan list) ask for login.
        home.findViewById(R.id.search_news).performClick();
        assertEquals(PlatformLoginActivity.class.getName(), nextActivity(home));
        home.findViewById(R.id.order_dockbar).performClick();
        assertEquals(PlatformLoginActivity.class.getName(), nextActivity(home));
        // The orders tab leaves the content pager on the home page while logged out.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.contentViewPager)).getCurrentItem());
        // the dock stays on the page that shows, so a tap after signing in opens the orders
        assertTrue(((RadioButton) home.findViewById(R.id.home_dockbar)).isChecked());
        RecyclerView icons = home.findViewById(R.id.iconBannerLists);
        // The single icon banner holds the 202/9 action.
        assertEquals(1, icons.getAdapter().getItemCount());
        icons.getChildAt(0).performClick();
        assertEquals(PlatformLoginActivity.class.getName(), nextActivity(home));
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(800);
        home.findViewById(R.id.order_dockbar).performClick();
        settle(1000);
        // Once signed in, the same dock button switches the content pager to the orders page.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.contentViewPager)).getCurrentItem());
        // the page is counted under the order page's name
        assertEquals("订单界面", last("page_start", null).id);
    }

    @Test
    public void failedCategoryLoadShowsRefreshWhichLoadsAgain() throws Exception {
        // With the backend stopped, the category request fails and the screen shows its no-data
        // state and refresh button.
        BackendServer.stop();
        HomeActivity home = startHome();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        View refresh = home.findViewById(R.id.tvRefresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNoData).getVisibility());

        // Port 0 picks any free port; the new base URL is stored under the same property the tests
        // use for the server.
        System.setProperty("nicestore.server", BackendServer.start(0));
        refresh.performClick();
        settle(1500);
        // After a successful reload the refresh button is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        assertEquals(6, ((TabLayout) home.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void redPacketLeadsToCustomServiceAndBackPressedTwiceExits() throws Exception {
        HomeActivity home = startHome();
        // PlainBean has no poster in the app; the popup shows AppData.redAmount from the startup config.
        EventBusHelper.post(new PlainBean());
        // The popup text is checked only for the digit 5, the configured red packet amount.
        BonusDialog bonus = shown(BonusDialog.class);
        assertTrue(((TextView) bonus.findViewById(R.id.tv_bones_tips1)).getText().toString().contains("5"));
        // The withdraw button closes the red packet and opens the customer service dialog.
        bonus.findViewById(R.id.btn_bones_withdraw).performClick();
        assertFalse(bonus.isShowing());
        assertTrue(shown(CustomServiceDialog.class) != null);

        // The first back press only warns; the second within the window finishes the screen.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void copiedTextIsOfferedAsASearchOnResume() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The leading and trailing spaces test that the offered text is trimmed.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, " 蓝牙耳机 降噪 "));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle(500);
        // The offer appears when the screen resumes with text on the clipboard, so no tap is
        // needed.
        SearchDialog dialog = shown(SearchDialog.class);
        assertEquals("蓝牙耳机 降噪", ((TextView) dialog.findViewById(R.id.dialog_search_text)).getText().toString());
        dialog.findViewById(R.id.dialog_search_confirm).performClick();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("蓝牙耳机 降噪", search.getStringExtra("mSearchName"));
        // The intent carries type 2 and the "cb" entrance, so the search knows the text came from
        // the clipboard.
        assertEquals(2, search.getIntExtra("mSearchType", 0));
        assertEquals("cb", search.getStringExtra("KEY_ENTRANCE"));

        // The same text is not offered again, nor is text the app copied itself.
        controller.pause().resume();
        ClipboardUtils.copyToClipboard("NS1001");
        controller.pause().resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void minePopupShowsOnceAndAnOrderShortcutSwitchesToItsOrderTab() throws Exception {
        // Gets the application before the token is saved and the screen is built.
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle(1500);
        HomeActivity home = controller.get();
        home.findViewById(R.id.mine_dockbar).performClick();
        settle(800);
        // The popup comes up on the first visit to the mine tab after signing in.
        HomePopDialog pop = shown(HomePopDialog.class);
        pop.findViewById(R.id.btn_homepop_image).performClick();
        assertFalse(pop.isShowing());
        // The popup's action is 202/8, the invite campaign page.
        assertEquals(InvitationEventActivity.class.getName(), nextActivity(home));

        // Leaving the tab and coming back does not show the popup again.
        home.findViewById(R.id.home_dockbar).performClick();
        home.findViewById(R.id.mine_dockbar).performClick();
        settle(500);
        assertNull(shown(HomePopDialog.class));

        // "To ship" (order tab 2) comes back to HomeActivity as a new intent.
        home.findViewById(R.id.btn_mine_order_need_ship).performClick();
        // newIntent hands the started intent back to the same HomeActivity, which selects the
        // orders page and the order tab it names.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.contentViewPager)).getCurrentItem());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.orderViewPager)).getCurrentItem());
    }

    @Test
    public void loginAskedForByAPushRunsTheHomePushPopupsActionAfterwards() throws Exception {
        // the startup requests answer during the splash, before the home screen listens
        RuntimeEnvironment.getApplication();
        // Gives the startup requests time to answer before the home screen exists, so they are not
        // delivered to it.
        settle(1500);
        HomeActivity home = startHome();
        // the newcomer list needs a login: the login screen is to act afterwards
        ActionInfo action = new ActionInfo();
        action.setPageType(202);
        action.setActType(9);
        PushHelper.handleAction(home, action);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // This flag tells the login screen that an action is waiting to run after login.
        assertTrue(intent.getBooleanExtra("isNeed2DoAction", false));
        Activity login = Robolectric.buildActivity(PlatformLoginActivity.class, intent).setup().get();
        // Feeds the login screen a successful WeChat reply with an auth code, as if the user had
        // approved in WeChat.
        PlatformLoginActivityTest.wechatAnswers(login, BaseResp.ErrCode.ERR_OK, "wx-code-1001");
        // home's popup shown only for such a login (impressionType 2) runs its action, 202/9
        assertEquals(ExclusiveListActivity.class.getName(), nextActivity(home));
    }

    /**
     * Returns the first shown dialog of the given type that is still showing, skipping closed ones
     * of that type; null if there is none.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }
}
