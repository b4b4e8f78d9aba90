/*
 * Shows a horizontal swipe guide built from a GuidePage list, one page at a time, with a circle
 * indicator tracking the current page. initViews builds the list, sets up the RecyclerView with a
 * snapping horizontal layout and the adapter, then sizes the indicator. initData needs
 * recyclerView, layoutManager and adapter already set. It adds a scroll listener that moves the
 * indicator and hides it on the last page.
 */
package com.norvilix.nicestore.guide;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.BaseLinearLayoutManager;
import com.norvilix.nicestore.view.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private BaseLinearLayoutManager layoutManager;
    private CircleIndicator indicator;
    private FirstGuideAdapter adapter;
    private List<GuidePage> guideItems;

    @Override
    protected String getTrackPageName() {
        return "首次打开引导页";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_guide;
    }

    @Override
    protected void initViews() {
        // Must run before the adapter is created, because the adapter keeps this list reference.
        initList();
        recyclerView = findViewById(R.id.rv_first_guide);
        layoutManager = new BaseLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper settles each drag or fling on one whole page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new FirstGuideAdapter(this, guideItems);
        recyclerView.setAdapter(adapter);
        indicator = findViewById(R.id.view_first_guide_indicator);
        indicator.setUpLimit(10);
        // The indicator is sized from the adapter's item count and starts at page 0.
        indicator.initPages(adapter.getItemCount(), 0);
    }

    private void initList() {
        guideItems = new ArrayList<>();
    }

    @Override
    protected void initData() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the last visible item, so midway between pages 1 and 2 this already
                // reports 2.
                int position = layoutManager.findLastVisibleItemPosition();
                // The final page (count - 1) carries the adapter's action button, so the indicator
                // is hidden there and shown again on any earlier page.
                if (position == adapter.getItemCount() - 1) {
                    indicator.setVisibility(View.GONE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                }
                indicator.setCurrentPage(position);
            }
        });
    }

    @Override
    protected void initFragments() {

    }

}
