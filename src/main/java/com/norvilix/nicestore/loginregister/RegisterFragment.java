/*
 * Phone registration screen: the user enters a phone number, requests an SMS code, fills in that
 * code and an invite code, and submits. Sending the code starts the shared countdown timer, which
 * disables the code button and feeds it seconds through onTick and onFinish. The presenter's reply
 * in showVerifyCode stores the id and key that registration requires. Typing a 6- or 11-character
 * invite code looks up its owner and fills the referrer card. Success reports statistics and
 * closes every activity; failure arrives as an event-bus event. The presenters must be injected
 * through the setPresenter overloads before sending a code or registering does anything.
 */
package com.norvilix.nicestore.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import com.norvilix.nicestore.inviteuser.InviteContract;
import com.norvilix.nicestore.inviteuser.LoginContract;
import com.norvilix.nicestore.verifycode.VerifyCodeContract;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.manager.CountdownTimer;
import com.norvilix.nicestore.prefs.AccountPreferences;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.toutiao.ToutiaoContract;
import com.norvilix.nicestore.util2.ActivityStack;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.PhoneUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterFragment extends BaseFragment
    implements View.OnClickListener, CountdownTimer.CountdownListener, LoginContract.LoginView, InviteContract.InviteView, VerifyCodeContract.VerifyCodeView, ToutiaoContract.ToutiaoView {

  private EditText mobileInput;
  private EditText identifyCodeInput;
  private TextView identifyCodeButton;
  private TextView registerButton;
  private View gotoLoginButton;
  private TextView agreeText;
  private View inviteDeleteButton;
  private EditText inviteCodeInput;

  /**
   * Injected through setPresenter; while registerPresenter or smsCodePresenter is null,
   * registering or sending a code does nothing.
   */
  private LoginContract.LoginPresenter registerPresenter;
  private VerifyCodeContract.VerifyCodePresenter smsCodePresenter;
  private InviteContract.InvitePresenter inviteCodePresenter;
  private ToutiaoContract.ToutiaoPresenter adTracker;

  /**
   * Set by setInviteCode before initData, which writes it into the input. It is overwritten from
   * the input on each register click and read by the result statistics.
   */
  private String inviteCode;
  /**
   * verifyCodeId and verificationKey are filled only by showVerifyCode; while either is empty,
   * registration is refused.
   */
  private String verifyCodeId;
  private String verificationKey;
  private CountdownTimer countdownTimer;
  /**
   * Set by setFromLogin and passed unchanged to LoginActivity when the user switches to login.
   */
  private boolean fromLogin;

  // 推荐人卡片
  private ImageView inviteHeadImage;
  private TextView inviteNameText;
  private TextView inviteNumberText;
  private View inviteCard;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_register;
  }

  @Override
  protected String getPageName() {
    return "";
  }

  @Override protected void initViews() {

    // Registered here and unregistered in onDestroy, so register-failure events reach onEvent for
    // the fragment's whole lifetime, not just its view's.
    EventBusHelper.register(this);

    mobileInput = rootView.findViewById(R.id.mobileInput);
    identifyCodeInput = rootView.findViewById(R.id.identifyCodeInput);
    identifyCodeButton = rootView.findViewById(R.id.identifyingCodeBtn);
    identifyCodeButton.setOnClickListener(this);
    agreeText = rootView.findViewById(R.id.btn_register_agree);
    agreeText.setText(Html.fromHtml(String.format(getString(R.string.register_desc))));
    agreeText.setOnClickListener(this);
    registerButton = rootView.findViewById(R.id.registerBtn);
    registerButton.setOnClickListener(this);

    inviteDeleteButton = rootView.findViewById(R.id.btn_register_invite_delete);
    inviteDeleteButton.setOnClickListener(this);
    String code = "";
    if (TextUtils.isEmpty(code)) {
      inviteDeleteButton.setVisibility(View.GONE);
    }

    gotoLoginButton = rootView.findViewById(R.id.btn_register_goto_login);
    gotoLoginButton.setOnClickListener(this);
    inviteCodeInput = rootView.findViewById(R.id.et_register_invitecode);

    // 推荐人卡片
    inviteCodeInput.setText("");
    inviteCard = rootView.findViewById(R.id.view_register_card);
    inviteHeadImage = rootView.findViewById(R.id.iv_register_invite_head);
    inviteNameText   = rootView.findViewById(R.id.tv_register_invite_name);
    inviteNumberText = rootView.findViewById(R.id.tv_register_invite_number);
  }

  @Override
  protected void initData() {

    Intent intent = getActivity().getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      // The default is true, so the login shortcut hides whenever extras exist and the flag is
      // true or missing. It stays visible only when the flag is explicitly false or there are no
      // extras.
      if (bundle != null && bundle.getBoolean("KEY_IS_FROM_LOGIN", true)) {
        gotoLoginButton.setVisibility(View.GONE);
      }
    }

    StatisticsBean bean = new StatisticsBean("register_show");
    bean.entrance = getEntrance();
    StatisticsReporter.report(bean);

    // The timer is shared, so a countdown started earlier keeps running after this screen is left
    // and reopened. The listener is removed in onViewDestroyed.
    countdownTimer = CountdownTimer.getInstance();
    countdownTimer.addListener(this);


    // Remaining time is in milliseconds, and one second or less counts as finished. Otherwise the
    // button shows whole seconds: 45300 ms shows 45.
    if (countdownTimer.getRemainingTime() <= 1000) {
      identifyCodeButton.setEnabled(true);
    } else {
      identifyCodeButton.setEnabled(false);
      identifyCodeButton.setText(countdownTimer.getRemainingTime() / 1000 + "");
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
        // Clearing the text hides both the delete button and the referrer card.
        int len = inviteCodeInput.getText().toString().length();
        if (len > 0) {
          inviteDeleteButton.setVisibility(View.VISIBLE);
          // A lookup fires only at exactly 6 or 11 characters, so each edit that reaches those
          // lengths sends a request. A card from an earlier lookup stays visible while typing past
          // them.
          if (len == 6 || len == 11) {
            inviteCodePresenter.loadInviteUser(inviteCodeInput.getText().toString());
          }
        } else {
          inviteDeleteButton.setVisibility(View.GONE);
          inviteCard.setVisibility(View.GONE);
        }
      }
    });
    // Runs after the watcher is attached, so a preset invite code of 6 or 11 characters triggers a
    // lookup at once.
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

    // The phone is read and validated on every click, though only the code and register buttons
    // use it.
    String phone = mobileInput.getText().toString().trim();
    boolean validPhone = PhoneUtils.isPhoneNumber(phone);
    switch (v.getId()) {
      // 获取验证码
      case R.id.identifyingCodeBtn:
            if (!validPhone) {
              ToastUtils.showToast("");
              return;
            }

            if (smsCodePresenter != null) {
              ToastUtils.showToast("\u77ed\u4fe1\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
              // The button is disabled and the 60-second countdown started before the send result
              // is known, so a failed send still locks the button until the timer ends.
              identifyCodeButton.setEnabled(false);
              countdownTimer.setDuration(60000);
              countdownTimer.start();
              smsCodePresenter.sendVerifyCode(phone, 11);
            }
            break;
      // 注册
      case R.id.registerBtn:
            String code = identifyCodeInput.getText().toString().trim();
            inviteCode = inviteCodeInput.getText().toString().trim();

            // The checks run in this order, and the first failure shows a toast and stops. The id
            // and key check means a code must have been requested and answered before registering.
            if (!validPhone) {
              ToastUtils.showToast("");
              return;
            } else if(TextUtils.isEmpty(code)) {
              ToastUtils.showToast("");
              return;
            } else if (TextUtils.isEmpty(inviteCode)) {
              ToastUtils.showToast("");
              return;
            } else if (TextUtils.isEmpty(verifyCodeId) || TextUtils.isEmpty(verificationKey)) {
              ToastUtils.showToast("");
              return;
            }

            if (registerPresenter != null) {
              StatisticsBean bean = new StatisticsBean("register_click");
              bean.entrance = getEntrance();
              bean.tab = inviteCode.equals("") ? "1" : "0";
              StatisticsReporter.report(bean);
              // The push client id and push type name are sent along with the phone data. The
              // result comes back through showRegisterSuccess or a failure event to onEvent.
              registerPresenter.registerByPhone(phone, code, verifyCodeId,
                    inviteCode, verificationKey, PushHelper.getClientId(), PushHelper.getPushTypeName() + "");
            }
            break;
      case R.id.btn_register_agree:
            NiceStoreWebView.start(getActivity(), "");
            break;
      // 获取邀请码
      case R.id.btn_register_get_code:
            inviteCodeInput.setText("");
            ToastUtils.showToast(getString(R.string.register_invite_code_tips));
            break;
      // 清空邀请码
      case R.id.btn_register_invite_delete:
            // The text watcher also hides the button and additionally hides the referrer card once
            // the text is empty.
            inviteDeleteButton.setVisibility(View.GONE);
            inviteCodeInput.setText("");
            break;
      case R.id.btn_register_goto_login:
            StatisticsBean bean = new StatisticsBean("login_click");
            bean.entrance = getEntrance();
            StatisticsReporter.report(bean);
            // fromLogin is forwarded as set by setFromLogin, with true as the third argument.
            LoginActivity.start(getActivity(), fromLogin, true);
            break;
    }
  }

  @Override
  public void onViewDestroyed() {
    super.onViewDestroyed();

    // Null until initData runs, so the check covers a view destroyed before data setup.
    if (countdownTimer != null) {
      countdownTimer.removeListener(this);
    }
  }

  public void setFromLogin(boolean fromLogin) {
    this.fromLogin = fromLogin;
  }

  @Override
  public void setPresenter(LoginContract.LoginPresenter presenter) {
    this.registerPresenter = presenter;
  }

  @Override
  public void showWechatTip(final String msg) {
    final TipsDialog tipsDialog = new TipsDialog(getActivity(), false);
    tipsDialog.setTitle(getString(R.string.app_tips));
    tipsDialog.setConfirmText(getString(R.string.app_known));
    tipsDialog.setDesc(msg.replace("", HomePopManager.getInstance().getAppData().wechatNumber));
    tipsDialog.setConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tipsDialog.dismiss();
      }
    });
    tipsDialog.show();
  }

  @Override
  public void showLoginSuccess(UserAccountInfo data) {

  }

  @Override
  public void showRegisterRequired(UserAccountInfo data) {

  }

  @Override
  public void showRegisterSuccess(UserAccountInfo data) {

    // The ad callback fires only while the stored flag is false, which is also the default when
    // the flag was never written.
    boolean callback = AccountPreferences.getAccountPrefs().getBoolean("key_register_toutiao_callback",false);
    if (!callback) {

      if (adTracker != null) {
        adTracker.setEventType("1");
        adTracker.triggerCallback();
      }
    }

    ToastUtils.showToast("");
    StatisticsReporter.reportEvent("newcomer_registration_complete");

    StatisticsBean bean = new StatisticsBean("register_result");
    bean.statisticsObject = "1";
    bean.tab = inviteCode.equals("") ? "1" : "0";
    StatisticsReporter.report(bean);
    // Finishes every activity on the stack after the statistics are sent.
    ActivityStack.finishAll();
  }

  // 注册失败时收到此事件
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageEvent event) {

    // The failure statistic carries the event's message as its location and is recorded on the
    // main thread.
    StatisticsBean bean = new StatisticsBean("register_result");
    bean.statisticsObject = "0";
    bean.location = event.message;
    bean.tab = inviteCode.equals("") ? "1" : "0";
    StatisticsReporter.report(bean);
  }

  @Override
  public void setPresenter(VerifyCodeContract.VerifyCodePresenter verifyCodePresenter) {
    this.smsCodePresenter = verifyCodePresenter;
  }

  @Override
  public void showVerifyCode(VerifyCodeInfo data) {
    // A reply without data leaves any earlier id and key in place.
    if (data != null && data.getData() != null) {
      VerifyCodeInfo.VerifyCodeData codeData = data.getData();
      verifyCodeId = codeData.getId();
      verificationKey = codeData.getVerificationKey();
    }
  }

  @Override
  public void showNotRegistered() {

  }

  @Override
  public void showLoggedOut() {

  }

  @Override
  public void showFunsList(UserGroupInfo data) {

  }

  @Override
  public void onFinish() {
    // Re-enables the code button once the shared countdown ends.
    identifyCodeButton.setEnabled(true);
    identifyCodeButton.setText("");
  }

  @Override public void onTick(long remainingTime) {
    // Same millisecond-to-second truncation as in initData: 59999 shows 59.
    identifyCodeButton.setText(remainingTime / 1000 + "");
  }

  @Override
  public void setPresenter(ToutiaoContract.ToutiaoPresenter presenter) {
    this.adTracker = presenter;
  }

  @Override public void setPresenter(InviteContract.InvitePresenter presenter) {
    this.inviteCodePresenter = presenter;
  }

  @Override public void showInviteResult(InviteUserRequestInfo data) {

    // Only the nested data object is used to fill the card.
    fillInviteCard(data.data);
  }

  @Override public void showAccountInfo(UserInfo data) {
  }

  // 显示推荐卡片
  private void fillInviteCard(InviteUserRequestInfo.InviteUserData data) {

    // An empty image URL falls back to the default image. The name and phone are shown as given,
    // the phone through the register_number format, and then the card is made visible.
    if (!TextUtils.isEmpty(data.headimgurl)) {
      ImageUtils.loadImage(getContext(), inviteHeadImage, data.headimgurl);
    } else {
      inviteHeadImage.setImageResource(R.mipmap.ic_image_default);
    }
    inviteNameText.setText(data.nick);
    inviteNumberText.setText(String.format(getString(R.string.register_number),data.phone));
    inviteCard.setVisibility(View.VISIBLE);
  }

  @Override public void showInviteCodeAccepted() {

  }

  @Override
  public void onLoadError() {

  }

  @Override
  public void onLoadComplete() {

  }
}
