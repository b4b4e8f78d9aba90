/*
 * Asks the user to go and register. Cancel dismisses on its own, while confirm does nothing until
 * the caller attaches a listener. The dialog is sized to fill the screen.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class GoRegisterDialog extends BaseDialog {

  private TextView cancelButton;
  private TextView confirmButton;

  public GoRegisterDialog(Activity activity) {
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

    setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * Nothing here dismisses the dialog; the supplied listener must call dismiss itself if the
   * dialog should close.
   */
  public void setConfirmListener(View.OnClickListener listener){
    confirmButton.setOnClickListener(listener);
  }
}
