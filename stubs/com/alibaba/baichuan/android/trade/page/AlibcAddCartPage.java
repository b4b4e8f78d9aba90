// Stand-in for the add-to-cart page of the Alibaba Baichuan trade SDK, which no registry serves.
package com.alibaba.baichuan.android.trade.page;

public class AlibcAddCartPage extends AlibcBasePage {
    public final String itemId;

    public AlibcAddCartPage(String itemId) {
        this.itemId = itemId;
    }
}
