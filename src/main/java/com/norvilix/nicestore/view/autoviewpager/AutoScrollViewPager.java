/*
 * Drives a ViewPager with a main-thread Handler that reposts scrollTask every INTERVAL ms, and the
 * touch, attach and detach callbacks cancel or restart that post. setAdapter registers a
 * DataSetObserver, so both a new adapter and a data change re-centre the current item through
 * moveToMiddle and middleItem. These read AutoPagerAdapter's real count and LOOP_TIMES. autoScroll
 * is set only by startAutoScroll and never cleared, and it decides whether touches and reattaching
 * restart the task.
 */
package com.norvilix.nicestore.view.autoviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every INTERVAL ms once startAutoScroll is called. With
 * an AutoPagerAdapter it starts in the middle of the adapter's rounds, so it loops both ways.
 * Turning pauses while a finger is down and while the pager is off the window.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 3000;

    /**
     * Bound to the main looper, so scrollTask runs on the UI thread where setCurrentItem may be
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With one page or none the task changes nothing but still reposts itself, so turning
            // starts once more pages arrive.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Example: 3 real pages give 3000 items; from item 2999 next is 3000, real page 0,
                // so the pager jumps to middleItem 1500 without animation.
                if (next >= adapter.getCount()) {
                    // The end is reached: jump back to the same real page in the middle round, or
                    // to the first page of a plain adapter.
                    setCurrentItem(adapter instanceof AutoPagerAdapter ? middleItem(next) : 0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            // Reposting itself keeps the cycle going until a removeCallbacks cancels it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Re-centres after notifyDataSetChanged; moveToMiddle only acts while the current item
            // is still in the first round.
            moveToMiddle();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing any pending run first keeps repeated calls from queuing two tasks, which would
        // turn pages twice per interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        if (old != null) {
            // Unregistering keeps a replaced adapter's data changes from moving this pager.
            old.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Runs after super.setAdapter, so getAdapter and getCurrentItem already refer to the new
        // adapter.
        moveToMiddle();
    }

    // The item in the middle round that shows the same real page as item.
    private int middleItem(int item) {
        AutoPagerAdapter adapter = (AutoPagerAdapter) getAdapter();
        int realCount = adapter.getRealCount();
        // Example: 4 real pages and item 7 give 4 * 500 + 3 = 2003. The cast holds only because
        // callers check for an AutoPagerAdapter first.
        return realCount * (AutoPagerAdapter.LOOP_TIMES / 2) + adapter.getRealPosition(item);
    }

    // Moves from the first round to the middle one, so that the pager can also go backwards.
    private void moveToMiddle() {
        if (getAdapter() instanceof AutoPagerAdapter) {
            AutoPagerAdapter adapter = (AutoPagerAdapter) getAdapter();
            // With 4 real pages only items 0 to 3 are moved; an item already past the first round
            // is left where it is.
            if (adapter.getRealCount() > 1 && getCurrentItem() < adapter.getRealCount()) {
                setCurrentItem(middleItem(getCurrentItem()), false);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without startAutoScroll no task is ever posted, so touches leave the handler alone.
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger going down cancels the pending turn, so the page does not move under
                // it.
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                // Lifting the finger starts a full new interval rather than resuming the old one.
                handler.postDelayed(scrollTask, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            // Restarts the cycle, because onDetachedFromWindow removed the task.
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting while detached, so the view is not turned while it is off the window.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
