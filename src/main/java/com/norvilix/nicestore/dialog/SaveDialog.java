/*
 * Asks the user to confirm saving. It reuses the register-prompt layout and replaces its message
 * and button labels with the save, confirm and cancel texts. Cancel dismisses until the caller
 * replaces its listener, confirm does nothing until one is set, and the dialog fills the screen.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class SaveDialog extends BaseDialog {

  private TextView cancelButton;
  private TextView confirmButton;

  public SaveDialog(Activity activity) {
    super(activity);
    initView();
  }

  private void initView() {
    setContentView(R.layout.dialog_go_register);

    cancelButton = findViewById(R.id.dialog_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    confirmButton = findViewById(R.id.dialog_confirm);
    TextView descText = findViewById(R.id.dialog_text);
    // The texts are set after the lookups so that they replace whatever the shared layout defines.
    descText.setText(R.string.app_save);
    confirmButton.setText(R.string.app_confirm);
    cancelButton.setText(R.string.app_cancel);

    setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * Replaces the default dismiss handler; the new listener must dismiss the dialog itself if it
   * should close.
   */
  public void setCancelListener(View.OnClickListener listener) {
    cancelButton.setOnClickListener(listener);
  }

  public void setConfirmListener(View.OnClickListener listener) {
    confirmButton.setOnClickListener(listener);
  }
}
