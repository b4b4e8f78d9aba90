/*
 * Collects a name, an Alipay account, a phone number and an SMS code to bind an Alipay account.
 * Sending a code starts the CountdownTimer, which then drives the send button's label and enabled
 * state through onTick and onFinish. The verify-code presenter returns an id and key through
 * showVerifyCode, and both are kept and submitted with the bind request. Bind results arrive
 * through showBindSuccess or showWechatTip. Both presenters must have called their setPresenter
 * overload before a click can send anything.
 */
package com.norvilix.nicestore.bindalipay;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.VerifyCodeInfo;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.manager.CountdownTimer;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.verifycode.VerifyCodeContract;
import com.norvilix.nicestore.pay.AlipayUtils;
import com.norvilix.nicestore.util2.PhoneUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.withdraw.WithdrawActivity;

/**
 * 绑定支付宝界面
 */
public class BindAlipayFragment extends BaseFragment implements View.OnClickListener, BindAlipayContract.BindAlipayView, CountdownTimer.CountdownListener, VerifyCodeContract.VerifyCodeView {

    /**
     * Both stay null until their presenter registers, and while null the matching click does
     * nothing.
     */
    private VerifyCodeContract.VerifyCodePresenter verifyCodePresenter;
    private BindAlipayContract.BindAlipayPresenter bindPresenter;

    private EditText nameEdit;
    private EditText alipayEdit;
    private EditText mobileEdit;
    private EditText verifyCodeEdit;
    private TextView sendCodeButton;
    private TextView bindButton;

    /**
     * Filled only by showVerifyCode; before a code arrives, bindAlipay receives null for both the
     * id and the key.
     */
    private String verificationId;
    private String verificationKey;

    /**
     * Set by the host activity before the fragment is added; it decides where showBindSuccess
     * navigates.
     */
    private boolean needWithdraw;
    private CountdownTimer countdownTimer;

    public BindAlipayFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_alipay;
    }

    @Override
    protected void initViews() {
        nameEdit = rootView.findViewById(R.id.nameInput);
        alipayEdit = rootView.findViewById(R.id.alipayInput);
        mobileEdit = rootView.findViewById(R.id.mobileInput);
        // Prefills the logged-in user's phone and relies on the user info and its data being
        // present.
        mobileEdit.setText(UserManager.getInstance().getUserInfo().getData().getPhone());
        verifyCodeEdit = rootView.findViewById(R.id.inviteCodeInput);
        sendCodeButton = rootView.findViewById(R.id.identifyingCodeBtn);
        sendCodeButton.setOnClickListener(this);
        bindButton = rootView.findViewById(R.id.bindBtn);
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Prefills the current name and account only when an account is already bound.
        if (UserManager.getInstance().isAlipayBound()) {
            nameEdit.setText(UserManager.getInstance().getUserInfo().getData().getName());
            alipayEdit.setText(UserManager.getInstance().getUserInfo().getData().getAlipayNo());
        }
        // The timer may already be counting from an earlier send, so the button state is restored
        // from its remaining time.
        countdownTimer = CountdownTimer.getInstance();
        countdownTimer.addListener(this);
        // For example, 800 ms left enables the button, while 45300 ms left disables it and shows
        // "45s" (45300 / 1000 = 45 by integer division).
        if (countdownTimer.getRemainingTime() <= 1000L) {
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.valueOf(countdownTimer.getRemainingTime() / 1000) + "s");
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindBtn:
                // Checks run in order, name first and then account, and the first failure toasts
                // and stops.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入姓名");
                    return;
                }
                String alipayAccount = alipayEdit.getText().toString().trim();
                // An account passes if it is non-empty and is either a phone number or accepted by
                // AlipayUtils.
                if (TextUtils.isEmpty(alipayAccount) || (!PhoneUtils.isPhoneNumber(alipayAccount) && !AlipayUtils.isValidAccount(alipayAccount))) {
                    ToastUtils.showToast("请输入正确支付宝账号");
                    return;
                }
                if (bindPresenter != null) {
                    // The SMS code is not checked here; it is sent trimmed and may be empty.
                    bindPresenter.bindAlipay(alipayAccount, name, verificationId, verifyCodeEdit.getText().toString().trim(), verificationKey);
                }
                break;
            case R.id.identifyingCodeBtn:
                String mobile = mobileEdit.getText().toString().trim();
                // An empty or malformed phone stops the send before the button or timer is
                // touched.
                if (TextUtils.isEmpty(mobile) || !PhoneUtils.isPhoneNumber(mobile)) {
                    ToastUtils.showToast("请输入正确手机号");
                    return;
                }
                if (verifyCodePresenter != null) {
                    // The toast, the disabled button and the 60000 ms (60 s) countdown all start
                    // before the request, whatever its result.
                    ToastUtils.showToast("短信已发送，请注意查收");
                    sendCodeButton.setEnabled(false);
                    countdownTimer.setDuration(60000L);
                    countdownTimer.start();
                    verifyCodePresenter.sendVerifyCode(mobile, 11);
                }
                break;
        }
    }

    @Override
    public void setPresenter(VerifyCodeContract.VerifyCodePresenter presenter) {
        this.verifyCodePresenter = presenter;
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }

    /**
     * Detaches from the timer so later ticks no longer reach this fragment's destroyed views.
     */
    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (countdownTimer != null) {
            countdownTimer.removeListener(this);
        }
    }

    @Override
    public void showVerifyCode(VerifyCodeInfo info) {
        // A null reply or null data keeps any earlier id and key.
        if (info == null || info.getData() == null) {
            return;
        }
        VerifyCodeInfo.VerifyCodeData data = info.getData();
        verificationId = data.getId();
        verificationKey = data.getVerificationKey();
    }

    @Override
    public void showWechatTip(String msg) {
        final TipsDialog tipsDialog = new TipsDialog(getActivity(), false);
        tipsDialog.setTitle(getString(R.string.app_tips));
        tipsDialog.setConfirmText(getString(R.string.app_known));
        // String.replace swaps every "%s" occurrence, not just the first.
        String tip = msg.replace("%s", HomePopManager.getInstance().getAppData().wechatNumber);
        tipsDialog.setDesc(tip);
        tipsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    @Override
    public void setPresenter(BindAlipayContract.BindAlipayPresenter presenter) {
        this.bindPresenter = presenter;
    }

    @Override
    public void showBindSuccess() {
        ToastUtils.showToast("绑定成功");
        // The same PageBean event is posted after a successful WeChat update.
        EventBusHelper.post(new PageBean());
        // With the flag set, the withdraw screen opens and the host activity finishes; otherwise
        // home is started and this screen is not finished here.
        if (needWithdraw) {
            WithdrawActivity.start(getActivity());
            getActivity().finish();
        } else {
            HomeActivity.startHome(getActivity());
        }
    }

    /**
     * Must be called before the fragment is added; the activity calls it right after construction.
     */
    public void setNeedWithdraw(boolean needWithdraw) {
        this.needWithdraw = needWithdraw;
    }

    /**
     * Restores the button at the end of the countdown so a new code can be requested.
     */
    @Override
    public void onFinish() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms shows "59s".
        sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "s");
    }

}
