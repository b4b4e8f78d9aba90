// Stand-in for the "my carts" page of the Alibaba Baichuan trade SDK, which no registry serves.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
