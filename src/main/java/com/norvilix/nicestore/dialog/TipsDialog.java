/*
 * Shows a message with a title, a description and one confirm button, all set by the caller;
 * confirm dismisses by default. The two constructors differ only in whether the outside-touch flag
 * is passed to the base class.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class TipsDialog extends BaseDialog {
  private TextView titleText;
  private TextView descText;
  private TextView confirmButton;

  public TipsDialog(Activity activity) {
    super(activity);
    initView();
  }

  public TipsDialog(Activity activity, boolean cancelTouchOutside) {
    super(activity, cancelTouchOutside);
    initView();
  }

  private void initView() {
    setContentView(R.layout.dialog_tips);
    titleText = findViewById(R.id.tv_tips_title);
    descText = findViewById(R.id.tv_tips_desc);
    confirmButton = findViewById(R.id.btn_tips_confirm);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * Replaces the default dismiss handler, so the given listener must dismiss the dialog itself if
   * it should close.
   */
  public void setConfirmListener(View.OnClickListener listener) {
    confirmButton.setOnClickListener(listener);
  }

  public void setTitle(String title) {
    titleText.setText(title);
  }

  public void setDesc(String desc) {
    descText.setText(desc);
  }

  /**
   * Only the label changes; the click behaviour stays with whichever listener was set last.
   */
  public void setConfirmText(String text) {
    confirmButton.setText(text);
  }
}
