/*
 * Shows a full-screen search prompt whose text and button actions all come from the caller.
 * Neither button has a handler until setCancelListener or setConfirmListener is called, so neither
 * one closes the dialog by itself.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class SearchDialog extends BaseDialog {
  private TextView searchText;
  private TextView cancelButton;
  private TextView confirmButton;

  public SearchDialog(Activity activity) {
    super(activity);
    initView();
  }

  private void initView() {
    setContentView(R.layout.dialog_search);
    searchText = findViewById(R.id.dialog_search_text);
    cancelButton = findViewById(R.id.dialog_search_cancel);
    confirmButton = findViewById(R.id.dialog_search_confirm);

    setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * The given text is shown as the dialog's message as it is.
   */
  public void setSearchText(String title) {
    searchText.setText(title);
  }

  public void setCancelListener(View.OnClickListener listener) {
    cancelButton.setOnClickListener(listener);
  }

  public void setConfirmListener(View.OnClickListener listener) {
    confirmButton.setOnClickListener(listener);
  }
}
