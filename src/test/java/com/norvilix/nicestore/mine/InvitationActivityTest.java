/*
 * Exercises the invite poster page and the invite campaign page against the test backend. signIn
 * clears any saved user, stores a fresh token for the given phone if there is one, and settles so
 * user data can load before an activity is built. The poster test checks the card list, the copied
 * invite code and the share chooser's wrapped intent. The campaign tests check the figures shown
 * to a signed-in user, and the failure toast and empty code when signed out.
 */
package com.norvilix.nicestore.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import nicestore.backend.BackendServer;

/** The invite poster share and the invite campaign page. */
public class InvitationActivityTest extends AppTestBase {

    private static Application signIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first keeps a user saved by an earlier test from carrying over; with a null
        // phone the app stays signed out.
        UserManager.getInstance().clearUserInfo();
        if (phone != null) {
            UserManager.getInstance().saveToken(BackendServer.signIn(phone), 2);
        }
        settle(800);
        return app;
    }

    @Test
    public void posterCardsLoadAndTheCodeIsCopiedAndShared() throws Exception {
        Application app = signIn("13800000001");
        Activity page = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        settle(1000);
        RecyclerView cards = page.findViewById(R.id.rv_invitation);
        assertEquals(2, cards.getAdapter().getItemCount());

        page.findViewById(R.id.btn_invitation_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NS1001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btn_invitation_share).performClick();
        settle(800);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started intent is the chooser; the real share intent travels inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("NS1001", share.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Decoding the first stream through the content resolver shows the shared URI points at a
        // readable image, not merely that some URI was attached.
        assertTrue(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(images.get(0))).getWidth() > 0);
    }

    @Test
    public void campaignPageShowsTheUsersInviteFigures() throws Exception {
        Application app = signIn("13800000001");
        Activity page = Robolectric.buildActivity(InvitationEventActivity.class).setup().get();
        settle(800);
        assertEquals("NS1001", text(page, R.id.tv_invitation_event_invite_num));
        // 20 places, one fan (13800000002) joined in the campaign's time
        assertEquals("19", text(page, R.id.tv_invitation_event_rest_num));
        assertEquals("活动时间：2024-01-01 - 2030-12-31", text(page, R.id.iv_invitation_event_bottom));
        assertEquals("已邀请1人", text(page, R.id.tv_invitation_event_info_num));
        assertEquals("每邀请一位新用户奖励5元", text(page, R.id.tv_invitation_event_reward_1));

        page.findViewById(R.id.btn_invitation_event_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NS1001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.btn_invitation_event_invite).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // FAQ button's launch.
        assertEquals(InvitationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.btn_top_faq).performClick();
        assertEquals("https://h5.shop.example/shoppingFAQ", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void campaignPageRefusedByTheServerSaysLoadingFailed() throws Exception {
        Application app = signIn(null);
        Activity page = Robolectric.buildActivity(InvitationEventActivity.class).setup().get();
        settle(800);
        // Signed out, the campaign request is refused and the page reports it with this toast.
        assertEquals("活动信息加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.tv_invitation_event_invite_num));
        // the placeholder's empty code is what copy takes
        page.findViewById(R.id.btn_invitation_event_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns a null text into the word null, so this passes only when an actual
        // empty string was copied.
        assertEquals("", String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));
    }
}
