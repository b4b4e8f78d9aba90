// Stand-in for the base trade page of the Alibaba Baichuan trade SDK, which no registry serves.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
