/*
 * Offers the first login step: WeChat login, phone login, or the agreement page. The WeChat button
 * asks the WX presenter to start login. A TextBean posted on the event bus then carries a code
 * that is passed to requestAccessToken. showUserInfo keeps the returned WeChat user and calls
 * wechatLogin with the push client id and type. On success the Toutiao callback may fire and every
 * activity closes. showRegisterRequired instead opens WeChatLoginBindActivity with the kept user
 * and the server's invite number.
 */
package com.norvilix.nicestore.loginregister;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cf.zhenpinlive.wxapi.WXContract;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.inviteuser.LoginContract;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.event.TextBean;
import com.norvilix.nicestore.prefs.AccountPreferences;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.toutiao.ToutiaoContract;
import com.norvilix.nicestore.util2.ActivityStack;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for the WX, login and Toutiao presenters. Each one is stored by its own
 * setPresenter overload.
 */
public class PlatformLoginFragment extends BaseFragment implements View.OnClickListener, WXContract
        .View, LoginContract.LoginView, ToutiaoContract.ToutiaoView {

    private TextView wxLoginBtn;
    private TextView mobileLoginBtn;
    private WXContract.Presenter codePresenter;
    private LoginContract.LoginPresenter loginPresenter;
    private boolean fromRegister;
    private TextView agreeBtn;
    private ToutiaoContract.ToutiaoPresenter toutiaoPresenter;
    /**
     * Kept from showUserInfo so that showRegisterRequired can forward the same user to the bind
     * screen.
     */
    private WXUserInfo wxUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_login;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void initViews() {
        wxLoginBtn = rootView.findViewById(R.id.wxLoginBtn);
        wxLoginBtn.setOnClickListener(this);
        mobileLoginBtn = rootView.findViewById(R.id.mobileLoginBtn);
        mobileLoginBtn.setOnClickListener(this);
        agreeBtn = rootView.findViewById(R.id.btn_register_agree);
        // The agreement label is rendered as HTML from a string resource so it can carry markup.
        agreeBtn.setText(Html.fromHtml(String.format(getString(R.string.wx_register_desc))));
        agreeBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration here pairs with the unregister call in onViewDestroyed, so TextBean events
        // reach onEvent only while the view exists.
        EventBusHelper.register(this);
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadError() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextBean result) {
        String code = result.getText();
        // An empty code, or no WX presenter yet, drops the event without a token request.
        if(!TextUtils.isEmpty(code) && codePresenter != null){
            codePresenter.requestAccessToken(code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wxLoginBtn:
                StatisticsBean statisticsBean = new StatisticsBean("platform_login_wechat_click");
                StatisticsReporter.report(statisticsBean);
                if (codePresenter != null) {
                    codePresenter.login();
                }
                break;
            case R.id.mobileLoginBtn:
                statisticsBean = new StatisticsBean("platform_login_has_account_click");
                StatisticsReporter.report(statisticsBean);
                // Opens the phone login screen and passes the fromRegister flag along.
                LoginActivity.start(getActivity(), fromRegister);
                break;
            case R.id.btn_register_agree:
                // Opens the user agreement page in the in-app web view.
                NiceStoreWebView.start(getActivity(),"http://cdn.shop.example/agreement/20190430/1556594863715.html");
                break;
        }
    }

    @Override
    public void setPresenter(WXContract.Presenter presenter) {
        this.codePresenter = presenter;
    }

    @Override
    public void showUserInfo(WXUserInfo result) {
        // A null result, or no login presenter, leaves the previously stored user untouched and
        // skips the login.
        if (loginPresenter != null && result != null) {
            this.wxUserInfo = result;
            loginPresenter.wechatLogin(result, PushHelper.getClientId(), "" + PushHelper.getPushTypeName());
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBusHelper.unregister(this);
    }

    public void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.loginPresenter = presenter;
    }

    @Override
    public void showLoginSuccess(UserAccountInfo result) {
        // Triggers the Toutiao callback with event type "1" only while the preference
        // key_register_toutiao_callback is false or missing.
        if (!AccountPreferences.getAccountPrefs().getBoolean("key_register_toutiao_callback", false)) {
            if (toutiaoPresenter != null) {
                toutiaoPresenter.setEventType("1");
                toutiaoPresenter.triggerCallback();
            }
        }
        ToastUtils.showToast("登录成功");
        ActivityStack.finishAll();
    }

    @Override
    public void showRegisterRequired(UserAccountInfo result) {
        // The invite number stays "" when the result or its data is null, so the bind screen
        // always gets a non-null string.
        String inviteNum = "";
        if (result != null && result.getData() != null) {
            inviteNum = result.getData().getInviteNum();
        }
        WeChatLoginBindActivity.start(getActivity(), fromRegister, wxUserInfo, inviteNum);
    }

    @Override
    public void showNotRegistered() {

    }

    @Override
    public void showWechatTip(String result) {
        final TipsDialog tipsDialog = new TipsDialog(getActivity(), false);
        tipsDialog.setTitle(getString(R.string.app_tips));
        tipsDialog.setConfirmText(getString(R.string.app_known));
        // Every literal %s in the server text is replaced with the wechatNumber from
        // HomePopManager's app data before the text is shown.
        result = result.replace("%s", HomePopManager.getInstance().getAppData().wechatNumber);
        tipsDialog.setDesc(result);
        tipsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    @Override
    public void showLoggedOut() {

    }

    @Override
    public void showInviteCodeAccepted() {

    }

    @Override
    public void showRegisterSuccess(UserAccountInfo result) {

    }

    @Override
    public void setPresenter(ToutiaoContract.ToutiaoPresenter presenter) {
        this.toutiaoPresenter = presenter;
    }
}
