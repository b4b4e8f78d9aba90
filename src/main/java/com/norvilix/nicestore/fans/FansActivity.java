/*
 * Hosts the team list screen. It uses a generic top-bar-plus-content layout, sets a fixed title,
 * and adds a FansFragment to the content container. An InviteUserPresenter is built around that
 * fragment but not kept here; the fragment loads data only after setPresenter has given it a
 * presenter.
 */
package com.norvilix.nicestore.fans;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.inviteuser.InviteUserPresenter;

public class FansActivity extends BaseActivity implements View.OnClickListener {

    private View topBack;
    private TextView titleView;

    public static void start(Context context) {
        Intent intent = new Intent(context, FansActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
    }

    @Override
    protected void initViews() {
        topBack = findViewById(R.id.topBack);
        topBack.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        // getTrackPageName returns the same text.
        titleView.setText("我的战队");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initFragments() {
        FansFragment fragment = new FansFragment();
        // The presenter is constructed with the fragment before the transaction commits.
        new InviteUserPresenter(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        // Only the back view registers this listener, so any click here finishes the screen.
        finish();
    }

    @Override
    protected String getTrackPageName() {
        return "我的战队";
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
