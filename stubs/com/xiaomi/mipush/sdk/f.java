// Stand-in for a Xiaomi push SDK class called under its obfuscated name `f` (com.xiaomi.mipush.sdk),
// which no registry serves. PushHelper calls f.a(Context) right after registering; its purpose is
// not known from the caller, and the stand-in has nothing to do for it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * a has an empty body, so calling it after registering has no effect in this stub.
 */
public class f {

    public static void a(Context context) {
    }
}
