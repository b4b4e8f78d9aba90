/*
 * Makes an activity draw behind a transparent or translucent status bar, using a short-lived
 * instance created through of. setStatusBarStyle picks one path by API level. On API 23 and up
 * with showDark set, the icons turn dark; on API 21 and up the bar is transparent with a
 * full-screen layout; on API 19 and up the translucent-status flag is set. Older versions are left
 * unchanged.
 */
package com.norvilix.nicestore.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    private Activity mActivity;

    private StatusBarUtils(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarUtils of(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public void setStatusBarStyle(boolean showDark) {
        // With showDark false on API 23 and up, the Lollipop branch runs instead, so the icons
        // stay light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && showDark) {
            setLightStatusBarM();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarLollipop();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarKitKat();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setLightStatusBarM() {
        Window window = mActivity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarLollipop() {
        Window window = mActivity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void setStatusBarKitKat() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A first content child exactly as tall as the status bar is treated as a placeholder and
        // removed. The child that is then first stops fitting system windows, so content runs
        // under the translucent bar.
        ViewGroup mContentView = mActivity.findViewById(android.R.id.content);
        View mChildView = mContentView.getChildAt(0);

        if (mChildView != null) {
            ViewGroup.LayoutParams lp = mChildView.getLayoutParams();

            if (lp != null && lp.height == getStatusBarHeight()) {
                mContentView.removeView(mChildView);
            }
        }

        if (mContentView.getChildAt(0) != null) {
            ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), false);
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // If the platform dimension is not found, the height is 0, and the check above then
        // matches only zero-height children.
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resId);
        }

        return result;
    }
}
