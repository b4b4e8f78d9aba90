/*
 * Shows a short toast through the application context, so no activity reference is needed.
 */
package com.norvilix.nicestore.util2;

import android.widget.Toast;

import com.norvilix.nicestore.base.App;

public class ToastUtils {
    public static void showToast(String msgText) {
        Toast.makeText(App.getAppContext(), msgText, Toast.LENGTH_SHORT).show();
    }
}
