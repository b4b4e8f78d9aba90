/*
 * Checks that a 403 answer signs the user out. A real sign-in fills the user info. Saving a token
 * the backend does not know then makes the account request fail with 403, after which UserManager
 * reports no login and no user info.
 */
package com.norvilix.nicestore.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norvilix.nicestore.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import nicestore.backend.BackendServer;

public class UserManagerTest extends AppTestBase {

    @Test
    public void answer403SignsTheUserOut() throws Exception {
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000002"), 2);
        settle(500);
        assertNotNull(UserManager.getInstance().getUserInfo());

        // a token the backend no longer knows: the account request answers 403
        UserManager.getInstance().saveToken("expired-token", 2);
        settle(500);
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUserInfo());
    }
}
