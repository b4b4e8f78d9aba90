/*
 * Empty Getui PushService subclass that PushHelper passes to PushManager.initialize.
 */
package com.norvilix.nicestore.push;

import com.igexin.sdk.PushService;

public class NicePushService extends PushService {

}
