/*
 * Settings screen that shows account state, the Alipay binding status and the app version. Each
 * row leads to an action: the profile page, the feedback dialog, the app-store page, cache
 * clearing, Alipay binding, and login or logout. isLoggedIn holds the login state read in
 * initData, and refreshLoginState draws the account area, binding text and login button from it.
 * Logout goes through a LoginPresenterImpl that reports back through the LoginContract.LoginView
 * methods; only showLoggedOut does anything, re-reading the state and redrawing. The activity
 * registers itself with ActivityStack in initData and removes itself in onDestroy.
 */
package com.norvilix.nicestore.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.ShortTaskExecutor;
import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.bindalipay.BindAlipayActivity;
import com.norvilix.nicestore.dialog.CustomServiceDialog;
import com.norvilix.nicestore.inviteuser.LoginContract;
import com.norvilix.nicestore.inviteuser.LoginPresenterImpl;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.util2.ActivityStack;
import com.norvilix.nicestore.util2.AppInfoUtils;
import com.norvilix.nicestore.util2.ToastUtils;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseActivity implements LoginContract.LoginView {
    /**
     * Holds this activity so the anonymous listeners can reach it as a Context.
     */
    private Context context;

    private TextView alipayStatusView;
    private TextView aboutView;
    private TextView versionView;

    private View userLayout;

    private View profileButton;
    private View alipayButton;
    private View feedbackButton;
    private View favouriteButton;
    private View clearButton;
    private TextView loginButton;

    /**
     * Copy of UserManager's login state; only initData and showLoggedOut update it, so it can lag
     * behind UserManager between those calls.
     */
    private boolean isLoggedIn;

    private CustomServiceDialog feedbackDialog;
    private LoginContract.LoginPresenter accountPresenter;

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initViews() {
        context = this;
        alipayStatusView = findViewById(R.id.tv_setting_alipay);
        aboutView = findViewById(R.id.tv_setting_about);
        versionView = findViewById(R.id.tv_setting_version);

        userLayout = findViewById(R.id.ly_setting_user);

        profileButton = findViewById(R.id.btn_setting_profile);
        alipayButton = findViewById(R.id.btn_setting_alipay);
        feedbackButton = findViewById(R.id.btn_setting_feedback);
        favouriteButton = findViewById(R.id.btn_setting_favourite);
        clearButton = findViewById(R.id.btn_setting_clear);
        loginButton = findViewById(R.id.btn_setting_login);
    }

    @Override
    protected void initData() {
        // Paired with removeActivity in onDestroy.
        ActivityStack.addActivity(this);
        isLoggedIn = UserManager.getInstance().isLoggedIn();
        refreshLoginState();

        aboutView.setText(getResources().getString(R.string.setting_about) + getResources().getString(R.string.app_name));
        versionView.setText(AppInfoUtils.getVersionName(this));

        TextView title = findViewById(R.id.topTitle);
        title.setText(R.string.setting_title);

        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, ProfileActivity.class);
                SettingActivity.this.startActivity(intent);
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and the same instance is shown on later
                // taps.
                if (feedbackDialog == null) {
                    feedbackDialog = new CustomServiceDialog(SettingActivity.this);
                }
                feedbackDialog.show();
            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the market scheme. When no installed app handles it, startActivity
                    // throws ActivityNotFoundException, which the catch below turns into a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, getString(R.string.market_wrong_tips), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // memory cache is cleared here, disk cache on a background thread
                Glide.get(context).clearMemory();

                // Glide requires clearDiskCache to run off the main thread, while clearMemory,
                // above, must run on it.
                ShortTaskExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                        ToastUtils.showToast(getString(R.string.clear_cache));
                    }
                });
            }
        });

        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 counts as bound, as in refreshLoginState, so only a logged-in user who
                // is not yet bound is sent to the binding screen; any other tap does nothing.
                if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserInfo().getData().getAlipayStatus() != 1) {
                    BindAlipayActivity.start(SettingActivity.this);
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the stored flag, not on a fresh UserManager read.
                if (isLoggedIn) {
                    accountPresenter.logout();
                } else {
                    PlatformLoginActivity.start(SettingActivity.this);
                }
            }
        });
        // Created after the listeners are set; clicks are handled only after initData has
        // returned, so accountPresenter is set before loginButton can use it.
        accountPresenter = new LoginPresenterImpl(this);
    }

    private void refreshLoginState() {
        if (isLoggedIn) {
            userLayout.setVisibility(View.VISIBLE);
            // The layout follows the stored flag, but the binding text is read only if UserManager
            // still reports a login, because it needs the user's data; otherwise that text is left
            // unchanged.
            if (UserManager.getInstance().isLoggedIn()) {
                if (UserManager.getInstance().getUserInfo().getData().getAlipayStatus() == 1) {
                    alipayStatusView.setText("已绑定");
                } else {
                    alipayStatusView.setText("未绑定");
                }
            }

            loginButton.setText(R.string.setting_logout);
        } else {
            userLayout.setVisibility(View.GONE);
            alipayStatusView.setText("未绑定");
            loginButton.setText(R.string.setting_login);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    /**
     * accountPresenter is assigned in initData, and this callback leaves it unchanged.
     */
    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void showInviteCodeAccepted() {

    }

    @Override
    public void showNotRegistered() {

    }

    @Override
    public void showLoginSuccess(UserAccountInfo userInfo) {

    }

    @Override
    public void showRegisterSuccess(UserAccountInfo userInfo) {

    }

    @Override
    public void showRegisterRequired(UserAccountInfo userInfo) {

    }

    /**
     * Called after logout; re-reads the login state instead of assuming false, then redraws the
     * screen from it.
     */
    @Override
    public void showLoggedOut() {
        ToastUtils.showToast("退出登录");
        isLoggedIn = UserManager.getInstance().isLoggedIn();
        refreshLoginState();
    }

    @Override
    public void showWechatTip(String errMsg) {

    }

    @Override
    protected String getTrackPageName() {
        return "设置页";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
