/*
 * Shows a bonus popup whose content the caller sets up after construction. The constructor
 * inflates the layout and wires only the close button. The caller supplies the withdraw and
 * close-area click handlers, the tip text, and which of the open and close areas is visible. The
 * close button records a statistics event before dismissing.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsReporter;

public class BonusDialog extends BaseDialog {
  private Context context;
  private View withdrawButton;
  private View closeButton;
  private TextView tipsText1;
  private TextView tipsText2;
  private View openLayout;
  private View closeLayout;


  public BonusDialog(Activity activity) {
    super(activity);
    initView(activity);
  }

  /**
   * The layout is set first because every findViewById below returns a view from it.
   */
  private void initView(final Activity activity) {
    this.context = activity;
    setContentView(R.layout.dialog_bonus);
    withdrawButton = findViewById(R.id.btn_bones_withdraw);
    closeButton = findViewById(R.id.btn_bones_close);
    tipsText1 = findViewById(R.id.tv_bones_tips1);
    tipsText2 = findViewById(R.id.tv_bones_tips2);
    openLayout = findViewById(R.id.ly_bonus_open);
    closeLayout = findViewById(R.id.ly_bonus_close);

    // The event is reported before dismissing, so every tap on the close button is logged.
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsReporter.reportEvent("newcomer_reward_close");
        dismiss();
      }
    });
  }

  /**
   * money fills the format placeholder of the string resource, and the result is parsed as HTML so
   * that markup in the resource renders as styled text.
   */
  public void setWithdrawTips(String money) {
    tipsText1.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.exclusive_withdraw_tips1), money)));
  }

  public void setCloseListener(View.OnClickListener listener) {
    closeLayout.setOnClickListener(listener);
  }

  /**
   * Takes a View visibility constant such as View.VISIBLE or View.GONE; setOpenVisibility below
   * takes the same values.
   */
  public void setCloseVisibility(int visibility) {
    closeLayout.setVisibility(visibility);
  }

  public void setWithdrawListener(View.OnClickListener listener) {
    withdrawButton.setOnClickListener(listener);
  }

  public void setOpenVisibility(int visibility) {
    openLayout.setVisibility(visibility);
  }
}
