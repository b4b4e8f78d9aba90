/*
 * Checks the popup list fetched at startup. Its rows land in greenDAO, checkPopup raises the
 * stored open count, and neither a forced refresh nor a restart resets that count. The sync time
 * kept under "KEY_COMMON_POP_TIMESTAMP" in LauncherModel's cache shows whether a request was made.
 * The second test shows that two getDaoSession calls share one underlying SQLite database object.
 */
package com.norvilix.nicestore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.dialog.HomePopDialog;
import com.norvilix.nicestore.greendao.GreenDaoManager;
import com.norvilix.nicestore.greendao.entity.CommonDialogDataEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The popup list synced at startup, kept in greenDAO with the local open counts. */
public class PopupSyncTest extends AppTestBase {

    /** The rows as a new DaoSession reads them from the database. */
    private static List<CommonDialogDataEntity> storedRows() {
        // loadAll reads every row on each call, so the counts below reflect what was written to
        // the database.
        return GreenDaoManager.getInstance().getDaoSession().getCommonDialogDataEntityDao().loadAll();
    }

    /** Time of the last successful popup list request. */
    private static long synced() {
        // -1 means no successful request has been recorded yet.
        return LauncherModel.getInstance().getCache().getLong("KEY_COMMON_POP_TIMESTAMP", -1);
    }

    @Test
    public void popupRowsAreStoredAndKeepTheirOpenCountAcrossRefreshesAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        settle(2000);
        List<CommonDialogDataEntity> rows = storedRows();
        assertEquals(2, rows.size());
        CommonDialogDataEntity row = rows.get(0);
        assertEquals(1L, row.popUpId);
        assertEquals(1002, row.categoryId);
        assertTrue(row.imageUrl.endsWith("/img/pop-1.png"));
        // A freshly synced row starts with zero opens.
        assertEquals(0, row.mOpenCount);

        // The mine page's check counts the visit and shows the image popup
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        CommonPopManager.getInstance().checkPopup(mine, 1002);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomePopDialog);
        // checkPopup for category 1002 shows the dialog and also writes the incremented count back
        // to the database.
        assertEquals(1, storedRows().get(0).mOpenCount);

        // A forced refresh (new popupTimestamp, push) asks again and keeps the local count
        long first = synced();
        CommonPopManager.getInstance().refresh(true);
        settle(1000);
        long second = synced();
        // The refresh records a later time, which shows it asked again instead of reusing the
        // stored list.
        assertTrue(second > first);
        assertEquals(1, storedRows().get(0).mOpenCount);

        // The next start reads the rows back and, within two hours, asks no one
        newProcess();
        app.onCreate();
        settle(1500);
        // An unchanged timestamp after the restart shows the startup skipped the request.
        assertEquals(second, synced());
        CommonPopManager.getInstance().checkPopup(mine, 1002);
        // The count goes from 1 to 2, so the restart kept the row and its count from the database.
        assertEquals(2, storedRows().get(0).mOpenCount);
    }

    @Test
    public void everyDaoSessionWorksOnTheOneOpenDatabase() throws Exception {
        RuntimeEnvironment.getApplication();
        settle(1500);
        // assertSame compares identity, so both sessions must hold the same open database object.
        assertSame(GreenDaoManager.getInstance().getDaoSession().getDatabase().getRawDatabase(),
                GreenDaoManager.getInstance().getDaoSession().getDatabase().getRawDatabase());
    }
}
