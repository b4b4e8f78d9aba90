/*
 * Shows an app update prompt. The constructor inflates the layout and wires both buttons, then
 * showUpdate fills in the version and description and picks forced or optional mode. The confirm
 * button opens the update URL through a VIEW intent. In forced mode the dialog stays open and the
 * cancel button is hidden, and since back press and outside touch are both disabled, the user has
 * no way to close it. showUpdate must run before confirm is tapped, because the click handler
 * reads updateData.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.AppUpdateData;

public class AppUpdateDialog extends BaseDialog {

    private TextView versionText;
    private TextView descText;
    private TextView forceText;
    private TextView confirmText;
    private TextView cancelText;

    private AppUpdateData updateData;
    private Context context;

    public AppUpdateDialog(Activity activity, boolean canceledOnTouchOutside) {
        super(activity, canceledOnTouchOutside);
        initViews(activity);
    }

    public void showUpdate(AppUpdateData data) {
        if (data != null) {
            this.updateData = data;
            versionText.setText(updateData.appVersionName);
            // The text carries a literal backslash followed by n; replacing it gives real line
            // breaks, so "a\\nb" shows as two lines.
            descText.setText(updateData.content.replace("\\n", "\n"));

            if (updateData.isForced) {
                forceText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
            } else {
                forceText.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews(Activity activity) {
        this.context = activity;
        setContentView(R.layout.dialog_app_update);
        versionText = findViewById(R.id.tv_app_update_version);
        descText = findViewById(R.id.tv_app_update_desc);
        forceText = findViewById(R.id.tv_app_update_force);
        confirmText = findViewById(R.id.tv_app_update_confirm);
        cancelText = findViewById(R.id.tv_app_update_cancel);

        // These override the canceledOnTouchOutside argument passed to the constructor, so the
        // dialog never closes by back press or an outside touch.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent downloadIntent = new Intent();
                downloadIntent.setAction("android.intent.action.VIEW");
                downloadIntent.setData(Uri.parse(updateData.updateUrl));
                context.startActivity(downloadIntent);
                // Optional updates close after opening the link; forced ones stay on screen for
                // when the user returns.
                if (!updateData.isForced) {
                    dismiss();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
