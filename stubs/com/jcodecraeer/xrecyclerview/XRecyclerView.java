// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, the project's modified build), which no
// registry serves. A plain RecyclerView that calls onRefresh on a pull down at the top and
// onLoadMore when the last item comes into view; it draws no refresh header or load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Span size of the item at an adapter position, applied to a GridLayoutManager.
     */
    public interface SpanSizeLookupListener {
        int getSpanSize(int position);
    }

    // Finger travel (dp) past the top that counts as a pull to refresh.
    private static final float PULL_DISTANCE_DP = 60;

    private LoadingListener loadingListener;
    private SpanSizeLookupListener spanSizeLookupListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    // Y where the finger was while the list sat at its top, or NaN when not pulling.
    private float pullStartY = Float.NaN;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setSpanSizeLookupListener(SpanSizeLookupListener listener) {
        spanSizeLookupListener = listener;
        applySpanSizeLookup(getLayoutManager());
    }

    /** Background colour of the refresh header; the stand-in draws no header. */
    public void setHeadLayoutBgColor(int color) {
    }

    /** Text colour of the refresh header; the stand-in draws no header. */
    public void setHeadTextColor(int color) {
    }

    /** Ends the load-more state. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Ends the refresh state. */
    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpanSizeLookup(layout);
    }

    private void applySpanSizeLookup(LayoutManager layout) {
        if (spanSizeLookupListener != null && layout instanceof GridLayoutManager) {
            final SpanSizeLookupListener listener = spanSizeLookupListener;
            ((GridLayoutManager) layout).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return listener.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked before RecyclerView handles the event, so a refresh starts before the scroll
        // state goes idle and no load-more fires for the same gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (canScrollVertically(-1)) {
                    pullStartY = Float.NaN;
                } else if (Float.isNaN(pullStartY)) {
                    pullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - pullStartY;
                pullStartY = Float.NaN;
                if (pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                        && pullRefreshEnabled && loadingListener != null && !refreshing) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = Float.NaN;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    private void loadMoreIfAtEnd() {
        if (loadingListener == null || loadingMore || refreshing || getAdapter() == null) {
            return;
        }
        int itemCount = getAdapter().getItemCount();
        int lastVisible = -1;
        for (int i = 0; i < getChildCount(); i++) {
            lastVisible = Math.max(lastVisible, getChildAdapterPosition(getChildAt(i)));
        }
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
