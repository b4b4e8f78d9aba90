/*
 * Feeds a ViewPager pages that repeat. getCount multiplies the page count, and getRealPosition
 * folds any pager position back to a real page before getView builds it. destroyItem parks removed
 * views in a queue that the next instantiateItem draws from. AutoScrollViewPager reads LOOP_TIMES
 * to find the middle round.
 */
package com.norvilix.nicestore.view.autoviewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A looping pager adapter. With more than one real page it reports LOOP_TIMES rounds of the real
 * pages, and maps every pager position to its real position modulo getRealCount(). Page views
 * removed from the pager are handed back to getView as convertView.
 */
public abstract class AutoPagerAdapter extends PagerAdapter {
    /**
     * Package-private so AutoScrollViewPager can compute the middle round; with 5 real pages the
     * pager sees 5000 items.
     */
    static final int LOOP_TIMES = 1000;

    /**
     * Pool of removed page views taken in insertion order; poll returns null when it is empty, and
     * getView then receives no convertView.
     */
    private final LinkedList<View> recycledViews = new LinkedList<>();

    /**
     * The number of real pages.
     */
    public abstract int getRealCount();

    /**
     * Returns the view of the real page at position; convertView is a page view to reuse, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getRealPosition(int position) {
        int realCount = getRealCount();
        // Guards the modulo below against a division by zero when there are no pages.
        if (realCount == 0) {
            return 0;
        }
        // Example: 3 real pages and pager position 3004 give real page 1.
        return position % realCount;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // A single page is reported once, without rounds, so there is nothing to loop through.
        return realCount > 1 ? realCount * LOOP_TIMES : realCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(getRealPosition(position), recycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // A parked view may have shown any real page, so getView must rebind all of its content
        // when it is reused.
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on every data change, so no page keeps showing old data.
        return POSITION_NONE;
    }
}
