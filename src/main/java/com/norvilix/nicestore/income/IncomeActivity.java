/*
 * Shows the income detail screen. It fills the shared top bar, where back closes the activity and
 * a visible FAQ button opens a web page, and it places an IncomeFragment in the content area. The
 * fragment's presenter is created and bound before the fragment transaction is committed, so
 * setPresenter has already run when the fragment is added.
 */
package com.norvilix.nicestore.income;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.webview.NiceStoreWebView;

public class IncomeActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;
    private View faqView;

    /**
     * Takes no arguments, so the screen always opens with the fragment's default query.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, IncomeActivity.class));
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        titleView.setText("收益明细");

        faqView = findViewById(R.id.btn_top_faq);
        faqView.setVisibility(View.VISIBLE);
        faqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NiceStoreWebView.start(IncomeActivity.this,"https://h5.shop.example/incomeFAQ");
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
    }

    @Override
    protected void initFragments() {
        IncomeFragment fragment = new IncomeFragment();
        // presenter 在构造时绑定到 fragment
        new IncomePresenterImpl(fragment);
        // The fragment goes into the layout's R.id.content container.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content, fragment)
                .commit();
    }

    /**
     * Only backView registers this activity as its listener, so any click that arrives here closes
     * the screen. The FAQ button has its own listener.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected String getTrackPageName() {
        return "收益明细页";
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
