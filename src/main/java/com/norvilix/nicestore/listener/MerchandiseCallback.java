package com.norvilix.nicestore.listener;

import com.norvilix.nicestore.bean.MerchandiseInfo;

/**
 * Receives a tap on a merchandise row.
 */
public interface MerchandiseCallback {
    void onItemClick(MerchandiseInfo merchandiseInfo);
}
