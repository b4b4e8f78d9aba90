/*
 * Places every card from one scroll value, offset, in pixels: card i is centred when offset equals
 * i * interval. onLayoutChildren measures card 0 to fix itemWidth, itemHeight and interval, then
 * layoutItems rebuilds the visible cards from offset. scrollHorizontallyBy clamps offset and calls
 * layoutItems again. onScrollStateChanged snaps to the nearest card with smoothScrollBy on the
 * RecyclerView kept between attach and detach, and it fires the listener on the idle state after
 * that snap.
 */
package com.norvilix.nicestore.view.flowrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays the cards out in a horizontal cover flow: the selected card sits full size in the middle,
 * and its neighbours follow at INTERVAL_RATIO of a card width, scaled down and overlapped by the
 * cards nearer the middle. When scrolling stops the nearest card is moved to the middle and
 * reported to the OnSelected listener.
 */
public class CoverFlowLayoutManger extends RecyclerView.LayoutManager {
    private static final float INTERVAL_RATIO = 0.7f;
    private static final float MIN_SCALE = 0.8f;

    public interface OnSelected {
        void onItemSelected(int position);
    }

    /**
     * Set only while attached; onScrollStateChanged needs it to start the settling scroll.
     */
    private RecyclerView recyclerView;
    private OnSelected onSelectedListener;
    // Horizontal scroll distance from card 0 being in the middle.
    private int offset;
    private int itemWidth;
    private int itemHeight;
    /**
     * Pixels between the left edges of neighbouring cards, derived from itemWidth; it is 0 until
     * the first layout.
     */
    private int interval;
    /**
     * Starts at 0, so settling on card 0 never reports a selection.
     */
    private int lastSelected = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets a wrap_content FlowRecyclerView take the height of its cards.
        return true;
    }

    public void setOnSelectedListener(OnSelected onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * The position of the card nearest to the middle.
     */
    public int getSelectedPos() {
        if (interval <= 0 || getItemCount() == 0) {
            return 0;
        }
        // Example: interval 210 and offset 330 give 1.57, which rounds to card 2.
        int pos = Math.round((float) offset / interval);
        // Clamped so an offset left over after the list shrank still names an existing card.
        return Math.max(0, Math.min(pos, getItemCount() - 1));
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            // Reset so a later non-empty list starts with card 0 in the middle.
            offset = 0;
            return;
        }
        // All cards take the size of card 0.
        detachAndScrapAttachedViews(recycler);
        // Measuring needs a real child view; card 0 goes back to scrap right after, and
        // layoutItems can take it from there.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        itemHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);
        // Example: a 300 px card gives an interval of 210, so neighbouring cards overlap by 90 px.
        interval = (int) (itemWidth * INTERVAL_RATIO);
        // Keeps the scroll position across a data change, but pulls it back when the list has
        // shrunk.
        offset = Math.max(0, Math.min(offset, maxOffset(state.getItemCount())));
        layoutItems(recycler, state.getItemCount());
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stops at card 0 and at the last card; returning less than dx tells RecyclerView that the
        // edge was reached.
        int target = Math.max(0, Math.min(offset + dx, maxOffset(state.getItemCount())));
        int consumed = target - offset;
        offset = target;
        layoutItems(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state, after a drag or fling has fully stopped, is acted on.
        if (state != RecyclerView.SCROLL_STATE_IDLE || getItemCount() == 0) {
            return;
        }
        int selected = getSelectedPos();
        // Example: selected card 2, interval 210 and offset 400 give dx 20, a 20 px scroll to the
        // right.
        int dx = selected * interval - offset;
        if (dx != 0 && recyclerView != null) {
            // Settles the nearest card in the middle; the next idle state reports it.
            recyclerView.smoothScrollBy(dx, 0);
            return;
        }
        // Further idle states at the same card report nothing, so each card is reported once per
        // arrival.
        if (selected != lastSelected) {
            lastSelected = selected;
            if (onSelectedListener != null) {
                onSelectedListener.onItemSelected(selected);
            }
        }
    }

    private int maxOffset(int itemCount) {
        // Example: 5 cards and interval 210 give 840, the offset that centres card 4.
        return Math.max(0, (itemCount - 1) * interval);
    }

    private void layoutItems(RecyclerView.Recycler recycler, int itemCount) {
        // Each pass starts with nothing attached: all current views go to scrap and are added
        // again below in drawing order.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth();
        // The left edge that centres a card within the padded width.
        int centerLeft = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - itemWidth) / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;

        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            // A card counts as visible when any part of it lies between 0 and the view's width.
            int left = centerLeft + i * interval - offset;
            if (left + itemWidth > 0 && left < width) {
                visible.add(i);
            }
        }
        // Cards farther from the middle are added first, so the nearer ones are drawn over them.
        final int centerOffset = offset;
        Collections.sort(visible, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Compares how far each card's offset is from the current one, so the larger
                // distance sorts first.
                return Math.abs(b * interval - centerOffset) - Math.abs(a * interval - centerOffset);
            }
        });
        for (int position : visible) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int left = centerLeft + position * interval - offset;
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
            // Distance from the middle in intervals, capped at 1. A card half an interval away
            // gets scale 0.9, and one at a full interval or more gets MIN_SCALE.
            float distance = interval > 0 ? Math.min(1f, Math.abs(left - centerLeft) / (float) interval) : 0f;
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        // Cards scrolled out of sight go back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }
}
