/*
 * Receives push SDK callbacks. Pass-through messages and notification clicks both hand their
 * content string to the shared push handler. Registration results are only logged, and the
 * registration id is kept in this receiver instance.
 */
package com.norvilix.nicestore.push.xiaomi;

import android.content.Context;

import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.push.PushHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMsgReceiver extends PushMessageReceiver{
    private String mRegId;
    private String mMessage;
    private final static String TAG = "NicePushManager";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        AppLogger.debug(TAG, "MsgPassThrough;" + mMessage);
        PushHelper.handlePassThroughMessage(mMessage);
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // A clicked notification is handled the same way as a pass-through message.
        mMessage = miPushMessage.getContent();
        AppLogger.debug(TAG, "MsgClicked;" + mMessage);
        PushHelper.handlePassThroughMessage(mMessage);
    }
    /**
     * The arrival of a notification needs no action here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    }
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The first command argument carries the registration id; it is null when there are no
        // arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 marks success; commands other than register are ignored.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AppLogger.debug(TAG, "小米推送初始化成功，regId == " +mRegId);
            } else {
                AppLogger.debug(TAG, "小米推送初始化失败");
            }
        }
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }
}
