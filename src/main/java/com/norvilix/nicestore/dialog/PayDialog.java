/*
 * Lets the user choose WeChat Pay or Alipay and pay for an order within a 30-minute window that
 * starts at a deadline time given by the caller. startCountDown drives a one-second timer that
 * updates the remaining-time text; when time runs out, both the tip and the pay button switch to
 * the timeout text. The pay button re-checks the same window against the current clock before
 * passing the selected pay type to the caller's PayListener. The timer is cancelled when the
 * dialog is dismissed, and the dialog sits at the bottom of the screen at full screen width.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.util.time.TimeUtils;
import com.norvilix.nicestore.util2.DensityUtils;
import com.norvilix.nicestore.util2.ToastUtils;

public class PayDialog extends BaseDialog implements DialogInterface.OnDismissListener {
  private Context context;
  private View wechatButton;
  private View alipayButton;
  private ImageView wechatSelectIcon;
  private ImageView alipaySelectIcon;
  private TextView payButton;
  private View closeButton;
  private TextView timeoutTips;
  private TextView addressText;
  // 2 = WeChat Pay, 1 = Alipay
  private int payType = 2;
  /**
   * Kept so that a repeated startCountDown or a dismiss can cancel the running timer.
   */
  private CountDownTimer countDownTimer;
  /**
   * Stays zero until startCountDown is called, which makes the pay check below treat the window as
   * already closed.
   */
  private long deadlineMillis;

  public PayDialog(Activity activity, boolean cancelTouchOutside) {
    super(activity, cancelTouchOutside);
    initView(activity);
  }

  private void initView(final Context context) {
    this.context = context;
    setContentView(R.layout.dialog_pay);
    wechatButton = findViewById(R.id.btn_order_confirm_dialog_wechat);
    alipayButton = findViewById(R.id.btn_order_confirm_dialog_alipay);
    wechatSelectIcon = findViewById(R.id.iv_order_confirm_dialog_select_wechat);
    alipaySelectIcon = findViewById(R.id.iv_order_confirm_dialog_select_alipay);
    payButton = findViewById(R.id.btn_order_confirm_dialog_pay);
    closeButton = findViewById(R.id.btn_order_confirm_dialog_close);
    timeoutTips = findViewById(R.id.tv_order_confirm_dialog_tips1);
    addressText = findViewById(R.id.tv_order_confirm_dialog_address);

    // The two handlers keep payType and the two selection icons in step, so exactly one method
    // shows as selected.
    wechatButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        payType = 2;
        wechatSelectIcon.setImageResource(R.mipmap.icon_order_confrim_selected);
        alipaySelectIcon.setImageResource(R.mipmap.icon_order_confrim_unselect);
      }
    });

    alipayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        payType = 1;
        wechatSelectIcon.setImageResource(R.mipmap.icon_order_confrim_unselect);
        alipaySelectIcon.setImageResource(R.mipmap.icon_order_confrim_selected);
      }
    });

    // Registering the dialog as its own dismiss listener lets onDismiss stop the timer.
    setOnDismissListener(this);

    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams params = window.getAttributes();
      // Sets the window width to the full screen width reported by DensityUtils.
      params.width = DensityUtils.getScreenWidth(this.context);
      window.setAttributes(params);
    }
  }

  public void setPayButtonText(String price) {
    payButton.setText(String.format(getString(R.string.order_confirm_dialog_keep_pay), price));
  }

  /**
   * Any earlier timer is cancelled first, so two timers never write to the tip text at once.
   */
  public void startCountDown(long deadline) {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }

    deadlineMillis = deadline;
    // The order may be paid for 30 minutes after the given time
    long timeLeft = deadlineMillis + 1800000L - System.currentTimeMillis();

    // Example: a deadline 10 minutes ago leaves 20 minutes and starts the timer. A deadline 31
    // minutes ago gives a negative value, and a deadline in the future gives more than 30 minutes;
    // both show the timeout text at once.
    if (timeLeft <= 1800000L && timeLeft > 0) {
      countDownTimer = new CountDownTimer(timeLeft, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          // millisUntilFinished counts down from timeLeft in steps of about one second and is
          // formatted into the tip string.
          timeoutTips.setText(String.format(getString(R.string.order_confirm_dialog_tips1), TimeUtils.formatDuration(millisUntilFinished)));
        }

        @Override
        public void onFinish() {
          showTimeout();
        }
      };
      countDownTimer.start();
    } else {
      showTimeout();
    }
  }

  public void setAddress(String address) {
    addressText.setText(address);
  }

  private void showTimeout() {
    timeoutTips.setText(R.string.order_confirm_dialog_timeout);
    payButton.setText(R.string.order_confirm_dialog_timeout);
  }

  public void setCloseListener(View.OnClickListener listener) {
    closeButton.setOnClickListener(listener);
  }

  public void setPayListener(final PayListener listener) {
    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The window is computed from the clock at tap time, not from the timer's state. A tap
        // therefore fails once time is up, and also when startCountDown was never called.
        long timeLeft = deadlineMillis + 1800000L - System.currentTimeMillis();

        if (timeLeft <= 1800000L && timeLeft > 0) {
          // payType is 2 for WeChat Pay or 1 for Alipay, as last chosen; the dialog is not
          // dismissed here.
          listener.onPay(payType);
        } else {
          ToastUtils.showToast(getString(R.string.order_confirm_dialog_timeout));
        }
      }
    });
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Stops pending ticks so that they no longer update the views after the dialog closes.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  public interface PayListener {
    void onPay(int payType);
  }
}
