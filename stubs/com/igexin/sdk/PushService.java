// Stand-in for the Getui push SDK's push service (com.igexin.sdk), which no registry serves.
// The stand-in keeps no connection, so the service does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
