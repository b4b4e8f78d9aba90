/*
 * Static wrapper that sends register, unregister and post calls to EventBus's default instance, so
 * all callers share one bus.
 */
package com.norvilix.nicestore.base;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    private static final EventBus eventBus = EventBus.getDefault();

    public static void register(Object receiver) {
        eventBus.register(receiver);
    }

    public static void unregister(Object receiver) {
        eventBus.unregister(receiver);
    }

    public static void post(Object event) {
        eventBus.post(event);
    }

}
