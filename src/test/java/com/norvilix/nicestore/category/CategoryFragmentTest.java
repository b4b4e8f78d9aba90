/*
 * Selects the second home tab and checks the category list. A banner, a property grid and a sort
 * bar come before the six items of the first category, which fit on one page, so scrolling only
 * reports the end. Tapping the price sort reorders the items, and an item row opens the detail
 * screen with its numIid. A property cell opens SearchActivity with the name, type and category
 * id, and the banner opens an item detail. CategoryFragmentTest.title scrolls a row into view
 * before reading it.
 */
package com.norvilix.nicestore.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.boutique.BoutiqueFragmentTest;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CategoryFragmentTest extends AppTestBase {

    /** The title of the item row at a position of a merchandise list. */
    public static String title(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lays out the row. Without that,
        // findViewHolderForAdapterPosition finds no holder for an off-screen row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.merchandiseTitle)).getText().toString();
    }

    @Test
    public void categoryTabShowsBannerPropertiesAndSortedPagedItems() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1500);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle(1000);
        ViewPager pager = home.findViewById(R.id.homeViewPager);
        // The pager's second child is the category page, and the list is looked up inside it.
        RecyclerView list = (RecyclerView) pager.getChildAt(1).findViewById(R.id.categoryList);
        // banner, property grid, sort bar, then the 6 items of 女装
        assertEquals(9, list.getAdapter().getItemCount());
        // Position 3 is the first item, after the three header rows.
        assertTrue(title(list, 3).endsWith("好物连衣裙 2024新款女装"));
        BoutiqueFragmentTest.scrollToEnd(list);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // All six items came on the first page, so the end toast shows and the count stays at 9.
        assertEquals(9, list.getAdapter().getItemCount());

        // The first price tap sorts by price after coupon, highest first.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.couponBtn).performClick();
        settle(800);
        // After the sort, a different item heads the list at position 3.
        assertTrue(title(list, 3).endsWith("优选牛仔裤 2024新款女装"));

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MerchandiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600000005005", detail.getStringExtra("numIid"));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView properties = list.findViewById(R.id.item_category_grid);
        // The property grid has four cells, and the second one is tapped.
        assertEquals(4, properties.getAdapter().getItemCount());
        properties.getChildAt(1).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("卫衣", search.getStringExtra("mSearchName"));
        // The search carries type 1 together with the category id of the tapped cell.
        assertEquals(1, search.getIntExtra("mSearchType", 0));
        assertEquals("1001", search.getStringExtra("mCategoryCid"));

        ((ViewPager) list.findViewById(R.id.banners)).getChildAt(0).performClick();
        assertEquals("600000001001", shadowOf(home).getNextStartedActivity().getStringExtra("numIid"));
    }
}
