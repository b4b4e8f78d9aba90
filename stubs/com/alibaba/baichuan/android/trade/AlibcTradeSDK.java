// Stand-in for the entry point of the Alibaba Baichuan trade SDK, which no registry serves.
// Trade services are not rebuilt: init always succeeds.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    /**
     * The callback runs before asyncInit returns, unlike the SDK, whose init is asynchronous.
     */
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void destory() {
    }
}
