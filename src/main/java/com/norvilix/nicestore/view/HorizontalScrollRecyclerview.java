/*
 * Lets a horizontally scrolling list keep sideways drags from an enclosing scrollable parent while
 * handing vertical drags back to it. The direction is judged from the raw screen distance moved
 * since the finger went down.
 */
package com.norvilix.nicestore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalScrollRecyclerview extends RecyclerView {
    private float downX;
    private float downY;

    public HorizontalScrollRecyclerview(Context context) {
        super(context);
    }

    public HorizontalScrollRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // 手指按下，记录当前x，y坐标，并允许recyclerview分发事件
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Claims the gesture at once so the parent cannot take it before the direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: 30 px sideways and 10 px down keeps the gesture here; equal distances
                // go to the parent.
                if (Math.abs(downY - ev.getRawY()) < Math.abs(downX - ev.getRawX())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }
        // Whether this list intercepts is still decided by RecyclerView itself.
        return super.onInterceptTouchEvent(ev);
    }
}
