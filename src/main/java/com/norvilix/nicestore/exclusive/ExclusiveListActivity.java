/*
 * Shows a paged two-column list of merchandise fetched with GET requests that carry a page number.
 * initViews() creates the item list and finds the list view, then initData() sets up the title
 * bar, grid and adapter and asks for the first page. Each response arrives in onSuccess() or
 * onFailure(): page 1 replaces the list, later pages append, and a page that does not arrive steps
 * pageNo back so it is asked for again.
 */
package com.norvilix.nicestore.exclusive;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.ExclusiveRequestInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExclusiveListActivity extends BaseActivity implements XRecyclerView.LoadingListener,ResponseCallback<ExclusiveRequestInfo> {

    private XRecyclerView recyclerView;
    private ExclusiveAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter; onSuccess() clears or extends it and then notifies the
     * adapter.
     */
    private List<MerchandiseInfo> items;
    /**
     * Pages are 1-based. onRefresh() resets this to 1 and onLoadMore() increments it before requesting.
     */
    private int pageNo = 1;

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initViews() {
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_exclusive_list);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.topTitle)).setText(R.string.exclusive_title);
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ExclusiveAdapter(this);
        adapter.setMerchandises(items);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // The first row spans the full width; the rest are laid out two per row.
        recyclerView.setSpanSizeLookupListener(new XRecyclerView.SpanSizeLookupListener() {
            @Override
            public int getSpanSize(int position) {
                return position == 0?layoutManager.getSpanCount():1;
            }
        });

        // The first request uses pageNo 1, so its onSuccess() clears the list before adding.
        loadPage();

    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getTrackPageName() {
        return "0元购列表";
    }

    public static void start(Context context ) {

        Intent intent = new Intent();
        intent.setClass(context, ExclusiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exclusive_list;
    }

    private void loadPage(){

        Map<String,String> map = new HashMap<>();
        // The page number is sent as a decimal string, e.g. pageNo 3 becomes "3".
        map.put("pageNo",pageNo+"");

        ApiClient.getInstance().get("https://api.mall.example/api/front/v1/item/newPeople",
                map,this);

    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadPage();

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so loadPage() asks for the next page; onSuccess() or
        // onFailure() undo this when that page does not arrive.
        pageNo++;
        loadPage();

    }

    @Override
    public Class<ExclusiveRequestInfo> getResponseClass() {
        return ExclusiveRequestInfo.class;
    }

    @Override
    public void onSuccess(ExclusiveRequestInfo response) {

        if(response != null && response.isRequestSuccess() && response.data != null){

            // Page 1 replaces the list instead of appending, so a refresh or first load does not
            // repeat earlier rows.
            if(pageNo == 1){
                items.clear();
            }

            items.addAll(response.data);
            adapter.notifyDataSetChanged();
            // loadMoreComplete() is called in both branches and in onFailure(), so the load-more
            // indicator is stopped on every path.
            recyclerView.loadMoreComplete();
        } else {
            // The page was not loaded: the next load-more asks for it again.
            pageNo--;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
        // Example: a load-more for page 3 fails, pageNo drops back to 2, and the next load-more
        // asks for 3 again. If the first page fails, pageNo becomes 0 and the next load-more
        // requests page 1, which clears the list before adding.
        pageNo--;
        recyclerView.loadMoreComplete();
    }
}
