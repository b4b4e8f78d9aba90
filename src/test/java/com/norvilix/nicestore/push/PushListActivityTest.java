/*
 * Checks the message list in two ways. PushListActivity loads the signed-in user's messages into
 * rv_push and opens a row's action on tap. PushListAdapter, bound by hand without that activity,
 * shows each body as sent for both text and image rows.
 */
package com.norvilix.nicestore.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.PushInfoBean;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import nicestore.backend.BackendServer;

/** The message list. */
public class PushListActivityTest extends AppTestBase {

    @Test
    public void messagesListNewestFirstAndOpenTheirAction() throws Exception {
        RuntimeEnvironment.getApplication();
        // Any stored user is cleared before the sign-in, so only this user's token is saved.
        UserManager.getInstance().clearUserInfo();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(800);
        Activity page = Robolectric.buildActivity(PushListActivity.class).setup().get();
        settle(800);
        RecyclerView list = page.findViewById(R.id.rv_push);
        // two messages for everybody and one for this user
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.ly_push_empty).getVisibility());
        // getChildAt(0) is the topmost laid-out row, the newest message.
        View first = list.getChildAt(0);
        assertEquals("订单提醒 返利到账", ((TextView) first.findViewById(R.id.messageTitle)).getText().toString());
        // The expected text is formatted here with the pattern MM/dd HH:mm in the test's default
        // time zone, so the check does not depend on any particular zone.
        assertEquals(new SimpleDateFormat("MM/dd HH:mm", Locale.US).format(1709164800000L),
                ((TextView) first.findViewById(R.id.messageDate)).getText().toString());
        assertEquals("精选好物今日上新，领券立减",
                ((TextView) list.getChildAt(1).findViewById(R.id.messageContent)).getText().toString());

        // the row's action 202/6 opens the order tab
        first.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_SWITCH_TO_ORDER", false));
    }

    @Test
    public void textAndImageMessagesShowABodyWithAPercentSignAsSent() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built and bound directly, with no list activity driving it.
        PushListAdapter adapter = new PushListAdapter(page);
        // uiType 0 is a text message and uiType 1 an image message with an empty picUrl. Both
        // bodies contain a percent sign, one of them at the very end.
        adapter.setItems(Arrays.asList(
                new Gson().fromJson("{'title':'会员日','text':'全场低至5折，满100减20%','uiType':0}", PushInfoBean.class),
                new Gson().fromJson("{'title':'会员日','text':'立减10%','picUrl':'','uiType':1}", PushInfoBean.class)));
        String[] bodies = {"全场低至5折，满100减20%", "立减10%"};
        for (int i = 0; i < 2; i++) {
            // getItemViewType picks the view type for each uiType, and the FrameLayout serves only
            // as the parent passed for creation.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(page), adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Each body must come out character for character as written in the JSON.
            assertEquals(bodies[i], text(holder.itemView, R.id.messageContent));
        }
    }
}
