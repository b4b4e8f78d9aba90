/*
 * Logs a user in with a phone number and an SMS code. The code button checks the number, starts
 * the shared 60-second countdown and asks the verify-code presenter for a code. showVerifyCode
 * stores the returned id and key. When the reply has no data and its code is "1", it opens the
 * go-register dialog instead. The login button needs a valid number, a typed code and the stored
 * id and key, then calls loginByPhone with the push client id and type; on success every activity
 * is closed. Both the register button and the dialog's confirm open RegisterActivity.
 */
package com.norvilix.nicestore.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.bean.VerifyCodeInfo;
import com.norvilix.nicestore.inviteuser.LoginContract;
import com.norvilix.nicestore.verifycode.VerifyCodeContract;
import com.norvilix.nicestore.manager.CountdownTimer;
import com.norvilix.nicestore.dialog.GoRegisterDialog;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.util2.ActivityStack;
import com.norvilix.nicestore.util2.ToastUtils;

/**
 * Serves as the view for the verify-code and login presenters. Each one is stored by its own
 * setPresenter overload.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, CountdownTimer.CountdownListener,
        LoginContract
                .LoginView, VerifyCodeContract.VerifyCodeView {

    private EditText mobileInput;
    private EditText verifyCodeInput;
    private TextView identifyingCodeBtn;
    private TextView loginBtn;
    private TextView registerBtn;
    private CountdownTimer countdownTimer;


    private String verifyId;
    private String verificationKey;
    private VerifyCodeContract.VerifyCodePresenter verifyCodePresenter;
    private LoginContract.LoginPresenter loginPresenter;
    private boolean fromRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected String getPageName() {
        return "lg";
    }

    @Override
    protected void initViews() {
        mobileInput = rootView.findViewById(R.id.mobileInput);
        // The code field is bound to the layout view with id inviteCodeInput.
        verifyCodeInput = rootView.findViewById(R.id.inviteCodeInput);
        identifyingCodeBtn = rootView.findViewById(R.id.identifyingCodeBtn);
        identifyingCodeBtn.setOnClickListener(this);
        loginBtn = rootView.findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        registerBtn = rootView.findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Hides the register button when the extras hold KEY_IS_FROM_REGISTER as true. A
            // bundle without that key also hides it, because the default passed here is true. With
            // no extras at all the button stays visible.
            if (bundle != null && bundle.getBoolean("KEY_IS_FROM_REGISTER", true)) {
                registerBtn.setVisibility(View.GONE);
            }
        }
        StatisticsReporter.reportWithEntrance("number_login_page_show", getEntrance());
    }

    @Override
    protected void initData() {
        countdownTimer = CountdownTimer.getInstance();
        countdownTimer.addListener(this);
        // Restores the button from the shared timer. With 1000 ms or less left it counts as
        // finished; otherwise the remaining whole seconds are shown, for example "12s" for 12800
        // ms.
        if (countdownTimer.getRemainingTime() <= 1000) {
            identifyingCodeBtn.setEnabled(true);
        } else {
            identifyingCodeBtn.setEnabled(false);
            identifyingCodeBtn.setText(String.valueOf(countdownTimer.getRemainingTime() / 1000) + "s");
        }
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onClick(View v) {
        String mobile = mobileInput.getText().toString().trim();
        // Valid means exactly 11 characters that start with "1". A 10-character number fails, and
        // so does an 11-character one that starts with "2".
        boolean mobileValid = mobile.length() == 11 && mobile.startsWith("1") ? true : false;
        switch (v.getId()) {
            case R.id.identifyingCodeBtn:
                if (!mobileValid) {
                    ToastUtils.showToast("请输入正确手机号码");
                    return;
                }
                if (verifyCodePresenter != null) {
                    ToastUtils.showToast("短信已发送，请注意查收");
                    // The countdown starts before the request. onFinish re-enables the
                    // button when the countdown ends.
                    identifyingCodeBtn.setEnabled(false);
                    countdownTimer.setDuration(60000);
                    countdownTimer.start();
                    // Passes the number with 11 and the status "1" as given. Success fills the id
                    // and key through showVerifyCode.
                    verifyCodePresenter.sendVerifyCodeWithStatus(mobile, 11, "1");
                }
                break;
            case R.id.loginBtn:
                String verifyCode = verifyCodeInput.getText().toString().trim();
                if (!mobileValid) {
                    ToastUtils.showToast("请输入正确手机号码");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                // The id and key exist only after a successful code request, so typing a code
                // without one is refused.
                if (TextUtils.isEmpty(verifyId) || TextUtils.isEmpty(verificationKey)) {
                    ToastUtils.showToast("请重新获取验证码");
                    return;
                }
                if (loginPresenter != null) {
                    // The push client id and push type name go along with the login. The click is
                    // reported only after the call is made.
                    loginPresenter.loginByPhone(mobile, verifyCode, verifyId, verificationKey, PushHelper.getClientId(), "" + PushHelper.getPushTypeName());
                    StatisticsReporter.reportWithEntrance("number_login_login_click", getEntrance());
                }
                break;
            case R.id.registerBtn:
                StatisticsReporter.reportWithEntrance("number_login_register_click", getEntrance());
                // Uses buildEventKey("1") here, while the not-registered dialog passes
                // buildEventKey("").
                RegisterActivity.start(getActivity(), "", fromRegister, true, buildEventKey("1"));
                break;
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Detaches from the shared timer, which outlives this view, so later ticks no longer touch
        // the button.
        if (countdownTimer != null) {
            countdownTimer.removeListener(this);
        }
    }

    @Override
    public void setPresenter(VerifyCodeContract.VerifyCodePresenter presenter) {
        this.verifyCodePresenter = presenter;
    }

    @Override
    public void showVerifyCode(VerifyCodeInfo result) {
        if (result != null && result.getData() != null) {
            VerifyCodeInfo.VerifyCodeData data = result.getData();
            verifyId = data.getId();
            verificationKey = data.getVerificationKey();
        } else if (result != null && TextUtils.equals(result.getCode(), "1")) {
            showNotRegistered();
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
        ToastUtils.showToast("登录成功");
        ActivityStack.finishAll();
    }

    @Override
    public void showRegisterRequired(UserAccountInfo result) {

    }

    @Override
    public void showNotRegistered() {
        // Confirming closes the dialog, then opens RegisterActivity with an empty invite code
        // argument.
        final GoRegisterDialog dialog = new GoRegisterDialog(getActivity());
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RegisterActivity.start(getActivity(), "", fromRegister, true, buildEventKey(""));
            }
        });
        dialog.show();
    }

    @Override
    public void showWechatTip(String result) {
        final TipsDialog tipsDialog = new TipsDialog(getActivity(), false);
        tipsDialog.setTitle(getString(R.string.app_tips));
        tipsDialog.setConfirmText(getString(R.string.app_known));
        // Every literal %s in the server text is replaced with the configured wechatNumber.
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
    public void onFinish() {
        identifyingCodeBtn.setEnabled(true);
        identifyingCodeBtn.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the whole seconds left, rounded down.
        identifyingCodeBtn.setText(String.valueOf(millisUntilFinished / 1000) + "s");
    }
}
