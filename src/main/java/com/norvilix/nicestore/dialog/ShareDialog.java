/*
 * Shows a bottom sheet for sharing to a WeChat chat or to the timeline, driven by an ActionInfo.
 * parseActionInfo splits its action value into a link, title and icon, plus an optional dialog
 * title and description. When a link was parsed, both buttons share it as a web page; otherwise
 * they share the raw action value as content with an empty image list. Each share button dismisses
 * the dialog afterwards. parseActionInfo must be called with a non-null ActionInfo before the
 * buttons are tapped, since their handlers read the stored action info.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cf.zhenpinlive.wxapi.ShareHelper;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.ActionInfo;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.util2.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDialog extends BaseDialog implements DialogInterface.OnDismissListener {
  private Context context;
  private TextView titleText;
  private TextView descText;
  private TextView cancelText;
  private View messageButton;
  private View timelineButton;
  private ActionInfo actionInfo;
  /**
   * A regular expression for the two-character delimiter "||"; each bar is escaped because a bare
   * bar means alternation.
   */
  private final String separator = "\\|\\|";
  private boolean hasError = false;
  private String shareLink = "";
  private String shareTitle = "";
  private String shareIcon = "";

  public ShareDialog(Activity activity, boolean cancelTouchOutside) {
    super(activity, cancelTouchOutside);
    initView(activity);
  }

  // actValue is "link||title||icon" or "link||title||icon||dialogTitle||dialogDesc"
  public boolean parseActionInfo(ActionInfo actionInfo) {
    // The error flag and the share fields are reset, so nothing of an earlier parse is shared.
    hasError = false;
    shareLink = "";
    shareTitle = "";
    shareIcon = "";
    this.actionInfo = actionInfo;
    // An empty value skips parsing and returns true with every share field empty, so the buttons
    // fall back to sharing the raw value.
    if(!TextUtils.isEmpty(this.actionInfo.getActValue())){
      try{
        // String.split drops trailing empty strings, so "a||b||c||||" yields three parts, not
        // five. Any count other than three or five sets the error flag.
        List<String> attrs = Arrays.asList(this.actionInfo.getActValue().split(separator));
        if (attrs.size() == 3) {
          shareLink = attrs.get(0);
          shareTitle = attrs.get(1);
          shareIcon = attrs.get(2);
        } else if (attrs.size() == 5) {
          shareLink = attrs.get(0);
          shareTitle = attrs.get(1);
          shareIcon = attrs.get(2);
          // Only the five-part form changes the dialog title and description; the three-part form
          // leaves the current texts in place.
          titleText.setText(attrs.get(3));
          // Each backslash-backslash-slash sequence in the description becomes a plain slash.
          descText.setText(attrs.get(4).replace("\\\\/", "/"));
        } else {
          // On error the share fields stay empty, so the buttons share the raw action value
          // instead of a web page.
          hasError = true;
        }
      }catch(Exception e){
        AppLogger.log("NicePushManager", "分享弹窗内容有误");
        hasError = true;
      }
    }

    // Returns true when parsing succeeded or when there was nothing to parse.
    return !hasError;
  }

  private void initView(final Context context) {
    this.context = context;
    setContentView(R.layout.dialog_share);
    titleText = findViewById(R.id.tv_dialog_share_title);
    descText = findViewById(R.id.tv_dialog_share_desc);
    cancelText = findViewById(R.id.tv_dialog_share_cancel);
    messageButton = findViewById(R.id.btn_dialog_share_msg);
    timelineButton = findViewById(R.id.btn_dialog_share_timeline);
    setOnDismissListener(this);

    cancelText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    messageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The timeline button below makes the same choice between the link and the raw value.
        if(!TextUtils.isEmpty(shareLink)){
          ShareHelper.shareWebpageToSession(shareLink, shareTitle, shareIcon);
        }else{
          ArrayList<Uri> imgUriList = new ArrayList<>();
          ShareHelper.shareContent(imgUriList, actionInfo.getActValue());
        }

        dismiss();
      }
    });

    timelineButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(!TextUtils.isEmpty(shareLink)){
          ShareHelper.shareWebpageToTimeline(shareLink, shareTitle, shareIcon);
        }else{
          ArrayList<Uri> imgUriList = new ArrayList<>();
          ShareHelper.shareContent(imgUriList, actionInfo.getActValue());
        }

        dismiss();
      }
    });

    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams params = window.getAttributes();
      // Full screen width, anchored to the bottom by the gravity set above.
      params.width = DensityUtils.getScreenWidth(this.context);
      window.setAttributes(params);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
  }
}
