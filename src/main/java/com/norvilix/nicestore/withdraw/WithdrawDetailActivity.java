/*
 * Shows the details of one withdrawal under a title bar, passing the record the screen was started
 * with to a fragment that displays it.
 */
package com.norvilix.nicestore.withdraw;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.WithdrawStatusInfo;

public class WithdrawDetailActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;

    public static void start(Context context, WithdrawStatusInfo statusInfo) {
        Intent intent = new Intent(context, WithdrawDetailActivity.class);
        // The record is stored under the key that initFragments reads back.
        intent.putExtra("withdrawStatusInfo", statusInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        titleView.setText("提现详情");
    }

    @Override
    protected void initFragments() {
        // Without the extra this is null, and the fragment receives null.
        WithdrawStatusInfo statusInfo = (WithdrawStatusInfo) getIntent().getSerializableExtra("withdrawStatusInfo");
        WithdrawDetailFragment fragment = new WithdrawDetailFragment();
        // The record is set before the transaction is committed, so it is in place before the
        // fragment is attached.
        fragment.setStatusInfo(statusInfo);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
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
    public void onClick(View v) {
        // Only the back view uses this listener, so any click closes the screen.
        finish();
    }
}
