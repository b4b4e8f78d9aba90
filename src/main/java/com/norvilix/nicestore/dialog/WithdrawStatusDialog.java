/*
 * Reports the status of a withdrawal with a title, an amount, a hint and two buttons whose
 * visibility the caller chooses. The know button only dismisses. The finish button dismisses and
 * then opens HomeActivity with the KEY_SWITCH_TO_HOME extra set to true.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.home.HomeActivity;

public class WithdrawStatusDialog extends BaseDialog {
  private TextView titleText;
  private TextView moneyText;
  private TextView hintTopText;
  private TextView hintBottomText;
  private TextView knowButton;
  private TextView finishButton;

  public WithdrawStatusDialog(Activity activity) {
    super(activity);
    initView();
  }

  private void initView() {
    setContentView(R.layout.dialog_withdraw_status);
    titleText = findViewById(R.id.titleStatus);
    moneyText = findViewById(R.id.moneyNum);
    hintTopText = findViewById(R.id.hintTextTop);
    hintBottomText = findViewById(R.id.hintTextBottom);

    knowButton = findViewById(R.id.knowBtn);
    knowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    finishButton = findViewById(R.id.finishBtn);
    finishButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // activity is the activity held by the base class. The dialog is dismissed before the home
        // screen is started.
        HomeActivity.startHomeWithExtra(activity, "KEY_SWITCH_TO_HOME", true);
      }
    });
  }

  public void setTitle(String title) {
    titleText.setText(title);
  }

  public void setMoney(String money) {
    moneyText.setText(money);
  }

  public void setMoneyVisibility(int visibility) {
    moneyText.setVisibility(visibility);
  }

  /**
   * hint must not be null. Newlines become <br> tags because HTML parsing treats a plain newline
   * as a space; for example, "Done\nWait" shows on two lines.
   */
  public void setHint(String hint) {
    String hintString = hint.replace("\n", "<br>");
    hintTopText.setText(Html.fromHtml(hintString));
  }

  /**
   * Each argument is a View visibility constant, so the caller can show either button, both, or
   * neither.
   */
  public void setButtonsVisibility(int knowVisibility, int finishVisibility) {
    knowButton.setVisibility(knowVisibility);
    finishButton.setVisibility(finishVisibility);
  }
}
