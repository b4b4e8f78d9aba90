/*
 * Binds either a WeChat account or a phone number to the signed-in user, chosen by the
 * isBindWeChat extra, which defaults to true. In the first mode, the login button starts the
 * presenter's login. An authorization code then comes back as a TextBean on the event bus and is
 * exchanged for a WXUserInfo, which is saved. In the second mode, the user requests an SMS code
 * whose id and key are kept and sent with the typed code on login. If the other account is already
 * in use, a chooser dialog picks a bind type, the presenter returns the balance, and a confirm
 * dialog triggers the account merge.
 */
package com.norvilix.nicestore.withdraw;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cf.zhenpinlive.wxapi.WXContract;
import com.cf.zhenpinlive.wxapi.WXPresenter;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.bean.VerifyCodeInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.dialog.BindAccountDialog;
import com.norvilix.nicestore.dialog.BindConfirmDialog;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.event.TextBean;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.manager.CountdownTimer;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.phonebind.BindPhoneContract;
import com.norvilix.nicestore.phonebind.BindPhonePresenterImpl;
import com.norvilix.nicestore.accountfusion.AccountFusionContract;
import com.norvilix.nicestore.accountfusion.FusionPresenterImpl;
import com.norvilix.nicestore.verifycode.VerifyCodeContract;
import com.norvilix.nicestore.verifycode.VerifyCodePresenterImpl;
import com.norvilix.nicestore.util2.PhoneUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.wechat.WechatContract;
import com.norvilix.nicestore.wechat.WechatPresenterImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener,
        WXContract.View, BindPhoneContract.BindPhoneView, WechatContract.WechatView,
        CountdownTimer.CountdownListener, AccountFusionContract.FusionView,
        VerifyCodeContract.VerifyCodeView {

    private View backView;
    private ConstraintLayout codeLayout;
    private TextView titleView;
    private TextView tipsView;
    private EditText mobileEdit;
    private EditText verifyCodeEdit;
    private TextView sendCodeButton;
    private TextView loginButton;

    /**
     * Set only when the chooser dialog reports a type, and read by showBalance;
     * onPhoneAlreadyBound uses a local of the same name for the dialog's preset.
     */
    private int bindType;

    /**
     * A shared instance, so a countdown started on an earlier visit can still be running when the
     * screen opens again.
     */
    private CountdownTimer verifyCodeTimer;
    private WXContract.Presenter weChatAuthPresenter;
    private WechatContract.WechatPresenter weChatBindPresenter;
    private BindPhoneContract.BindPhonePresenter bindPhonePresenter;
    private VerifyCodeContract.VerifyCodePresenter sendSmsPresenter;

    /**
     * Filled by showUserInfo; the bindWeChat branches of onPhoneAlreadyBound and showBalance read
     * its nickname and ids, so they need that call to have come first.
     */
    private WXUserInfo wxUserInfo;
    private boolean bindWeChat;
    /**
     * Both come from the last SMS code sent and stay null until showVerifyCode receives one;
     * bindPhone gets them as they are.
     */
    private String verifyId;
    private String verificationKey;

    private AccountFusionContract.FusionPresenter bindUserPresenter;

    /**
     * openId, unionId and phone are captured in onPhoneAlreadyBound and later passed to
     * queryFusionBalance and mergeAccounts.
     */
    private String openId;

    private String unionId;

    private String phone;

    public static void start(Context context, boolean isBindWeChat) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra("isBindWeChat", isBindWeChat);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // top
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        // content
        codeLayout = findViewById(R.id.ly_bind_account_code);
        tipsView = findViewById(R.id.tv_bind_account_tips);
        mobileEdit = findViewById(R.id.mobileInput);
        verifyCodeEdit = findViewById(R.id.inviteCodeInput);
        sendCodeButton = findViewById(R.id.identifyingCodeBtn);
        sendCodeButton.setOnClickListener(this);
        loginButton = findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initFragments() {
    }

    @Override
    protected void initData() {
        EventBusHelper.register(this);

        // A missing extra selects the wechat mode, which hides the SMS code row.
        bindWeChat = getIntent().getBooleanExtra("isBindWeChat", true);
        if (bindWeChat) {
            titleView.setText(getString(R.string.bind_account_wechat));
            tipsView.setText(getString(R.string.bind_account_tips_wechat));
            codeLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(getString(R.string.bind_account_phone));
            codeLayout.setVisibility(View.VISIBLE);
            tipsView.setText(getString(R.string.bind_account_tips_phone));
        }

        verifyCodeTimer = CountdownTimer.getInstance();
        verifyCodeTimer.addListener(this);
        // Up to one second left counts as finished, so a countdown about to end does not leave the
        // button disabled; otherwise 42500 ms shows as 42s, because the division truncates.
        if (verifyCodeTimer.getRemainingTime() <= 1000L) {
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.valueOf(verifyCodeTimer.getRemainingTime() / 1000L) + "s");
        }

        // presenter
        new WechatPresenterImpl(this);
        new BindPhonePresenterImpl(this);
        new WXPresenter(this);
        new VerifyCodePresenterImpl(this);
        new FusionPresenterImpl(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextBean bean) {
        String code = bean.getText();
        if (!TextUtils.isEmpty(code) && weChatAuthPresenter != null) {
            weChatAuthPresenter.requestAccessToken(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // The timer outlives this activity, so its ticks must not reach it after it is gone.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.removeListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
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
    public void setPresenter(WechatContract.WechatPresenter presenter) {
        weChatBindPresenter = presenter;
    }

    @Override
    public void setPresenter(BindPhoneContract.BindPhonePresenter presenter) {
        bindPhonePresenter = presenter;
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onPhoneAlreadyBound() {
        // These locals shadow the fields of the same name; phone, openId and unionId are copied
        // into the fields afterwards so the dialog callbacks and showBalance can use them.
        String phone;
        String wechat;
        int bindType;
        if (bindWeChat) {
            // 微信号绑定手机号，优先使用当前账号手机号
            bindType = 2;
            phone = UserManager.getInstance().getUserInfo().getData().getPhone();
            wechat = wxUserInfo.getNickname();
            this.phone = phone;
            openId = wxUserInfo.getOpenid();
            unionId = wxUserInfo.getUnionid();
        } else {
            // 手机号码绑定微信，优先使用当前账号绑定的微信
            bindType = 1;
            phone = mobileEdit.getText().toString();
            wechat = UserManager.getInstance().getUserInfo().getData().getWeChatNo();
            this.phone = phone;
            openId = UserManager.getInstance().getUserInfo().getData().getWechatStatus();
            unionId = UserManager.getInstance().getUserInfo().getData().getWechatUnionid();
        }
        BindAccountDialog dialog = new BindAccountDialog(this);
        // The preset is 2 in the wechat mode and 1 in the phone mode; the dialog reports its own
        // choice back through the listener.
        dialog.setBindType(bindType);
        dialog.setPhone(phone);
        dialog.setWechat(wechat);
        dialog.setListener(new BindAccountDialog.BindTypeListener() {
            @Override
            public void onBindTypeSelected(int type) {
                // Storing the chosen type is what lets showBalance pick the confirm layout later;
                // for example, a choice of 1 queries with the string "1".
                BindAccountActivity.this.bindType = type;
                if (bindUserPresenter != null) {
                    bindUserPresenter.queryFusionBalance(openId, BindAccountActivity.this.phone,
                            String.valueOf(BindAccountActivity.this.bindType));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onWechatInfoSaved() {
        ToastUtils.showToast("绑定成功");
        finish();
    }

    @Override
    public void setPresenter(WXContract.Presenter presenter) {
        weChatAuthPresenter = presenter;
    }

    @Override
    public void showUserInfo(WXUserInfo wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
        if (weChatBindPresenter != null) {
            weChatBindPresenter.updateWechatInfo(wxUserInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.loginBtn:
                // In the wechat mode, login starts the authorization; in the phone mode, it
                // submits the typed code together with the id and key from the last
                // showVerifyCode.
                if (bindWeChat) {
                    if (weChatAuthPresenter != null) {
                        weChatAuthPresenter.login();
                    }
                } else {
                    if (bindPhonePresenter != null) {
                        bindPhonePresenter.bindPhone(verifyCodeEdit.getText().toString(), verifyId, verificationKey);
                    }
                }
                break;
            case R.id.identifyingCodeBtn:
                String phone = mobileEdit.getText().toString().trim();
                // Invalid numbers stop here, before the button is disabled or the countdown
                // starts.
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast("请输入正确手机号码");
                    return;
                }
                if (sendSmsPresenter != null) {
                    // The toast, the disabled button and the 60-second countdown all happen before
                    // the request is sent, and none of them waits for its result.
                    ToastUtils.showToast("短信已发送，请注意查收");
                    sendCodeButton.setEnabled(false);
                    verifyCodeTimer.setDuration(60000L);
                    verifyCodeTimer.start();
                    sendSmsPresenter.sendVerifyCode(phone, 11);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(VerifyCodeContract.VerifyCodePresenter presenter) {
        sendSmsPresenter = presenter;
    }

    @Override
    public void showVerifyCode(VerifyCodeInfo verifyCodeInfo) {
        // A response without data leaves any previous id and key in place.
        if (verifyCodeInfo == null || verifyCodeInfo.getData() == null) {
            return;
        }
        VerifyCodeInfo.VerifyCodeData data = verifyCodeInfo.getData();
        verifyId = data.getId();
        verificationKey = data.getVerificationKey();
    }

    @Override
    public void showWechatTip(String message) {
        final TipsDialog tipsDialog = new TipsDialog(this, false);
        tipsDialog.setTitle(getString(R.string.app_tips));
        tipsDialog.setConfirmText(getString(R.string.app_known));
        // message is used as a format string, with the app data's wechatNumber as its argument.
        tipsDialog.setDesc(String.format(message, HomePopManager.getInstance().getAppData().wechatNumber));
        tipsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    @Override
    public void onFinish() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left; for example, 59999 ms becomes 59s.
        sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "s");
    }

    @Override
    public void setPresenter(AccountFusionContract.FusionPresenter presenter) {
        bindUserPresenter = presenter;
    }

    @Override
    public void showBalance(UserInfo userInfo) {
        // The type the user picked in the chooser; 1 selects the phone layout and any other value
        // the wechat layout, whose arguments come in the opposite order.
        int type = bindType;
        String phone;
        String wechat;
        // Repeats onPhoneAlreadyBound's choice of phone and wechat name for display only; the
        // merge itself uses the fields captured there.
        if (bindWeChat) {
            phone = UserManager.getInstance().getUserInfo().getData().getPhone();
            wechat = wxUserInfo.getNickname();
        } else {
            phone = mobileEdit.getText().toString();
            wechat = UserManager.getInstance().getUserInfo().getData().getWeChatNo();
        }
        BindConfirmDialog dialog = new BindConfirmDialog(this);
        dialog.setBindType(type);
        if (type == 1) {
            dialog.showPhoneBind(wechat, phone);
        } else {
            dialog.showWechatBind(phone, wechat);
        }
        // The balance is shown as returned, prefixed with the yuan sign.
        dialog.setBalance("￥" + userInfo.getData().getBalance());
        dialog.setListener(new BindConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int bindType) {
                if (bindUserPresenter != null) {
                    bindUserPresenter.mergeAccounts(openId, unionId, BindAccountActivity.this.phone,
                            String.valueOf(bindType));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void forceRelogin() {
        HomeActivity.startHome(this);
    }
}
