/*
 * Runs the last registration step after a WeChat sign-in: it takes a phone number, an SMS code and
 * an invite code. It looks up the inviter, requests the code and submits the registration.
 * initData restores the code button from the shared countdown and watches the invite field. Any
 * text of 6 or 11 characters asks the invite presenter for a lookup, and showInviteResult then
 * fills the inviter card. The code button starts the countdown and requests a code, and
 * showVerifyCode stores the returned id and key. The bind button needs that id and key before it
 * calls wechatRegister with the WeChat info set through setWxUserInfo. Presenters arrive through
 * setter overloads before any tap.
 */
package com.norvilix.nicestore.loginregister;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.bean.VerifyCodeInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.inviteuser.InviteContract;
import com.norvilix.nicestore.inviteuser.LoginContract;
import com.norvilix.nicestore.verifycode.VerifyCodeContract;
import com.norvilix.nicestore.manager.CountdownTimer;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.prefs.AccountPreferences;
import com.norvilix.nicestore.toutiao.ToutiaoContract;
import com.norvilix.nicestore.util2.ActivityStack;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.PhoneUtils;
import com.norvilix.nicestore.util2.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for four presenters: login, invite lookup, verify code and Toutiao. Each one
 * is stored by its own setPresenter overload, and callbacks this screen has no use for are left
 * empty.
 */
