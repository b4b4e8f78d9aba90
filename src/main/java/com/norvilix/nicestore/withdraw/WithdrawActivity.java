/*
 * Hosts the withdrawal screen: a title bar over a fragment that does the work, which is wired to
 * its two presenters when it is created.
 */
package com.norvilix.nicestore.withdraw;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.inviteuser.InviteUserPresenter;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        // If this screen is already in the task, the activities above it are closed and that
        // instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        titleView.setText("提现");
    }

    @Override
    protected void initFragments() {
        WithdrawFragment withdrawFragment = new WithdrawFragment();
        // Both presenters are handed the fragment before it is added, so the wiring is in place
        // before the fragment is shown.
        new WithdrawPresenter(withdrawFragment);
        new InviteUserPresenter(withdrawFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, withdrawFragment).commit();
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
        return "提现界面";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so any click closes the screen.
        finish();
    }

}
