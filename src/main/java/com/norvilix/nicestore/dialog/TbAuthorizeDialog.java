/*
 * Prompts for authorization. The close button dismisses, the authorize action is supplied by the
 * caller, and every call to show records a statistics event.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;

public class TbAuthorizeDialog extends BaseDialog implements DialogInterface.OnDismissListener {
  private Context context;
  private View authorizeButton;
  private View closeButton;

  public TbAuthorizeDialog(Activity activity) {
    super(activity);
    initView(activity);
  }

  private void initView(final Activity activity) {
    this.context = activity;
    setContentView(R.layout.dialog_tb_authorize);
    closeButton = findViewById(R.id.btn_tb_auth_close);
    authorizeButton = findViewById(R.id.btn_tb_auth_authorize);
    setOnDismissListener(this);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * The dialog does not dismiss itself on this tap; the supplied listener decides whether to close
   * it.
   */
  public void setAuthorizeListener(View.OnClickListener listener) {
    authorizeButton.setOnClickListener(listener);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
  }

  @Override
  public void show() {
    // The event is reported after super.show, so it is logged each time the dialog is shown,
    // including repeated shows of the same instance.
    super.show();
    StatisticsReporter.report(new StatisticsBean("tb_authorize_dialog_show"));
  }
}
