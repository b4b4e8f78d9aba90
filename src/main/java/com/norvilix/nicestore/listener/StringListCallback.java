package com.norvilix.nicestore.listener;

import java.util.List;

/**
 * Callback for a permission request: granted, denied, or denied for good.
 */
public interface StringListCallback {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);

    void onDeniedForever(List<String> permissions);
}
