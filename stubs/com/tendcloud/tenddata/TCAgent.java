// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
// serves. Sends nothing: it keeps every event, page call and order it is given in memory, in the
// order given, for a test to read through getEvents().
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Each recording call appends one Event to a shared synchronized list that only a test clears; the
 * Context is never read, and nothing reads LOG_ON.
 */
public class TCAgent {

    public static boolean LOG_ON = true;

    public static class Event {
        /** "event", "page_start", "page_end", "place_order" or "order_paid". */
        public final String type;
        /** Event id, page name, or account id for the order calls. */
        public final String id;
        /** Event label, or pay type for a paid order. */
        public final String label;
        public final Map<String, Object> params;
        public final Order order;

        Event(String type, String id, String label, Map<String, Object> params, Order order) {
            this.type = type;
            this.id = id;
            this.label = label;
            this.params = params;
            this.order = order;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    /** Everything recorded so far (a test may clear it). */
    public static List<Event> getEvents() {
        return EVENTS;
    }

    /**
     * Empty here, unlike the SDK's init, which sets the SDK up for reporting; the recording calls
     * below work whether or not it was called.
     */
    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Event("event", eventId, null, null, null));
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        EVENTS.add(new Event("event", eventId, label, params, null));
    }

    public static void onPageStart(Context context, String pageName) {
        EVENTS.add(new Event("page_start", pageName, null, null, null));
    }

    public static void onPageEnd(Context context, String pageName) {
        EVENTS.add(new Event("page_end", pageName, null, null, null));
    }

    public static void onPlaceOrder(String accountId, Order order) {
        EVENTS.add(new Event("place_order", accountId, null, null, order));
    }

    public static void onOrderPaySucc(String accountId, String payType, Order order) {
        EVENTS.add(new Event("order_paid", accountId, payType, null, order));
    }
}
