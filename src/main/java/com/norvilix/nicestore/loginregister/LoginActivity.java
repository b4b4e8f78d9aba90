/*
 * Hosts a LoginFragment under a top bar with a back button. Before adding the fragment to the
 * content container, it wires both a login presenter and a verify-code presenter to it. The
 * isNeed2DoAction extra becomes the fragment's from-register flag and the login presenter's
 * notify-on-success setting. Registration with ActivityStack lasts from initData to onDestroy.
 */
package com.norvilix.nicestore.loginregister;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.inviteuser.LoginPresenterImpl;
import com.norvilix.nicestore.verifycode.VerifyCodePresenterImpl;
import com.norvilix.nicestore.util2.ActivityStack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;
    private boolean needAction;

    /**
     * Shortcut that launches with isFromRegister false.
     */
    public static void start(Context context, boolean needAction) {
        start(context, needAction, false);
    }

    public static void start(Context context, boolean needAction, boolean isFromRegister) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isNeed2DoAction", needAction);
        intent.putExtra("KEY_IS_FROM_REGISTER", isFromRegister);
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
        titleView.setText("登录");
    }

    @Override
    protected void initData() {
        // Read here and used in initFragments, so the flag is only correct if initData has run
        // first; a missing extra gives false.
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
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setFromRegister(needAction);
        new LoginPresenterImpl(loginFragment).setNotifyOnSuccess(needAction);
        // This constructor calls setPresenter on the fragment, so the fragment, not this activity,
        // holds the presenter afterwards.
        new VerifyCodePresenterImpl(loginFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, loginFragment).commit();
    }

    @Override
    protected String getPageName() {
        return "lg";
    }

    @Override
    protected String getTrackPageName() {
        return "登录页面";
    }

    @Override
    public void onClick(View view) {
        // Only the back view is given this listener, so any click here closes the screen.
        finish();
    }


}
