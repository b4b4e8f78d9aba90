/*
 * Wraps RecyclerView so that every constructor installs a CoverFlowLayoutManger, and forwards
 * selection queries and the selection listener to it.
 */
package com.norvilix.nicestore.view.flowrecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that shows its cards as a cover flow through its own CoverFlowLayoutManger.
 */
public class FlowRecyclerView extends RecyclerView {

    public FlowRecyclerView(Context context) {
        super(context);
        init();
    }

    public FlowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by all three constructors, so a view inflated from XML also gets the cover flow
     * layout.
     */
    private void init() {
        setLayoutManager(new CoverFlowLayoutManger());
    }

    public CoverFlowLayoutManger getCoverFlowLayoutManager() {
        // Relies on the manager set in init still being in place; the cast fails if another layout
        // manager was set later.
        return (CoverFlowLayoutManger) getLayoutManager();
    }

    /**
     * The position of the card in the middle.
     */
    public int getSelectedPos() {
        return getCoverFlowLayoutManager().getSelectedPos();
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected onSelected) {
        getCoverFlowLayoutManager().setOnSelectedListener(onSelected);
    }
}
