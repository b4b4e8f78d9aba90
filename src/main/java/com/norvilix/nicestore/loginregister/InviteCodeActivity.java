/*
 * Hosts an InviteCodeFragment under a top bar with a back button. The isNeed2DoAction flag from
 * the launching intent becomes both the fragment's from-login flag and the login presenter's
 * notify-on-success setting. The activity stays registered with ActivityStack from initData until
 * onDestroy.
 */
package com.norvilix.nicestore.loginregister;

import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.inviteuser.LoginPresenterImpl;
import com.norvilix.nicestore.util2.ActivityStack;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;
    private boolean needAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        titleView.setText("邀请码");
    }

    @Override
    protected void initData() {
        // needAction is filled only here, so initFragments passes the intended flag only when it
        // runs after initData; a missing extra gives false.
        needAction = getIntent().getBooleanExtra("isNeed2DoAction", false);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initFragments() {
        InviteCodeFragment fragment = new InviteCodeFragment();
        fragment.setFromLogin(needAction);
        // The presenter is kept in no field here and is built against the fragment before the
        // fragment is added.
        new LoginPresenterImpl(fragment).setNotifyOnSuccess(needAction);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getTrackPageName() {
        return "邀请码输入页";
    }

    @Override
    public void onClick(View view) {
        // Only the back view is given this listener, so any click here closes the screen.
        finish();
    }

}
