/*
 * Exercises the update dialog on the home screen. The first test lowers the installed version code
 * below the backend's latest, so HomeActivity shows AppUpdateDialog. It then checks the dialog's
 * text and that it keeps a TipsDialog from showing. Confirm must open the download URL with
 * ACTION_VIEW and close the dialog, and a later HomePopEvent must bring no second update dialog.
 * The second test builds a forced dialog by hand and checks that back and confirm both leave it
 * open, with cancel hidden.
 */
package com.norvilix.nicestore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.AppUpdateData;
import com.norvilix.nicestore.dialog.AppUpdateDialog;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The startup config and its update prompt on the home screen. */
public class UpdatePromptTest extends AppTestBase {

    @Test
    public void olderClientIsOfferedTheUpdateOncePerProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed build is older than the backend's latest (version code 1)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        settle(1500);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUpdateDialog);
        assertTrue(dialog.isShowing());
        // The version name and description come from the backend's update data, and the
        // description keeps its line break.
        assertEquals("1.0.0", ((TextView) dialog.findViewById(R.id.tv_app_update_version)).getText().toString());
        assertEquals("1. 修复已知问题\n2. 优化体验",
                ((TextView) dialog.findViewById(R.id.tv_app_update_desc)).getText().toString());
        // A non-forced update keeps the cancel button visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_app_update_cancel).getVisibility());

        // While it shows, other dialogs stay away
        TipsDialog tips = new TipsDialog(home);
        tips.show();
        // While the update dialog is up, calling show on the TipsDialog does not display it.
        assertFalse(tips.isShowing());

        dialog.findViewById(R.id.tv_app_update_confirm).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://h5.shop.example/download/nicestore.apk", download.getDataString());
        // Confirming a non-forced update both launches the download and dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Not offered again in this process, though the home screen asks on each startup config answer
        EventBusHelper.post(new HomePopEvent());
        // Every dialog shown since the test began is checked: any AppUpdateDialog other than the
        // original fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !(shown instanceof AppUpdateDialog));
        }
    }

    @Test
    public void forcedUpdateCannotBeClosedOrCancelled() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppUpdateData forced = new AppUpdateData();
        forced.content = "必须更新";
        forced.updateUrl = "https://h5.shop.example/download/nicestore.apk";
        forced.isForced = true;
        AppUpdateDialog dialog = new AppUpdateDialog(home, true);
        dialog.showUpdate(forced);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_app_update_cancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_app_update_force).getVisibility());
        // Back is pressed before confirm, so the final isShowing check covers both ways of
        // closing.
        dialog.onBackPressed();
        dialog.findViewById(R.id.tv_app_update_confirm).performClick();
        assertEquals(forced.updateUrl, shadowOf(home).getNextStartedActivity().getDataString());
        // Unlike the non-forced case, confirm launches the download but leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }
}
