/*
 * Drives SearchActivity under Robolectric through keyword search, paging, search history, hot
 * tags, the sort buttons, a search started with extra arguments, a failed page, and the binding of
 * coupon items in two adapters. Every test opens the activity through open, which replays the
 * activity's own start method into an intent. Each test then acts on views and calls settle after
 * every action before it asserts. History is checked two ways: as child views of the history
 * layout and as the KEY_SEARCH_HISTORY string in the LauncherModel cache.
 */
package com.norvilix.nicestore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.boutique.BoutiqueFragmentTest;
import com.norvilix.nicestore.category.CategoryFragmentTest;
import com.norvilix.nicestore.goodstheme.GoodsThemeActivityTest;
import com.norvilix.nicestore.merchandisesearch.MerchandiseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.Consumer;

public class SearchFragmentTest extends AppTestBase {

    /** Opens SearchActivity with the intent its start method builds. */
    private static Activity open(Consumer<Context> start) throws Exception {
        Intent intent = GoodsThemeActivityTest.started(start);
        // setup takes the activity through create, start and resume before settle, so each test
        // begins on a resumed screen.
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle(800);
        return search;
    }

    @Test
    public void keywordSearchPagesKeepsHistoryAndHotTagsSearch() throws Exception {
        Activity search = open(c -> SearchActivity.start(c, "hm1"));
        ViewGroup hot = search.findViewById(R.id.ly_search_hot);
        ViewGroup history = search.findViewById(R.id.ly_search_history);
        // Five hot tags are shown on the first screen, and the history layout starts with no tags.
        assertEquals(5, hot.getChildCount());
        assertEquals(0, history.getChildCount());

        EditText input = search.findViewById(R.id.searchEditText);
        // The padded text checks trimming: the stored history below records it as 2024, without
        // the spaces.
        input.setText("  2024 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(800);
        RecyclerView list = search.findViewById(R.id.searchList);
        // One page holds ten items, and each scroll to the end loads the next ten. Two scrolls
        // therefore give 10 + 10 + 10 = 30, and a third finds no more and shows the end-of-list
        // toast.
        assertEquals(10, list.getAdapter().getItemCount());
        // The loading shown for the search is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Once results are shown, the history panel is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ly_history).getVisibility());
        BoutiqueFragmentTest.scrollToEnd(list);
        BoutiqueFragmentTest.scrollToEnd(list);
        assertEquals(30, list.getAdapter().getItemCount());
        BoutiqueFragmentTest.scrollToEnd(list);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        // Hot tag 2 puts its word into the box and searches it. The new word goes to the front, so
        // the stored string lists the newest word first, joined by two commas: 口红 then 2024.
        hot.getChildAt(2).performClick();
        settle(800);
        assertEquals("口红", input.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, history.getChildCount());
        assertEquals("口红", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("口红,,2024", LauncherModel.getInstance().getCache().getString("KEY_SEARCH_HISTORY", ""));

        // A tapped history tag searches again; a search with no match says so.
        history.getChildAt(1).performClick();
        settle(800);
        assertEquals("2024", input.getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
        input.setText("不存在的商品");
        search.findViewById(R.id.btn_search_search).performClick();
        settle(800);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_search).getVisibility());

        // The delete button empties both the tag views and the stored string. The default of x
        // makes the assertion fail if the key were removed instead of being set to empty.
        search.findViewById(R.id.btn_search_delete).performClick();
        assertEquals(0, history.getChildCount());
        assertEquals("", LauncherModel.getInstance().getCache().getString("KEY_SEARCH_HISTORY", "x"));
    }

    @Test
    public void historyKeepsFiveNewestWithoutRepeatsAndSortButtonsToggle() throws Exception {
        Activity search = open(c -> SearchActivity.start(c, "hm1"));
        EditText input = search.findViewById(R.id.searchEditText);
        // a repeated word keeps its place, a blank one is not searched, the sixth drops the oldest
        for (String word : new String[]{"连衣裙", "卫衣", "绿茶", "口红", "耳机", "卫衣", "  ", "美食"}) {
            input.setText(word);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(300);
        }
        // Trace, newest first: after 耳机 the list is 耳机, 口红, 绿茶, 卫衣, 连衣裙. The repeated 卫衣 leaves
        // that order alone and the blank entry adds nothing. 美食 then goes in front, and 连衣裙, the
        // oldest, is dropped to keep five.
        assertEquals("美食,,耳机,,口红,,绿茶,,卫衣", LauncherModel.getInstance().getCache().getString("KEY_SEARCH_HISTORY", ""));
        assertEquals(5, ((ViewGroup) search.findViewById(R.id.ly_search_history)).getChildCount());

        RecyclerView list = search.findViewById(R.id.searchList);
        // Each entry is the title the first row must contain after the button at the same index is
        // tapped. couponBtn appears twice because a second tap reverses the price order.
        String[] firsts = {"品牌饼干", "好物蜂蜜", "源头绿茶", "源头坚果礼盒"};
        int[] buttons = {R.id.couponBtn, R.id.couponBtn, R.id.salesVolume, R.id.comprehensiveBtn};
        for (int i = 0; i < buttons.length; i++) {
            // price up, price down, sales down, then the order as listed
            search.findViewById(buttons[i]).performClick();
            settle(500);
            assertTrue(CategoryFragmentTest.title(list, 0).contains(firsts[i]));
        }
    }

    @Test
    public void propertySearchStaysInItsCategoryAndSorts() throws Exception {
        // Started with the extra arguments, the search for 2024 returns six items. One page holds
        // them all, so the end toast appears on the first scroll.
        Activity search = open(c -> SearchActivity.start(c, "2024", 1, "1003", ""));
        RecyclerView list = search.findViewById(R.id.searchList);
        assertEquals(6, list.getAdapter().getItemCount());

        // The first sales tap sorts by sales, highest first.
        search.findViewById(R.id.salesVolume).performClick();
        settle(800);
        assertTrue(CategoryFragmentTest.title(list, 0).endsWith("源头绿茶 2024新款美食"));
        BoutiqueFragmentTest.scrollToEnd(list);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        // 优选咖啡豆 is a self-run item (userType 2).
        for (int i = 0; i < 6; i++) {
            if (CategoryFragmentTest.title(list, i).endsWith("优选咖啡豆 2024新款美食")) {
                // Only the row whose title ends with that item is clicked. The started intent must
                // name the self-run detail page and carry the item's numIid.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(AutarkyMerchandiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600000015015", detail.getStringExtra("numIid"));
    }

    @Test
    public void aFailedPageEndsLoadingAndIsAskedForAgain() throws Exception {
        Activity search = open(c -> SearchActivity.start(c, "2024", 1, "", ""));
        RecyclerView list = search.findViewById(R.id.searchList);
        assertEquals(10, list.getAdapter().getItemCount());
        // The server property points at port 1 on the local host only while the next page is
        // requested, so that request fails. It is restored before the following scroll.
        String server = System.getProperty("nicestore.server");
        System.setProperty("nicestore.server", "http://127.0.0.1:1");
        BoutiqueFragmentTest.scrollToEnd(list);
        System.setProperty("nicestore.server", server);
        // Scrolling up and back to the end asks for the page again. The count of 20 holds only if
        // the failed request ended its loading state and the same page was fetched anew.
        list.scrollBy(0, -500);
        BoutiqueFragmentTest.scrollToEnd(list);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void couponItemWithoutPriceBindsInSearchAndThemeLists() throws Exception {
        Activity search = open(c -> SearchActivity.start(c, "hm1"));
        // The item has a title, a picture and coupon text, but no price.
        MerchandiseInfo item = new MerchandiseInfo();
        item.setTitle("好物");
        item.setPictUrl("//img.example/a.jpg");
        item.setCouponInfo("减5元");
        MerchandiseAdapter adapter = new MerchandiseAdapter(search);
        adapter.setMerchandiseList(Collections.singletonList(item));
        MerchandiseAdapter.MerchandiseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(search), 0);
        adapter.onBindViewHolder(row, 0);
        // The search row turns the coupon text into an amount followed by 券. The theme card shows
        // the currency sign with nothing after it.
        assertEquals("5元券", text(row.itemView, R.id.merchandiseCoupon));
        com.norvilix.nicestore.home.adapter.MerchandiseAdapter themeAdapter =
                new com.norvilix.nicestore.home.adapter.MerchandiseAdapter(search);
        themeAdapter.setMerchandises(Collections.singletonList(item));
        com.norvilix.nicestore.home.adapter.MerchandiseAdapter.MerchandiseHolder card =
                themeAdapter.onCreateViewHolder(new FrameLayout(search), 0);
        themeAdapter.onBindViewHolder(card, 0);
        assertEquals("￥", text(card.itemView, R.id.discountedPrice));
    }
}
