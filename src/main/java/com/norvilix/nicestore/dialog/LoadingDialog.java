/*
 * Shows a cancelable loading indicator whose frame animation runs only while the dialog is up:
 * show starts it, and dismiss or cancel stops it.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.norvilix.nicestore.R;

public class LoadingDialog extends BaseDialog {
  private AnimationDrawable mLoadingAnimation;

  public LoadingDialog(Activity context, int theme) {
    super(context, theme);
    initView(context);
  }

  private void initView(final Context context) {
    setContentView(R.layout.dialog_loading);
    setCancelable(true);

    // The cast requires anim_loading to be a frame-animation drawable; any other drawable type
    // throws ClassCastException here.
    mLoadingAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_loading);
    ImageView loadingImage = findViewById(R.id.iv_loading);
    loadingImage.setImageDrawable(mLoadingAnimation);
  }

  @Override
  public void show() {
    super.show();
    mLoadingAnimation.start();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    mLoadingAnimation.stop();
  }

  @Override
  public void cancel() {
    // Cancelling, for example with the back key that setCancelable(true) allows, also stops the
    // animation.
    super.cancel();
    mLoadingAnimation.stop();
  }
}