public class InviteBindFragment extends BaseFragment implements View.OnClickListener, CountdownTimer.CountdownListener,
        LoginContract.LoginView, InviteContract.InviteView, VerifyCodeContract.VerifyCodeView, ToutiaoContract
        .ToutiaoView {
    /**
     * Prefill value from setInviteCode, copied into the input at the end of initData. On bind it
     * is overwritten with the trimmed text of the field.
     */
    private String inviteCode;
    private EditText inviteCodeInput;
    private EditText mobileInput;
    private EditText identifyCodeInput;
    private TextView identifyingCodeBtn;
    private TextView bindBtn;

    /**
     * verifyId and verificationKey are filled only by showVerifyCode. The bind button refuses to
     * proceed while either one is empty.
     */
    private String verifyId;
    private String verificationKey;
    private LoginContract.LoginPresenter loginPresenter;
    private VerifyCodeContract.VerifyCodePresenter verifyCodePresenter;
    /**
     * Shared instance from CountdownTimer.getInstance, so a countdown started on another screen is
     * still visible here.
     */
    private CountdownTimer countdownTimer;
    private boolean fromRegister;
    private ToutiaoContract.ToutiaoPresenter toutiaoPresenter;

    private View inviteCard;
    private ImageView inviteHead;
    private TextView inviteName;
    private TextView inviteNumber;
    private TextView errorInviteCard;
    private TextView notHaveInviteHint;
    private InviteContract.InvitePresenter inviteQueryPresenter;
    /**
     * Set through setWxUserInfo and handed unchanged to wechatRegister.
     */
    private WXUserInfo wxUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_bind;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so onEvent receives MessageEvent posts
        // for as long as the fragment lives.
        EventBusHelper.register(this);
        mobileInput = rootView.findViewById(R.id.mobileInput);
        identifyCodeInput = rootView.findViewById(R.id.identifyCodeInput);
        identifyingCodeBtn = rootView.findViewById(R.id.identifyingCodeBtn);
        identifyingCodeBtn.setOnClickListener(this);

        notHaveInviteHint = rootView.findViewById(R.id.notHaveInviteHint);
        errorInviteCard = rootView.findViewById(R.id.errorInviteCard);
        errorInviteCard.setOnClickListener(this);
        bindBtn = rootView.findViewById(R.id.bindBtn);
        bindBtn.setOnClickListener(this);

        inviteCodeInput = rootView.findViewById(R.id.inviteCodeInput);
        inviteCard = rootView.findViewById(R.id.view_register_card);
        inviteHead = rootView.findViewById(R.id.iv_register_invite_head);
        inviteName = rootView.findViewById(R.id.tv_register_invite_name);
        inviteNumber = rootView.findViewById(R.id.tv_register_invite_number);
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadError() {

    }

    @Override
    protected void initData() {
        StatisticsBean statisticsBean = new StatisticsBean("register_show");
        statisticsBean.entrance = getEntrance();
        StatisticsReporter.report(statisticsBean);
        // Restores the button from the shared timer. With 1000 ms or less left the countdown
        // counts as finished. For example, 45300 ms left shows "45s" and keeps the button
        // disabled.
        countdownTimer = CountdownTimer.getInstance();
        countdownTimer.addListener(this);
        if (countdownTimer.getRemainingTime() <= 1000) {
            identifyingCodeBtn.setEnabled(true);
        } else {
            identifyingCodeBtn.setEnabled(false);
            identifyingCodeBtn.setText(String.valueOf(countdownTimer.getRemainingTime() / 1000) + "s");
        }
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than the Editable passed in, so the lookup uses
                // the full current text.
                String inputInvite = inviteCodeInput.getText().toString();
                int length = inputInvite.length();
                // Only a 6-character invite code or an 11-digit phone number is looked up
                if (length == 6 || length == 11) {
                    // Each edit that reaches a qualifying length starts a new lookup. The answer
                    // comes back through showInviteResult, which reveals the card.
                    inviteQueryPresenter.loadInviteUser(inviteCodeInput.getText().toString());
                } else {
                    // Any other length hides the inviter card and the help link and shows the
                    // no-invite hint. For example, deleting one character from a 6-character code
                    // hides a card shown earlier.
                    inviteCard.setVisibility(View.GONE);
                    errorInviteCard.setVisibility(View.INVISIBLE);
                    notHaveInviteHint.setVisibility(View.VISIBLE);
                }

            }
        });
        // Runs after the watcher is attached, so a prefilled code of 6 or 11 characters triggers a
        // lookup at once. A null inviteCode leaves the field empty.
        inviteCodeInput.setText(inviteCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public void onClick(View v) {
        // The number is read and checked once before the switch, and PhoneUtils.isPhoneNumber
        // decides whether it is valid. The other two branches work on that same value.
        String mobile = mobileInput.getText().toString().trim();
        boolean mobileValid = PhoneUtils.isPhoneNumber(mobile);
        switch (v.getId()) {
            case R.id.identifyingCodeBtn:
                if (!mobileValid) {
                    ToastUtils.showToast("请输入正确手机号码");
                    return;
                }
                // Without a verify-code presenter, a tap with a valid number does nothing further.
                if (verifyCodePresenter != null) {
                    ToastUtils.showToast("短信已发送，请注意查收");
                    // The button is disabled and the 60-second countdown starts before the request
                    // is sent. onFinish is what re-enables it.
                    identifyingCodeBtn.setEnabled(false);
                    countdownTimer.setDuration(60000);
                    countdownTimer.start();
                    // The argument 11 is passed as is. The id and key of the sent code come back
                    // later through showVerifyCode.
                    verifyCodePresenter.sendVerifyCode(mobile, 11);
                }
                break;
            case R.id.bindBtn:
                String verifyCode = identifyCodeInput.getText().toString().trim();
                // The field value replaces the prefilled inviteCode, so what gets submitted is
                // what the user sees.
                inviteCode = inviteCodeInput.getText().toString().trim();
                // Checks run in a fixed order: phone, code, invite code, then the stored id and
                // key. The first check that fails shows its toast and returns without calling the
                // presenter.
                if (!mobileValid) {
                    ToastUtils.showToast("请输入正确手机号码");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(inviteCode)) {
                    ToastUtils.showToast("请输入邀请码");
                    return;
                }
                // A code typed without a successful request leaves verifyId empty, so the user is
                // asked to request a new code.
                if (TextUtils.isEmpty(verifyId) || TextUtils.isEmpty(verificationKey)) {
                    ToastUtils.showToast("请重新获取验证码");
                    return;
                }
                if (loginPresenter != null) {
                    // register_click is reported only when a presenter exists, and before the
                    // registration call is made.
                    StatisticsBean statisticsBean = new StatisticsBean("register_click");
                    statisticsBean.entrance = getEntrance();
                    statisticsBean.tab = "0";
                    StatisticsReporter.report(statisticsBean);
                    loginPresenter.wechatRegister(wxUserInfo, verifyCode, verifyId, inviteCode);
                }
                break;
            case R.id.errorInviteCard:
                // Opens a help dialog that tells the user how to get an invite code from their
                // inviter.
                TipsDialog dialog = new TipsDialog(getActivity());
                dialog.setDesc("你可以在微信群内联系你的邀请人询问邀请码或手机号，在邀请码栏目输入即可！");
                dialog.setConfirmText("知道了");
                dialog.show();
                break;
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // The timer outlives this view. Removing the listener stops onTick and onFinish from
        // touching the button of a destroyed view.
        if (countdownTimer != null) {
            countdownTimer.removeListener(this);
        }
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
        // Triggers the Toutiao callback with event type "1" only while the account preference
        // key_register_toutiao_callback is false. A missing key also counts as false.
        if (!AccountPreferences.getAccountPrefs().getBoolean("key_register_toutiao_callback", false)) {
            if (toutiaoPresenter != null) {
                toutiaoPresenter.setEventType("1");
                toutiaoPresenter.triggerCallback();
            }
        }
        ToastUtils.showToast("登录成功");
        StatisticsReporter.reportEvent("newcomer_registration_complete");
        // Records a register_result with object "1"; onEvent records the same event with "0".
        StatisticsBean statisticsBean = new StatisticsBean("register_result");
        statisticsBean.statisticsObject = "1";
        statisticsBean.tab = "0";
        StatisticsReporter.report(statisticsBean);
        // Closes every activity in the stack once the user is logged in.
        ActivityStack.finishAll();
    }

    @Override
    public void showWechatTip(String result) {
        final TipsDialog tipsDialog = new TipsDialog(getActivity(), false);
        tipsDialog.setTitle(getString(R.string.app_tips));
        tipsDialog.setConfirmText(getString(R.string.app_known));
        // String.replace swaps every literal %s in the server text for the wechatNumber from the
        // app data in HomePopManager.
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
    public void showNotRegistered() {

    }

    @Override
    public void showRegisterRequired(UserAccountInfo result) {
    }

    /**
     * Delivered on the main thread. Each MessageEvent is reported as register_result with object
     * "0", and its message is used as the location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        StatisticsBean statisticsBean = new StatisticsBean("register_result");
        statisticsBean.statisticsObject = "0";
        statisticsBean.location = event.message;
        statisticsBean.tab = "0";
        StatisticsReporter.report(statisticsBean);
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
    public void setPresenter(VerifyCodeContract.VerifyCodePresenter presenter) {
        this.verifyCodePresenter = presenter;
    }

    @Override
    public void showVerifyCode(VerifyCodeInfo result) {
        // A null result or null data leaves the earlier verifyId and verificationKey untouched.
        if (result != null && result.getData() != null) {
            VerifyCodeInfo.VerifyCodeData data = result.getData();
            verifyId = data.getId();
            verificationKey = data.getVerificationKey();
        }
    }

    @Override
    public void onFinish() {
        identifyingCodeBtn.setEnabled(true);
        identifyingCodeBtn.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds are rounded down, so 59999 ms left shows "59s".
        identifyingCodeBtn.setText(String.valueOf(millisUntilFinished / 1000) + "s");
    }

    @Override
    public void setPresenter(ToutiaoContract.ToutiaoPresenter presenter) {
        this.toutiaoPresenter = presenter;
    }

    @Override
    public void showAccountInfo(UserInfo result) {

    }

    @Override
    public void showFunsList(UserGroupInfo result) {

    }

    @Override
    public void setPresenter(InviteContract.InvitePresenter presenter) {
        this.inviteQueryPresenter = presenter;
    }

    @Override
    public void showInviteResult(InviteUserRequestInfo result) {
        showInviteUser(result.data);
    }

    private void showInviteUser(InviteUserRequestInfo.InviteUserData data) {
        // When the avatar URL is empty, the default image is shown instead of loading anything.
        if (!TextUtils.isEmpty(data.headimgurl)) {
            ImageUtils.loadImage(getContext(), inviteHead, data.headimgurl);
        } else {
            inviteHead.setImageResource(R.mipmap.ic_image_default);
        }
        inviteName.setText(data.nick);
        // Puts the inviter's phone into the register_number string resource.
        inviteNumber.setText(String.format(getString(R.string.register_number), data.phone));
        inviteCard.setVisibility(View.VISIBLE);
        // The help link is shown together with the card; in onClick it opens the invite-code help
        // dialog.
        errorInviteCard.setVisibility(View.VISIBLE);
        notHaveInviteHint.setVisibility(View.GONE);
    }

    public void setWxUserInfo(WXUserInfo wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }
}
