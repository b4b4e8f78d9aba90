/*
 * Builds a "token=" query parameter from the current user's token, adding no separator and no
 * encoding.
 */
package com.norvilix.nicestore.net;

import com.norvilix.nicestore.user.UserManager;

public class TokenUtils {
    public static String buildTokenParam() {
        return "token=" + UserManager.getInstance().getToken();
    }
}
