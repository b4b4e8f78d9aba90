// Stand-in for the Getui push SDK's client (com.igexin.sdk), which no registry serves. It keeps no
// connection: initialize gives a client id derived from the package name, and a test (or the
// start) hands a pass-through message to the registered intent service with deliverMessage.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> serviceClass) {
        // serviceClass is ignored here, while the SDK starts that service to keep its connection.
        String seed = "getui:" + context.getPackageName();
        clientId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
    }

    /** Registers the app's service; it gets the client id at once when initialize ran. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        if (clientId != null) {
            // The id goes to the new service at once, during this call. The SDK delivers it later,
            // after it has connected.
            newIntentService().onReceiveClientId(context, clientId);
        }
    }

    /** The client id, or null before initialize. */
    public String getClientid(Context context) {
        return clientId;
    }

    /**
     * For tests and the start: hands a pass-through message to a new instance of the registered
     * intent service, as the SDK does when a message arrives.
     */
    public static void deliverMessage(Context context, byte[] payload) {
        INSTANCE.newIntentService().onReceiveMessageData(context, new GTTransmitMessage(payload));
    }

    private GTIntentService newIntentService() {
        if (intentServiceClass == null) {
            throw new IllegalStateException("no intent service registered");
        }
        try {
            return intentServiceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
