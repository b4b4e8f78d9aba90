/*
 * Shows a customer-service popup whose close button simply dismisses. Tapping the picture copies
 * the service WeChat number from the shared app data and opens WeChat when it is installed. The
 * number is read once when the dialog is built, so later changes to the app data do not reach a
 * dialog that already exists.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.util2.ClipboardUtils;

public class CustomServiceDialog extends BaseDialog {
  private ImageView bgImageView;
  private ImageView closeButton;
  private String wechatNumber;

  public CustomServiceDialog(Activity context) {
    super(context);
    initView(context);
  }

  private void initView(final Activity context) {
    // wechatNumber stays null when the app data or its number is missing, and a tap on the picture
    // then only dismisses.
    if(HomePopManager.getInstance().getAppData() != null && !TextUtils.isEmpty(HomePopManager.getInstance().getAppData().wechatNumber)){
      wechatNumber = HomePopManager.getInstance().getAppData().wechatNumber;
    }
    setContentView(R.layout.dialog_custom_service);
    bgImageView = findViewById(R.id.bgImage);
    closeButton = findViewById(R.id.close);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    bgImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Copy the service WeChat number, then open WeChat if it is installed
        if(!TextUtils.isEmpty(wechatNumber)){
          ClipboardUtils.copyToClipboard(wechatNumber);
          // getLaunchIntentForPackage returns null when WeChat is not installed. In that case the
          // number is still copied, but nothing is launched or reported.
          Intent launchIntent = App.getContext().getPackageManager().
                  getLaunchIntentForPackage("com.tencent.mm");
          if(launchIntent != null){
            // The flag is required because the activity is started from the application context
            // rather than from an activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(launchIntent);
            StatisticsReporter.reportEvent("popup_addwechat_click");
          }
        }
        // Dismisses in every case, whether or not anything was copied or launched.
        dismiss();
      }
    });
  }
}
