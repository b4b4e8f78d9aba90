/*
 * Checks the feedback screen's image and its save flow. openFeedback can override the client image
 * URL in HomePopManager's app data, then builds FeedbackActivity and polls until the image view
 * has a drawable. saveByLongPress long-presses that view, confirms the SaveDialog and turns the
 * toast text into the saved file. One test keeps the configured image. The other gives an image
 * path that does not load, and expects the default drawable to be shown and still saved.
 */
package com.norvilix.nicestore.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.dialog.SaveDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The feedback image and its save-to-gallery dialog. */
public class FeedbackActivityTest extends AppTestBase {

    /** Starts the app with a fresh app config from this class's backend, then the feedback page. */
    private Activity openFeedback(String clientImage) throws Exception {
        RuntimeEnvironment.getApplication();
        settle(800);
        if (clientImage != null) {
            // Set before the activity is built, so its setup reads the overridden URL; null leaves
            // the loaded config as it is.
            HomePopManager.getInstance().getAppData().clientImage = clientImage;
        }
        Activity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Stops as soon as a drawable is set or after 30 polls, and returns the page either way,
        // so callers check what is shown.
        for (int t = 0; t < 30 && ((ImageView) page.findViewById(R.id.iv_feedback)).getDrawable() == null; t++) {
            settle(100);
        }
        return page;
    }

    /** Long-presses the image, confirms the dialog and returns the saved file. */
    private static File saveByLongPress(Activity page) throws Exception {
        page.findViewById(R.id.iv_feedback).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        for (int t = 0; t < 30 && ShadowToast.getTextOfLatestToast() == null; t++) {
            settle(100);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存："));
        // The toast is the prefix followed by the file path, so cutting off the prefix's length
        // leaves only the path.
        return new File(toast.substring("图片已保存：".length()));
    }

    @Test
    public void longPressOnTheServiceImageSavesItToTheGallery() throws Exception {
        Activity page = openFeedback(null);
        assertTrue(saveByLongPress(page).length() > 0);
    }

    @Test
    public void anImageThatFailsToLoadLeavesTheDefaultImageToSave() throws Exception {
        Activity page = openFeedback(System.getProperty("nicestore.server") + "/missing.png");
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_feedback)).getDrawable();
        // Drawables have no value equality, so the intrinsic width of the default resource is what
        // identifies it.
        assertEquals(page.getResources().getDrawable(R.drawable.bg_feedback_default).getIntrinsicWidth(), shown.getIntrinsicWidth());
        assertTrue(saveByLongPress(page).length() > 0);
    }
}
