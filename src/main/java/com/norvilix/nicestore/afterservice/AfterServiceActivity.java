/*
 * Hosts the refund/after-sales screen. start passes the order's trade id and amount as intent
 * extras. initData reads them back, hands them to a new RefundFragment, binds a
 * RefundPresenterImpl to it and adds it to the content container. The top bar's back control
 * closes the screen.
 */
package com.norvilix.nicestore.afterservice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;

/**
 * 售后服务
 */
public class AfterServiceActivity extends BaseActivity implements View.OnClickListener {

    /** 标题 */
    private TextView titleView;
    /** 返回 */
    private View backButton;
    
    /**
     * The extra keys "tradeId" and "moneyContent" must match the keys initData reads.
     */
    public static void start(Context context, String tradeId,String money) {
        Intent intent = new Intent(context, AfterServiceActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("moneyContent", money);
        context.startActivity(intent);
    }

    @Override
    protected String getTrackPageName() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.topBack);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.topTitle);
        titleView.setText("退款/售后");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String tradeId = intent.getStringExtra("tradeId");
        String money = intent.getStringExtra("moneyContent");
        // Both values are set before the fragment is added, because its initViews shows the amount
        // as soon as its views are built.
        RefundFragment refundFragment = new RefundFragment();
        refundFragment.setTradeId(tradeId);
        refundFragment.setMoneyContent(money);
        // presenter 在构造时与 fragment 互相绑定
        new RefundPresenterImpl(refundFragment);

        // The presenter is bound before this commit because the fragment's initData requests
        // reasons only when it already has a presenter.
        getSupportFragmentManager().beginTransaction().add(R.id.content, refundFragment).commit();
    }

    @Override
    public void onClick(View view) {
        // Only the back control registers this listener, so any click closes the screen.
        finish();
    }
}
