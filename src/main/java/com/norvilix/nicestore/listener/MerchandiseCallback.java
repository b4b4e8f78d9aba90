package com.norvilix.nicestore.listener;

import com.norvilix.nicestore.bean.MerchandiseInfo;

/**
 * Receives the merchandise info once it has been loaded.
 */
public interface MerchandiseCallback {
    void onMerchandiseLoaded(MerchandiseInfo merchandiseInfo);
}
