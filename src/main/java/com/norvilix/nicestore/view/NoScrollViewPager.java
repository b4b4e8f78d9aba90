package com.norvilix.nicestore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean allowScroll = false;


    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only setCurrentItem and layout open this gate, so no drag or fling can move the pages.
        if (allowScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the current page in place when the width changes.
        allowScroll = true;
        super.onSizeChanged(w, h, oldw, oldh);
        allowScroll = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first layout scrolls to a page chosen before it.
        allowScroll = true;
        super.onLayout(changed, l, t, r, b);
        allowScroll = false;
    }

    @Override
    public void setCurrentItem(int item) {
        allowScroll = true;
        super.setCurrentItem(item, false);
        allowScroll = false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        allowScroll = true;
        // smoothScroll is ignored; every page change is an instant jump.
        super.setCurrentItem(item, false);
        allowScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Neither touch method consumes events, so touches reach children and parents.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
