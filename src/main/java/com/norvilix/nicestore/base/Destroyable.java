/*
 * Single onDestroy callback; BindPhonePresenter extends it to receive teardown.
 */
package com.norvilix.nicestore.base;

public interface Destroyable {
    void onDestroy();
}
