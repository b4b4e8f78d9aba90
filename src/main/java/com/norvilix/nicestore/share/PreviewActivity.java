/*
 * A full-screen, horizontally paged viewer for a list of image strings handed over in the intent,
 * opening at a given page. initViews reads the extras first, then builds a snapping horizontal
 * RecyclerView over that list and keeps a page indicator in step with the first visible item as
 * the user scrolls. A tap on any page arrives as a PreviewClickEvent on the event bus and closes
 * the screen with a fade, just as the back key does. The activity registers on the bus while
 * building its views and unregisters in onDestroy.
 */
package com.norvilix.nicestore.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.BaseLinearLayoutManager;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.view.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片预览
 */
public class PreviewActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BaseLinearLayoutManager layoutManager;
    private PreviewAdapter adapter;
    private CircleIndicator indicator;

    /**
     * parseIntent replaces this list wholesale, so the adapter must be created after that call to
     * see the passed list.
     */
    private List<String> imageList = new ArrayList<>();
    private int previewIndex = 0;
    /**
     * The page the indicator currently shows. onScrolled updates the indicator only when the first
     * visible position differs from this value.
     */
    private int currentIndex = 0;


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        EventBusHelper.register(this);

        parseIntent();

        recyclerView = findViewById(R.id.rv_preview);
        layoutManager = new BaseLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snaps each fling or drag to a single page, so the horizontal list behaves like a pager.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new PreviewAdapter(this, imageList);
        recyclerView.setAdapter(adapter);

        indicator = findViewById(R.id.view_preview_indicator);
        indicator.setUpLimit(10);
        indicator.initPages(adapter.getItemCount(), 0);

        // Deferred until after the first layout, when the list has items to scroll to. The
        // indicator and currentIndex are set to the same page, so onScrolled does not change them
        // again for that page.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(previewIndex);
                indicator.setCurrentPage(previewIndex);
                currentIndex = previewIndex;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible item is the left-hand page. A forward swipe therefore moves
                // the indicator only once the old page has fully left the screen, while a backward
                // swipe moves it as soon as the earlier page peeks in.
                int visibleIndex = layoutManager.findFirstVisibleItemPosition();
                if (currentIndex != visibleIndex) {
                    currentIndex = visibleIndex;
                    indicator.setCurrentPage(currentIndex);
                }
            }
        });
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected String getTrackPageName() {
        return "图片浏览界面";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * These keys must match the ones parseIntent reads; previewNum becomes the starting page.
     */
    public static void start(Context context, int previewNum, ArrayList<String> imageList) {
        Intent intent = new Intent();
        intent.setClass(context, PreviewActivity.class);
        intent.putStringArrayListExtra("KEY_BITMAP_LIST", imageList);
        intent.putExtra("KEY_PREVIEW_NUM", previewNum);
        context.startActivity(intent);
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the list stays empty and the start page stays 0. A missing list also
        // gives an empty list rather than null.
        if (bundle != null) {
            imageList = bundle.getStringArrayList("KEY_BITMAP_LIST");
            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            previewIndex = bundle.getInt("KEY_PREVIEW_NUM", 0);
        }
    }

    /**
     * Delivered on the main thread, so the activity can finish directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PreviewClickEvent event) {
        finishWithAnimation();
    }

    private void finishWithAnimation() {
        finish();
        // Gives the screen underneath no enter animation and fades this one out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initViews.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }
}
