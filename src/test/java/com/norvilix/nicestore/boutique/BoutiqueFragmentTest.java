/*
 * Walks the home feed list. Page 1 holds a banner, four theme groups, a title row and ten items.
 * Scrolling to the end loads a second page of ten, a further scroll reports the end without adding
 * rows, and a pull at the top reloads page 1. The test then checks that the banner pager advances
 * by itself, and that a banner, a theme grid card and an item row each launch their page with the
 * right extra. CategoryFragmentTest reuses scrollToEnd.
 */
package com.norvilix.nicestore.boutique;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.goodstheme.GoodsThemeActivity;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class BoutiqueFragmentTest extends AppTestBase {

    /** Scrolls the list to its end, which asks the LoadingListener for the next page. */
    public static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // The loop stops once the list can scroll no further down, and is bounded to ten scrolls
        // of 3000 px.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 3000);
        }
        settle(800);
    }

    @Test
    public void feedPagesRefreshesAndItsBannersThemesAndItemsOpenTheirPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1500);
        RecyclerView list = home.findViewById(R.id.boutiqueList);
        // banner + four theme groups + title row + the 10 items of page 1
        assertEquals(16, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // The second page adds 10 rows: 16 + 10 = 26.
        assertEquals(26, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // The third request brings nothing, so the count stays at 26.
        assertEquals(26, list.getAdapter().getItemCount());
        // A pull down at the top reloads page 1.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Down, move and up share one down time, so they form a single gesture: a downward drag
        // from near the top, which triggers the refresh.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 400, 0));
        settle(800);
        // Refreshing replaces the rows with page 1 only, so the count is back to 16.
        assertEquals(16, list.getAdapter().getItemCount());

        ViewPager banners = list.findViewById(R.id.banners);
        int first = banners.getCurrentItem();
        // Advancing the main looper by 3500 ms moves the banner exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
        assertEquals(first + 1, banners.getCurrentItem());
        // Nothing draws here, so the smooth scroll is advanced by hand; then the page shown is
        // tapped: the second banner is the theme f01 (202/1).
        banners.computeScroll();
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen,
            // and only that one is tapped.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        Intent theme = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsThemeActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("f01", theme.getStringExtra("favoritesId"));

        // The first theme grid card (品牌特卖) opens its theme list too.
        RecyclerView grid = list.getChildAt(1).findViewById(R.id.gridView);
        // The grid comes from the list's second child, which is the first theme group after the
        // banner.
        grid.getChildAt(0).performClick();
        assertEquals("f02", shadowOf(home).getNextStartedActivity().getStringExtra("favoritesId"));

        // Row 6 is the first recommended item.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 6 follows the six header rows, so it is the first item of page 1.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MerchandiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600000001001", detail.getStringExtra("numIid"));
    }
}
