/*
 * Fetches home-page data once, when the singleton is first created, and keeps the result for
 * callers. A valid response marks the data ready and posts HomePopEvent. When the server's popup
 * timestamp differs from the stored one, it also forces CommonPopManager to fetch its list again.
 * showUpdateDialog opens an update dialog at most once per instance, and only after the data has
 * arrived.
 */
package com.norvilix.nicestore.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.base.launcher.PreferenceCache;
import com.norvilix.nicestore.bean.AppData;
import com.norvilix.nicestore.bean.AppRequestInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.dialog.AppUpdateDialog;

/**
 * 首页弹出更新
 */
public class HomePopManager implements ResponseCallback<AppRequestInfo> {
    private static volatile HomePopManager instance;

    private boolean dataReady = false;
    private boolean updateDialogRequested = false;
    private boolean updateDialogShowing = false;
    private Context context;
    private PreferenceCache preferences;

    private AppData appData;

    private HomePopManager() {
        context = App.getContext();
        preferences = LauncherModel.getInstance().getCache();
        // The first getInstance call sends the only request. onFailure does nothing, so after a
        // failure dataReady stays false and this class never sends the request again.
        requestData();
    }

    public static HomePopManager getInstance() {
        if (instance == null) {
            synchronized (HomePopManager.class) {
                if (instance == null) {
                    instance = new HomePopManager();
                }
            }
        }
        return instance;
    }

    private void requestData() {
        ApiClient.getInstance().get("https://api.mall.example/getFrontDefault", null, this);
    }

    @Override
    public Class<AppRequestInfo> getResponseClass() {
        return AppRequestInfo.class;
    }

    @Override
    public void onSuccess(AppRequestInfo info) {
        if (info == null || !info.isRequestSuccess()) {
            return;
        }
        appData = info.getData();
        dataReady = true;
        EventBusHelper.post(new HomePopEvent());

        String lastTimeStamp = preferences.getString("KEY_HOME_POP_TIMESTAMP", "");
        // An empty stored value or any mismatch forces the refresh. The new timestamp is saved as
        // soon as that refresh has been started.
        if (TextUtils.isEmpty(lastTimeStamp) || !(lastTimeStamp.equals(appData.popupTimestamp))) {
            //比较遍历后的数据，并覆盖
            CommonPopManager.getInstance().refresh(true);
            preferences.putString("KEY_HOME_POP_TIMESTAMP", appData.popupTimestamp);
        }
    }

    @Override
    public void onFailure(String errorMessage) {

    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void showUpdateDialog(Activity activity) {
        if (!isDataReady()) {
            return;
        }
        if (updateDialogRequested) {
            return;
        }
        // Set even when updateInfo is null, so later calls return right away.
        updateDialogRequested = true;
        if (appData.updateInfo != null) {
            AppUpdateDialog dialog = new AppUpdateDialog(activity, false);
            dialog.showUpdate(appData.updateInfo);
            dialog.show();
            updateDialogShowing = true;
            // The listener resets updateDialogShowing when the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateDialogShowing = false;
                }
            });
        }
    }

    public boolean isUpdateDialogShowing() {
        return updateDialogShowing;
    }


    public AppData getAppData() {
        return appData;
    }
}
