/*
 * Shows a reward description whose close and confirm buttons both only dismiss it. Whether a touch
 * outside cancels it is passed to the base class through the constructor.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norvilix.nicestore.R;

public class MineRewardDialog extends BaseDialog {
  private Context context;
  private View closeButton;
  private View inviteButton;
  private View confirmButton;

  public MineRewardDialog(Activity activity, boolean cancelTouchOutside) {
    super(activity, cancelTouchOutside);
    initView(activity);
  }

  /**
   * The layout must be set before the findViewById calls, which look up views inside it.
   */
  private void initView(final Context context) {
    this.context = context;
    setContentView(R.layout.dialog_mine_reward_desc);
    closeButton = findViewById(R.id.btn_dialog_reward_close);
    inviteButton = findViewById(R.id.btn_dialog_reward_invite);
    confirmButton = findViewById(R.id.btn_dialog_reward_confirm);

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
}
