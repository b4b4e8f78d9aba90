/*
 * Drives the share action (page type 202, act type 12) through PushHelper.handleAction and
 * inspects the dialog it pops up. The action value is a "||"-separated string: its fields supply
 * the share title, the description and an icon URL on the local backend. The link case goes to the
 * WeChat SDK, whose refusal shows up only as a "ShareHelper" debug log. The plain-text case goes
 * through the system share sheet. Malformed values open no dialog and show a toast instead.
 */
package com.norvilix.nicestore.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.ActionInfo;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.push.PushHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShareDialogTest extends AppTestBase {

    /** Runs a 202/12 action (e.g. the Mine invite entry); returns the dialog it shows, or null. */
    private static Dialog share(String actValue) {
        ActionInfo action = new ActionInfo();
        action.setPageType(202);
        action.setActType(12);
        action.setActValue(actValue);
        // The dialog shown before this call is recorded so that an older dialog is never mistaken
        // for the one this action opened.
        Dialog before = ShadowDialog.getLatestDialog();
        // Each call gets a fresh host activity, so dialogs from earlier calls do not share a
        // window.
        PushHelper.handleAction(Robolectric.buildActivity(Activity.class).setup().get(), action);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    @Test
    public void linkGoesToWeChatAndPlainTextToTheSystemShareSheet() throws Exception {
        // The icon is served by the test backend, whose base URL the tests keep in this system
        // property.
        String icon = System.getProperty("nicestore.server") + "/img/share-icon.png";
        // The fourth field becomes the title and the fifth the description; the escaped "\/" in
        // the description is shown as a plain "/".
        Dialog dialog = share("https://h5.store.example/invite?code=NS1001||邀请好友领红包||" + icon
                + "||邀请好友||详见h5.store.example\\\\/rule");
        assertEquals("邀请好友", ((TextView) dialog.findViewById(R.id.tv_dialog_share_title)).getText().toString());
        assertEquals("详见h5.store.example/rule", ((TextView) dialog.findViewById(R.id.tv_dialog_share_desc)).getText().toString());

        // the WeChat SDK gets the page and refuses it here, as the WeChat app is absent
        AppLogger.debugEnabled = true;
        try {
            dialog.findViewById(R.id.btn_dialog_share_msg).performClick();
            // Tapping a share target closes the dialog at once, before the share itself completes.
            assertFalse(dialog.isShowing());
            // Polls for at most 50 × 100 ms, about 5 s, because the SDK call only happens after
            // the icon has loaded.
            for (int i = 0; i < 50 && ShadowLog.getLogsForTag("ShareHelper").isEmpty(); i++) {
                settle(100); // the icon is loaded first, off the main thread
            }
            assertEquals("微信分享请求：false", ShadowLog.getLogsForTag("ShareHelper").get(0).msg);
        } finally {
            AppLogger.debugEnabled = false;
        }

        // An empty first field means there is no link, so the text goes to the system share sheet
        // instead of WeChat.
        String plain = "||邀请码NS1001||" + icon;
        share(plain).findViewById(R.id.btn_dialog_share_timeline).performClick();
        // The started activity is a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The whole action value is sent unchanged as the text, separators and icon URL included.
        assertEquals(plain, send.getStringExtra(Intent.EXTRA_TEXT));

        // A link with only two fields, and four fields whose first is not a link, are both
        // rejected.
        for (String wrong : new String[]{"https://h5.store.example/invite||邀请好友", "a||b||c||d"}) {
            assertSame(null, share(wrong));
            assertEquals("数据异常，无法分享", ShadowToast.getTextOfLatestToast());
        }
    }
}
