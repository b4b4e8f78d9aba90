package com.norvilix.nicestore.base;

import org.greenrobot.eventbus.EventBus;

/**
 * All three methods share the one default EventBus instance.
 */
public class EventBusHelper {
    private static final EventBus eventBus = EventBus.getDefault();

    public static void register(Object receiver) {
        eventBus.a(receiver);
    }

    public static void unregister(Object receiver) {
        eventBus.b(receiver);
    }

    public static void post(Object event) {
        eventBus.c(event);
    }

}
