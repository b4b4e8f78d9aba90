/*
 * A presenter's owner calls its single onDestroy hook to release it.
 */
package com.norvilix.nicestore.base;

/**
 * Presenter side of an MVP contract, released when its view goes away.
 */
public interface BasePresenter {
    void onDestroy();
}
