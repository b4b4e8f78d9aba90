/*
 * Covers the 0-yuan newcomer list reached through action 202/9 and the countdown view on its
 * header. First the action is routed while logged out, which leads to the login screen. After
 * signing in, the list is built from the routed intent; it shows a header row plus backend items
 * and ends load-more on an empty second page. The header's rules button opens the web view, and
 * the item rows show prices after the coupon and open the item's detail page. A separate test
 * checks that starting the countdown again cancels the earlier one.
 */
package com.norvilix.nicestore.exclusive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.boutique.BoutiqueFragmentTest;
import com.norvilix.nicestore.goodstheme.GoodsThemeActivityTest;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.view.TimeCounterView;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import nicestore.backend.BackendServer;

public class ExclusiveListActivityTest extends AppTestBase {

    @Test
    public void zeroYuanListNeedsLoginThenShowsHeaderAndNewcomerItems() throws Exception {
        // With no saved token, routing the action yields a login intent instead of the list.
        Intent login = GoodsThemeActivityTest.route(202, 9, "");
        assertEquals(PlatformLoginActivity.class.getName(), login.getComponent().getClassName());

        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        // Lets the user-info request that follows the sign-in finish before the list asks the
        // backend.
        settle(500);
        Intent intent = GoodsThemeActivityTest.route(202, 9, "");
        Activity list = Robolectric.buildActivity(ExclusiveListActivity.class, intent).setup().get();
        settle(800);
        RecyclerView items = list.findViewById(R.id.rv_exclusive_list);
        // header + the 7 newcomer items; there is no second page
        assertEquals(8, items.getAdapter().getItemCount());
        // Scrolling to the end does not add rows, since the first page holds every item.
        BoutiqueFragmentTest.scrollToEnd(items);
        assertEquals(8, items.getAdapter().getItemCount());
        // all rows are in view: a scroll step asks for page 2, whose empty answer ends the load-more
        items.onScrolled(0, 1);
        settle(800);
        // loadingMore is the list's private flag, read by reflection; false means the empty page 2
        // ended the load.
        assertFalse((Boolean) ReflectionHelpers.getField(items, "loadingMore"));

        // The account is older than 48 h, so the countdown shows its placeholder.
        items.scrollToPosition(0);
        // Gives the header time to rebind after scrolling back to the top, so its views exist.
        settle(100);
        assertEquals("--", ((TextView) items.findViewById(R.id.tv_counter_hour)).getText().toString());
        // The rules button is looked up inside the list because it belongs to the header row.
        items.findViewById(R.id.btn_exclusive_desc).performClick();
        Intent rules = shadowOf(list).getNextStartedActivity();
        assertEquals(NiceStoreWebView.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://h5.shop.example/pullRules", rules.getStringExtra("url"));

        // Adapter position 1 is the first item, as position 0 is the header.
        View first = items.findViewHolderForAdapterPosition(1).itemView;
        // 41.90 less its 5 yuan coupon
        assertEquals("￥36.90", ((TextView) first.findViewById(R.id.tv_item_exclusive_curprice)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ExclusiveMercDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600000006006", detail.getStringExtra("numIid"));

        // a row without coupon shows its price; one with a coupon but no price shows none
        ((ExclusiveAdapter) items.getAdapter()).setMerchandises(Arrays.asList(new Gson().fromJson(
                "[{zkFinalPrice: '204.90', couponInfo: ''}, {couponInfo: '满41元减5元'}]", MerchandiseInfo[].class)));
        settle(100);
        assertEquals("￥204.90", text(items.findViewHolderForAdapterPosition(1).itemView, R.id.tv_item_exclusive_curprice));
        // With a coupon but no zkFinalPrice, the view keeps only the currency sign.
        assertEquals("￥", text(items.findViewHolderForAdapterPosition(2).itemView, R.id.tv_item_exclusive_curprice));
    }

    @Test
    public void countdownStartedAgainReplacesTheRunningOne() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TimeCounterView counter = new TimeCounterView(page);
        // 3725000 ms is 1 h 2 min 5 s; had this countdown kept running, the hour field would still
        // show a value after 7 s.
        counter.startCountdown(3725000);
        counter.startCountdown(5000);
        // Advancing the main looper by 7 s runs past the 5 s countdown, so its end placeholder is
        // what shows.
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        assertEquals("--", text(counter, R.id.tv_counter_hour));
    }
}
