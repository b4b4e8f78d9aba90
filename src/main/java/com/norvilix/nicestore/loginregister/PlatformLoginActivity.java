/*
 * Hosts a PlatformLoginFragment under a top bar that keeps only a white back arrow over a cleared
 * background. Before the fragment is added, it gets WXPresenter, LoginPresenterImpl and
 * ToutiaoPresenterImpl. The isNeed2DoAction flag from the launching intent sets both the
 * fragment's from-register flag and the login presenter's notify-on-success setting. A page-show
 * statistics event is reported every time the screen resumes.
 */
package com.norvilix.nicestore.loginregister;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cf.zhenpinlive.wxapi.WXPresenter;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.inviteuser.LoginPresenterImpl;
import com.norvilix.nicestore.toutiao.ToutiaoPresenterImpl;
import com.norvilix.nicestore.util2.ActivityStack;

public class PlatformLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private boolean needAction;

    /**
     * Launches with needAction false.
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean needAction) {
        Intent intent = new Intent(context, PlatformLoginActivity.class);
        intent.putExtra("isNeed2DoAction", needAction);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_content;
    }

    @Override
    protected void initViews() {
        resetStatusBar();
        backView = findViewById(R.id.topBack);
        backView.setImageResource(R.mipmap.ic_arrow_left_white);
        backView.setOnClickListener(this);
        View topBg =  findViewById(R.id.topBg);
        // With the background removed, whatever lies behind the top bar shows through it.
        topBg.setBackground(null);
    }

    @Override
    protected void initData() {
        needAction = getIntent().getBooleanExtra("isNeed2DoAction", false);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, including a return from another screen, not once per launch.
        StatisticsReporter.report(new StatisticsBean("platform_login_page_show"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initFragments() {
        PlatformLoginFragment fragment = new PlatformLoginFragment();
        fragment.setFromRegister(needAction);
        // None of these presenters is stored by the activity; each is built against the fragment
        // before the fragment is added.
        new WXPresenter(fragment);
        new LoginPresenterImpl(fragment).setNotifyOnSuccess(needAction);
        new ToutiaoPresenterImpl(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getTrackPageName() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view using this listener, so a click closes the screen.
        finish();
    }


}
