/*
 * Callback marking the end of a load, with one method for success and one for failure.
 */
package com.norvilix.nicestore.base;

public interface LoadCallback {
    void onLoadComplete();
    void onLoadError();
}
