// Stand-in for the activity-result hook of the Alibaba auth SDK (com.ali.auth.third), which no
// registry serves. The stand-in sign-in opens no activity, so there is nothing to receive.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
