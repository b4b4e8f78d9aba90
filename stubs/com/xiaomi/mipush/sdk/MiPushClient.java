// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient), which no registry
// serves. It keeps no connection: registerPush registers with a reg id derived from the package and
// app id and reports it to the app's receiver; a test (or the start) hands a pass-through message to
// that receiver with deliverMessage.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Registration is local and synchronous: appKey is ignored, the same package and app id always
 * give the same reg id, and the callback runs before registerPush returns, unlike the SDK, which
 * gets the id from its servers later.
 */
public class MiPushClient {

    // Action the app's receiver declares in its manifest.
    private static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        String seed = "mipush:" + context.getPackageName() + ":" + appId;
        regId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
        PushMessageReceiver receiver = findReceiver(context);
        if (receiver != null) {
            receiver.onReceiveRegisterResult(context,
                    new MiPushCommandMessage("register", Collections.singletonList(regId), 0L));
        }
    }

    /** The reg id, or null before registering. */
    public static String getRegId(Context context) {
        return regId;
    }

    /**
     * For tests and the start: hands a pass-through message to the app's receiver, as the SDK
     * does when a message arrives.
     */
    public static void deliverMessage(Context context, String content) {
        PushMessageReceiver receiver = findReceiver(context);
        if (receiver == null) {
            throw new IllegalStateException("no PushMessageReceiver declared for " + ACTION_RECEIVE_MESSAGE);
        }
        receiver.onReceivePassThroughMessage(context, new MiPushMessage(content));
    }

    // A new instance of the app's receiver for the message action, or null when none is declared.
    private static PushMessageReceiver findReceiver(Context context) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : found) {
            try {
                Class<?> cls = Class.forName(info.activityInfo.name);
                if (PushMessageReceiver.class.isAssignableFrom(cls)) {
                    return (PushMessageReceiver) cls.newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
