package com.norvilix.nicestore.notice;

/**
 * Two callbacks: one carries a message string, the other takes no arguments.
 */
public interface ResultListener {
    void onMessage(String message);

    void onDismiss();
}
