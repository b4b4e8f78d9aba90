// Stand-in for the "my orders" page of the Alibaba Baichuan trade SDK, which no registry serves.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    // Kept as given; the caller passes (0, true).
    public final int type;
    public final boolean flag;

    public AlibcMyOrdersPage(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }
}
