/*
 * Receives Getui push SDK callbacks once PushHelper registers this class as the intent service.
 * Only pass-through messages are acted on: their payload bytes become a JSON string, which is
 * logged and handed to PushHelper.handlePassThroughMessage. The client id is only logged, and the
 * remaining callbacks do nothing.
 */
package com.norvilix.nicestore.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norvilix.nicestore.log.AppLogger;

/**
 * 个推消息接收服务
 * onReceiveMessageData 处理透传消息
 * onReceiveClientId 接收 cid
 */
public class NiceIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Decodes with the platform default charset, since no charset is given.
        String json = new String(payload);
        AppLogger.log("NicePushManager", "Msg;" + json);
        PushHelper.handlePassThroughMessage(json);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i("NicePushManager", "onReceiveClientId: clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }
}
