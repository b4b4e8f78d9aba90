package com.norvilix.nicestore.notice;

/**
 * The outcome of a payment; a failure carries its message.
 */
public interface ResultListener {
    void onPayFailure(String message);

    void onPaySuccess();
}
