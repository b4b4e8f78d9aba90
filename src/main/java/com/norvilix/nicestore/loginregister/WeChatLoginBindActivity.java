/*
 * Hosts an InviteBindFragment, handing it the WXUserInfo, invite code and need-action flag carried
 * by the launching intent. Invite-user, login, verify-code and Toutiao presenters are then built
 * against the fragment before it is added. The extras are read in initData, so initFragments must
 * follow it to pass real values; missing extras give false and null. Registration with
 * ActivityStack lasts until onDestroy, and each resume reports the same page-show event as
 * PlatformLoginActivity.
 */
package com.norvilix.nicestore.loginregister;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.inviteuser.InviteUserPresenter;
import com.norvilix.nicestore.inviteuser.LoginPresenterImpl;
import com.norvilix.nicestore.verifycode.VerifyCodePresenterImpl;
import com.norvilix.nicestore.toutiao.ToutiaoPresenterImpl;
import com.norvilix.nicestore.util2.ActivityStack;

public class WeChatLoginBindActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    private boolean needAction;
    private WXUserInfo wxUserInfo;
    private String inviteCode;

    public static void start(Context context, boolean needAction,
                             WXUserInfo wxUserInfo, String inviteCode) {
        Intent intent = new Intent(context, WeChatLoginBindActivity.class);
        intent.putExtra("isNeed2DoAction", needAction);
        // Read back in initData with getSerializableExtra and a cast to WXUserInfo.
        intent.putExtra("wxUserInfo", wxUserInfo);
        intent.putExtra("inviteCode", inviteCode);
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
        titleView.setText("绑定手机号");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        needAction = intent.getBooleanExtra("isNeed2DoAction", false);
        inviteCode = intent.getStringExtra("inviteCode");
        // A missing extra yields null here, which is passed on to the fragment unchanged.
        wxUserInfo = (WXUserInfo) intent.getSerializableExtra("wxUserInfo");
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, under the same event name that PlatformLoginActivity uses.
        StatisticsReporter.report(new StatisticsBean("platform_login_page_show"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initFragments() {
        InviteBindFragment fragment = new InviteBindFragment();
        fragment.setFromRegister(needAction);
        fragment.setInviteCode(inviteCode);
        fragment.setWxUserInfo(wxUserInfo);
        // Each presenter takes the fragment as its view, so the fragment must implement the view
        // contract of all four constructors.
        new InviteUserPresenter(fragment);
        new LoginPresenterImpl(fragment).setNotifyOnSuccess(needAction);
        new VerifyCodePresenterImpl(fragment);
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
        // A click closes the screen; only the back view has this listener.
        finish();
    }


}
