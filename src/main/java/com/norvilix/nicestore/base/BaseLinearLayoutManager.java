/*
 * LinearLayoutManager that records its scroll directions once, when it is built. It also turns off
 * predictive item animations, and it catches exceptions thrown during child layout, logging them
 * through AppLogger and printing the stack trace instead of letting them crash.
 */
package com.norvilix.nicestore.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.norvilix.nicestore.log.AppLogger;

public class BaseLinearLayoutManager extends LinearLayoutManager {

    private boolean verticalScrollable;
    private boolean horizontalScrollable;

    public BaseLinearLayoutManager(Context context) {
        super(context);
        refreshScrollFlags();
    }

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        refreshScrollFlags();
    }

    public BaseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        refreshScrollFlags();
    }

    private void refreshScrollFlags() {
        // Only the constructors call this, so a later setOrientation does not change what
        // canScrollVertically and canScrollHorizontally report.
        this.verticalScrollable = super.canScrollVertically();
        this.horizontalScrollable = super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollable;
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollable;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive item
        // animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If super throws, the exception is logged and the pass ends; whatever layout was done
        // before the throw is what stays on screen.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            AppLogger.error("BaseLinearLayoutManager", "BaseLinearLayoutManager on LayoutChildren Error");
            AppLogger.error("BaseLinearLayoutManager", e.toString());
            e.printStackTrace();
        }
    }
}
