/*
 * Shows a feedback image and lets the user save it to the device by long pressing it. initViews
 * loads the remote image named by the app data, or falls back to the bundled default when there is
 * no app data or the load fails. Both paths set imageLoaded and feedbackDrawable. initData wires
 * the long press to the save dialog, whose confirm button writes the drawable as a PNG on a
 * background thread and then inserts it into the media store.
 */
package com.norvilix.nicestore.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.base.NiceStorePaths;
import com.norvilix.nicestore.base.ShortTaskExecutor;
import com.norvilix.nicestore.bean.AppData;
import com.norvilix.nicestore.dialog.SaveDialog;
import com.norvilix.nicestore.util2.BitmapFileUtil;
import com.norvilix.nicestore.util2.ToastUtils;

public class FeedbackActivity extends BaseActivity {
    private ImageView feedbackImage;
    private SaveDialog saveDialog;
    private Drawable feedbackDrawable;

    /**
     * Becomes true on a successful load or when the default is shown; until then a long press does
     * nothing.
     */
    private boolean imageLoaded = false;

    private String imageUrl = "http://cdn.shop.example/test/nice/20181227/1545890569684.png";

    @Override
    protected void initViews() {

        saveDialog = new SaveDialog(this);
        feedbackImage = findViewById(R.id.iv_feedback);
        AppData appData = HomePopManager.getInstance().getAppData();
        if (appData != null) {
            imageUrl = appData.clientImage;

            Glide.with(this)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The bundled default replaces the failed image. Returning true keeps
                            // Glide from clearing it with its (absent) error drawable.
                            showDefaultImage();
                            return true;
                        }

                        // Returning false lets Glide put the drawable into the image view itself;
                        // the listener only records it and marks the image as loaded.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            feedbackDrawable = resource;
                            imageLoaded = true;
                            return false;
                        }
                    })
                    .into(feedbackImage);
        } else {
            showDefaultImage();
        }
    }

    /**
     * Runs for both fallbacks: no app data, and a failed Glide load.
     */
    private void showDefaultImage() {
        imageLoaded = true;
        feedbackDrawable = getResources().getDrawable(R.drawable.bg_feedback_default);
        feedbackImage.setImageDrawable(feedbackDrawable);
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initData() {
        TextView topTitle = findViewById(R.id.topTitle);
        topTitle.setText(R.string.setting_feedback);

        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Confirm starts the background save and closes the dialog at once, without waiting for
        // the save to finish.
        saveDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
                saveDialog.cancel();
            }
        });
        saveDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.cancel();
            }
        });
        feedbackImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Re-reads the drawable shown now, so the save uses whatever the image view holds,
                // the loaded image or the default. Returning true consumes the press even before
                // loading finishes, when nothing opens.
                if (imageLoaded) {
                    feedbackDrawable = feedbackImage.getDrawable();
                    saveDialog.show();
                }
                return true;
            }
        });
    }

    /**
     * picName is the current millisecond time, so each save writes a new file, e.g. cameraDir +
     * "1700000000000.png".
     */
    private void saveImage() {
        ShortTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A null drawable ends the task before any file is written or toast shown.
                if (feedbackDrawable == null) {
                    return;
                }
                // The cast needs feedbackDrawable to be a BitmapDrawable, since only its bitmap is
                // written.
                BitmapDrawable bd = (BitmapDrawable) feedbackDrawable;
                String picName = "" + System.currentTimeMillis();
                String fileName = NiceStorePaths.cameraDir + picName + ".png";
                Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap());
                BitmapFileUtil.saveBitmap(bitmap, fileName, Bitmap.CompressFormat.PNG);
                // Inserting into the media store is attempted once; an exception is printed and
                // the success toast with the file path still follows.
                try {
                    MediaStore.Images.Media.insertImage(App.getContext().getContentResolver(), fileName, picName, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showToast(getString(R.string.feedback_save_success) + fileName);
            }
        });
    }

    @Override
    protected String getTrackPageName() {
        return "用户反馈页面";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
