/*
 * Drives the self-run item detail screen for one item id. It checks the rendered title, prices,
 * sales, image indicator and detail image count, then taps buy twice: once signed out and once
 * after signing in. The first tap must lead to the login screen. The second must lead to order
 * confirmation, with the item carried as a serialized MerchandiseInfo under "KEY_GOODS_INFO".
 * Last, it feeds the fragment a reply with no price fields directly through showAutarkyInfo.
 */
package com.norvilix.nicestore.autarkymerchandise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.shopping.OrderConfirmActivity;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import nicestore.backend.BackendServer;

public class AutarkyMerchandiseDetailActivityTest extends AppTestBase {

    @Test
    public void selfRunItemShowsAutarkyInfoAndBuyGoesToOrderConfirmWhenLoggedIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the host. Building the detail activity from
        // getNextStartedActivity passes the item id the same way the app does.
        AutarkyMerchandiseDetailActivity.start(host, "600000015015");
        Activity a = Robolectric.buildActivity(AutarkyMerchandiseDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settle(1500);

        assertEquals("优选咖啡豆 2024新款美食", text(a, R.id.merchandiseTitle));
        assertEquals("￥174.9", text(a, R.id.discountedPrice));
        assertEquals("市场价￥262.35", text(a, R.id.originalPrice));
        assertEquals("月售915", text(a, R.id.soldNum));
        // The indicator reads "1/3" while the detail image list holds 2 rows, so the two counts
        // come from different data.
        assertEquals("1/3", text(a, R.id.detailmCircleIndicator));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.merchandiseDetailImageList)).getAdapter().getItemCount());

        a.findViewById(R.id.buyBtn).performClick();
        assertEquals(PlatformLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Once the token is saved, the same activity's buy button sees the signed-in state without
        // being rebuilt.
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(800);
        a.findViewById(R.id.buyBtn).performClick();
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The id string given to start arrives as the long numIid of the MerchandiseInfo.
        assertEquals(600000015015L, ((MerchandiseInfo) confirm.getSerializableExtra("KEY_GOODS_INFO")).getNumIid());

        // a reply for an item with a coupon but no price fields
        AutarkyMerchandiseDetailFragment page = (AutarkyMerchandiseDetailFragment) ((FragmentActivity) a)
                .getSupportFragmentManager().getFragments().get(0);
        // With no price fields, the discounted price shows only the currency sign instead of
        // failing.
        page.showAutarkyInfo(new Gson().fromJson("{code: '0', data: {couponInfo: '满10元减5元', detailsImages: []}}", AutarkyMerchandiseInfo.class));
        assertEquals("￥", text(a, R.id.discountedPrice));
    }
}
