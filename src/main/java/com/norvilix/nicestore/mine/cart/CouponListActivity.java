/*
 * Shows the merchandise list handed over by CartCouponActivity. start puts the list in the Intent
 * under "KEY_DATA_EXTRA", and only when it is not empty. initData reads the list back through
 * loadIntentData, scales each commission rate by 100, and then gives the list to a
 * CouponListAdapter in a vertical RecyclerView. If the extra is missing, the screen stays empty.
 * The back button closes the screen, and the FAQ button opens a page in NiceStoreWebView.
 */
package com.norvilix.nicestore.mine.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.BaseLinearLayoutManager;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    private CouponListAdapter adapter;
    private BaseLinearLayoutManager layoutManager;
    /**
     * Never null after loadIntentData: either a new empty list or the list taken from the extras.
     */
    private List<MerchandiseInfo> merchandiseList;

    private RecyclerView recyclerView;
    private View backButton;
    private View faqButton;

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.rv_coupon_list);
        backButton = findViewById(R.id.btn_coupon_back);
        backButton.setOnClickListener(this);
        faqButton = findViewById(R.id.btn_coupon_faq);
        faqButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before the adapter is created, because the adapter is handed merchandiseList
        // right after.
        loadIntentData();
        layoutManager = new BaseLinearLayoutManager(activityContext,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that changes to its contents will not change its own size.
        recyclerView.setHasFixedSize(true);
        adapter = new CouponListAdapter(activityContext);
        adapter.setMerchandises(merchandiseList);
        recyclerView.setAdapter(adapter);
    }

    private void loadIntentData() {
        // The default when no extra was passed, for example when start received an empty list.
        merchandiseList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("KEY_DATA_EXTRA")) {
            // Unchecked cast. The extra must hold a serialized list of MerchandiseInfo, or
            // iterating it will fail.
            merchandiseList = (ArrayList<MerchandiseInfo>) bundle
                    .getSerializable("KEY_DATA_EXTRA");

            for(MerchandiseInfo info : merchandiseList){
                // Turns the rate into a percentage string in place on each item. For example,
                // "0.5" becomes 50.0 and is stored as "50.0". A null or non-numeric rate throws
                // from parseDouble.
                double proportion = Double.parseDouble(info.getCommissionRate()) * 100.0;
                info.setCommissionRate(""+proportion);
            }
        }
    }

    /**
     * Throws NullPointerException on a null list. The cast to Serializable succeeds only if the
     * list's class implements it, as ArrayList does.
     */
    public static void start(Context context, List<MerchandiseInfo> merchandises) {
        Intent intent = new Intent();
        intent.setClass(context, CouponListActivity.class);
        if (merchandises.size() > 0)
            intent.putExtra("KEY_DATA_EXTRA", (Serializable) merchandises);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_coupon_back:
                finish();
                break;
            case R.id.btn_coupon_faq:
                NiceStoreWebView.start(activityContext, "https://h5.mall.example/soFAQ");
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTrackPageName() {
        return "\u4f18\u60e0\u5238\u5546\u54c1\u5217\u8868";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void initFragments() {
    }

}
