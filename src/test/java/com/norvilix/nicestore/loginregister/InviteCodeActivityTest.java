/*
 * Opens InviteCodeActivity directly and checks its handling of a missing code, an unknown code,
 * and the backend's suggestion list, where tapping a user fills the input. With a valid code the
 * register button starts RegisterActivity, passing the code in the "inviteCode" extra. That
 * activity is then built from the same intent and must show the code and its inviter's card.
 */
package com.norvilix.nicestore.loginregister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InviteCodeActivityTest extends AppTestBase {

    @Test
    public void suggestedCodeFillsTheInputAndOpensRegister() throws Exception {
        // Makes sure the application object exists before the activity is built.
        RuntimeEnvironment.getApplication();
        // no screen of the app starts it
        Activity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        settle(500);
        EditText input = invite.findViewById(R.id.inviteCodeInput);

        invite.findViewById(R.id.registerBtn).performClick();
        // An empty input is refused locally with a toast, before any request.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        input.setText("NS9999");
        invite.findViewById(R.id.registerBtn).performClick();
        settle(500);
        // A well-formed code the backend does not know gives its error toast, and no screen is
        // started.
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());

        // the suggested codes: VIP users; a tap puts the code into the input
        RecyclerView list = invite.findViewById(R.id.rv_invite_code);
        // Exactly one VIP user is suggested by the backend's data.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小美", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_invite_code_username)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("NS1001", input.getText().toString());

        invite.findViewById(R.id.registerBtn).performClick();
        settle(500);
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The code reaches the register screen only through this extra.
        assertEquals("NS1001", next.getStringExtra("inviteCode"));

        // register starts with that code and shows its inviter
        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        settle(500);
        assertEquals("NS1001", ((EditText) register.findViewById(R.id.et_register_invitecode)).getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.view_register_card).getVisibility());
        assertEquals("小美", ((TextView) register.findViewById(R.id.tv_register_invite_name)).getText().toString());
    }
}
