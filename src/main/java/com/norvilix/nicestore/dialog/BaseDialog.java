/*
 * Base class for the app's dialogs. It keeps the owning Activity for resource lookups and applies
 * a shared theme unless one is given. Its show() does nothing while HomePopManager reports that
 * the update dialog is on screen, so other popups are not stacked over it.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.HomePopManager;

public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    public BaseDialog(Activity activity) {
        // Chains to the boolean constructor, so outside touches don't cancel the dialog and the
        // base theme applies.
        this(activity, false);
    }

    public BaseDialog(Activity activity, int themeResId) {
        this(activity, themeResId, false);
    }

    public BaseDialog(Activity activity, boolean cancelTouchOutside) {
        this(activity, R.style.base_dialog_theme, cancelTouchOutside);
        setCanceledOnTouchOutside(cancelTouchOutside);
    }

    public BaseDialog(Activity activity, int themeResId, boolean cancelTouchOutside) {
        super(activity, themeResId);
        this.activity = activity;
        setCanceledOnTouchOutside(cancelTouchOutside);
    }

    @Override
    public void show() {
        if (HomePopManager.getInstance().isUpdateDialogShowing()) {
            // 如果更新弹窗展示中，自身就不要展示了
            return;
        }
        super.show();
    }

    public void setSize(int width, int height) {
        // Width and height are passed straight to the window, so they take pixel sizes or layout
        // constants such as MATCH_PARENT.
        getWindow().setLayout(width, height);
    }

    protected String getString(int res) {
        return activity.getString(res);
    }
}
