/*
 * Confirms a withdrawal to an account. The description is built from a string resource and the
 * account passed to setDesc, and the close and confirm buttons both only dismiss. Whether a touch
 * outside cancels the dialog is passed to the base class through the constructor.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class WithdrawConfirmDialog extends BaseDialog {
  private Context context;
  private View closeButton;
  private View confirmButton;
  private TextView descText;

  public WithdrawConfirmDialog(Activity activity, boolean cancelTouchOutside) {
    super(activity, cancelTouchOutside);
    initView(activity);
  }

  private void initView(final Context context) {
    this.context = context;
    setContentView(R.layout.dialog_withdraw_confirm);
    closeButton = findViewById(R.id.btn_dialog_withdraw_confirm_close);
    confirmButton = findViewById(R.id.btn_dialog_withdraw_confirm_confirm);
    descText = findViewById(R.id.tv_dialog_withdraw_confirm_desc);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * account fills the format placeholder of withdraw_desc. This works only after construction,
   * because the text view is looked up in the constructor.
   */
  public void setDesc(String account) {
    descText.setText(String.format(getString(R.string.withdraw_desc), account));
  }
}
