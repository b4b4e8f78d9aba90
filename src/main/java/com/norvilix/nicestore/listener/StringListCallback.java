package com.norvilix.nicestore.listener;

import java.util.List;

/**
 * Callback for string list changes, split into added, removed and reset notifications.
 */
public interface StringListCallback {
    void onItemsAdded(List<String> list);

    void onItemsRemoved(List<String> list);

    void onItemsReset(List<String> list);
}
