/*
 * Checks that NoScrollViewPager keeps the chosen page in view across layouts. It covers the first
 * layout, a width change such as a rotation, and detaching and reattaching with a page set before
 * the next layout. A three-page adapter tags each page view with its position. layout forces an
 * exact size, and shown reads which tagged page sits at the current scroll position.
 */
package com.norvilix.nicestore.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norvilix.nicestore.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoScrollViewPagerTest extends AppTestBase {

    @Test
    public void pagerShowsTheChosenPageAfterAResizeAndAFirstLayout() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NoScrollViewPager pager = new NoScrollViewPager(page);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View item = new View(container.getContext());
                item.setTag(position);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        page.setContentView(pager);
        // Pages sit side by side one width apart. At width 720, page 2 has its left edge at 1440,
        // so the pager must scroll to 1440.
        layout(pager, 720);
        pager.setCurrentItem(2);
        layout(pager, 720);
        assertEquals(2, shown(pager));
        // e.g. a rotation
        layout(pager, 360);
        // At 360 wide, page 2 starts at 720, so the scroll has to follow the new width.
        assertEquals(2, shown(pager));

        // attached again, the page is chosen before the next first layout
        page.setContentView(new View(page));
        page.setContentView(pager);
        pager.setCurrentItem(0);
        layout(pager, 360);
        assertEquals(0, shown(pager));
    }

    /**
     * Measures with an exact width and a fixed height of 400, then places the view at the origin
     * with that size.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 400);
    }

    /** The page whose left edge is at the pager's scroll position, or -1. */
    private static int shown(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (int) pager.getChildAt(i).getTag();
            }
        }
        return -1;
    }
}
