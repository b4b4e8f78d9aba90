package com.norvilix.nicestore.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norvilix.nicestore.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NoScrollViewPagerTest extends AppTestBase {

    @Test
    public void pagerShowsTheChosenPageAfterItsFirstLayoutAndAResize() {
        NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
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
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(2);
        layout(pager, 720);
        assertEquals(1440, pager.getScrollX());
        // e.g. a rotation
        layout(pager, 360);
        assertEquals(720, pager.getScrollX());
    }

    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 400);
    }
}
