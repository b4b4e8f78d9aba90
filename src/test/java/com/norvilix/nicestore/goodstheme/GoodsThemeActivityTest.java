/*
 * Routes theme actions (202/1) through PushHelper.handleAction and checks GoodsThemeActivity built
 * from the resulting intent. The two static helpers capture that intent without starting anything;
 * other tests use them for any action. The first test checks the title, the banner row and six
 * paged items, and the end-of-list toast. It also checks the coupon and rebate labels, that a tap
 * opens the merchandise detail, and that a theme with no favoritesId loads nothing. The second
 * test feeds the list model a reply without banner data and checks that the items are still added
 * after the banner row.
 */
package com.norvilix.nicestore.goodstheme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.ThemeMerchandiseGroupInfo;
import com.norvilix.nicestore.boutique.BoutiqueFragmentTest;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.merchandisesearch.MerchandiseSearchModelImpl;
import com.norvilix.nicestore.push.PushHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

public class GoodsThemeActivityTest extends AppTestBase {

    /** The intent that the app's own start code builds for a context. */
    public static Intent started(Consumer<Context> start) {
        // A one-element array lets the anonymous class store the intent; it stays null if the
        // start code starts nothing.
        Intent[] started = new Intent[1];
        // Overriding startActivity on a wrapped Application records the intent instead of
        // launching, so no host activity is needed.
        start.accept(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        });
        return started[0];
    }

    /** The intent that PushHelper.handleAction starts for an action. */
    public static Intent route(int pageType, int actType, String actValue) {
        // A BannerInfo is used as the action here, just as ShareDialogTest uses an ActionInfo.
        BannerInfo action = new BannerInfo();
        action.setPageType(pageType);
        action.setActType(actType);
        action.setActValue(actValue);
        return started(c -> PushHelper.handleAction(c, action));
    }

    @Test
    public void themeActionOpensItsPagedGoodsWithBanner() throws Exception {
        // The action value is JSON: name becomes the page title and favoritesId selects the goods
        // to load.
        Intent intent = route(202, 1, "{\"name\": \"品牌特卖\", \"favoritesId\": \"f02\"}");
        Activity theme = Robolectric.buildActivity(GoodsThemeActivity.class, intent).setup().get();
        settle(800);
        assertEquals("品牌特卖", ((TextView) theme.findViewById(R.id.topTitle)).getText().toString());
        RecyclerView list = theme.findViewById(R.id.recyclerView);
        // the theme banner, then its 6 items
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.banners).getVisibility());
        BoutiqueFragmentTest.scrollToEnd(list);
        // The theme has a single page, so reaching the end shows this toast and adds no rows.
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.getAdapter().getItemCount());

        // Scrolling to the row first makes sure its view holder is bound before it is read.
        list.scrollToPosition(1);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        // the coupon and the rebate that search shows for the same item
        assertEquals("5元券", ((TextView) item.findViewById(R.id.merchandiseCoupon)).getText().toString());
        assertEquals("下单返￥0.21", ((TextView) item.findViewById(R.id.brokerage)).getText().toString());
        item.performClick();
        Intent detail = shadowOf(theme).getNextStartedActivity();
        assertEquals(MerchandiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600000001001", detail.getStringExtra("numIid"));

        // a theme without a favoritesId loads nothing
        theme = Robolectric.buildActivity(GoodsThemeActivity.class, route(202, 1, "{\"name\": \"空\"}")).setup().get();
        settle(500);
        // Only the banner row remains, as no request is made without a favoritesId.
        assertEquals(1, ((RecyclerView) theme.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aThemePageWithoutBannerKeepsItsItems() throws Exception {
        GoodsThemeActivity theme = Robolectric.buildActivity(GoodsThemeActivity.class,
                route(202, 1, "{\"name\": \"品牌特卖\", \"favoritesId\": \"f02\"}")).setup().get();
        settle(800);
        // The presenter and its model are private fields, reached by reflection through the
        // fragment hosted in R.id.content.
        Object presenter = ReflectionHelpers.getField(theme.getSupportFragmentManager().findFragmentById(R.id.content), "presenter");
        MerchandiseSearchModelImpl model = ReflectionHelpers.getField(presenter, "model");
        // Calling onSuccess directly feeds the model a reply without a backend round trip; this
        // reply has no banner data.
        model.onSuccess(BaseInfo.fromJson("{\"code\": \"0\", \"data\": {\"list\": [{\"numIid\": 600000001001, "
                + "\"title\": \"好物\", \"zkFinalPrice\": \"9.90\"}]}}", ThemeMerchandiseGroupInfo.class));
        // the banner row, then the page's one item
        assertEquals(2, ((RecyclerView) theme.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
