/*
 * Opens the Alipay binding screen and carries one flag through it. The static start helpers put
 * the withdraw flag into the launch intent, and initData reads it back. initFragments hands the
 * flag to a new BindAlipayFragment, builds the verify-code and bind presenters around that
 * fragment, then adds it to the content container. needWithdraw must already be read when
 * initFragments runs, otherwise the fragment gets the default false.
 */
package com.norvilix.nicestore.bindalipay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.verifycode.VerifyCodePresenterImpl;

/**
 * 绑定支付宝界面
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;

    /**
     * Defaults need2Withdraw to false, so a successful bind returns to the home screen instead of
     * opening withdrawal.
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean need2Withdraw) {
        Intent intent = new Intent(context, BindAlipayActivity.class);
        // The extra key must match the one read in initData, or the flag silently falls back to
        // false.
        intent.putExtra("need2Withdraw", need2Withdraw);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        titleView.setText("绑定支付宝账号");
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getTrackPageName() {
        return "绑定支付宝";
    }

    /**
     * Stays false until initData copies the intent extra into it.
     */
    private boolean needWithdraw;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra yields false, the same as launching through start(context).
        needWithdraw = intent.getBooleanExtra("need2Withdraw", false);
    }

    @Override
    protected void initFragments() {
        BindAlipayFragment fragment = new BindAlipayFragment();
        fragment.setNeedWithdraw(needWithdraw);
        // Neither presenter is kept here; BindAlipayPresenterImpl's constructor registers itself
        // on the fragment through setPresenter.
        new VerifyCodePresenterImpl(fragment);
        new BindAlipayPresenterImpl(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the top back view has this listener, so any click closes the screen.
        finish();
    }
}
