/*
 * Shows the user's notification messages in a vertical list. initViews sets up the title bar and
 * RecyclerView, and initData fetches the list from the server through PushListCallback. This
 * activity receives the result as the PushListListener and hands the items to PushListAdapter. The
 * adapter sends each clicked message to PushHelper.handleAction.
 */
package com.norvilix.nicestore.push;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.BaseLinearLayoutManager;
import com.norvilix.nicestore.bean.PushListInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.PushListCallback;

/**
 * 推送列表
 */
public class PushListActivity extends BaseActivity implements PushListCallback.PushListListener {
    private Context context;
    private RecyclerView recyclerView;
    private PushListAdapter adapter;
    private BaseLinearLayoutManager layoutManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PushListActivity.class));
    }

    @Override
    protected String getTrackPageName() {
        return "推送列表页";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_list;
    }

    @Override
    protected void initViews() {
        // Must be assigned before initRecyclerView, which builds the layout manager and adapter
        // from it.
        context = this;
        ((TextView) findViewById(R.id.topTitle)).setText(R.string.push_title);
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initData() {
        requestPushList();
    }

    private void requestPushList() {
        // The request carries no parameters, and the callback is built with this activity as its
        // listener.
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1.1/user/notifyMessage/list", null, new PushListCallback(this));
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_push);
        layoutManager = new BaseLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that adapter content changes do not change its own size,
        // so it need not re-measure on updates.
        recyclerView.setHasFixedSize(true);
        adapter = new PushListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSuccess(PushListInfo pushInfo) {
        adapter.setItems(pushInfo.getData());
        // The empty-state layout is shown when the returned list has no items and hidden
        // otherwise.
        if (pushInfo.getData().size() > 0) {
            findViewById(R.id.ly_push_empty).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ly_push_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // On error the empty state is shown, but the adapter keeps whatever items it already had.
        findViewById(R.id.ly_push_empty).setVisibility(View.VISIBLE);
    }
}
