/*
 * Offers an update. The finish button dismisses, while the update button does nothing until the
 * caller sets its listener.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class UpdateDialog extends BaseDialog {

  private TextView updateButton;
  private TextView finishButton;

  public UpdateDialog(Activity activity) {
    super(activity);
    initView();
  }

  private void initView() {
    setContentView(R.layout.dialog_update);

    updateButton = findViewById(R.id.updateyBtn);
    finishButton = findViewById(R.id.finishBtn);
    finishButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * The dialog stays open on this tap unless the listener dismisses it.
   */
  public void setUpdateListener(View.OnClickListener listener){
    updateButton.setOnClickListener(listener);
  }
}
