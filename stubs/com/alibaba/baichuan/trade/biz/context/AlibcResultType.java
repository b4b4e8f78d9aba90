// Stand-in for the trade result kind of the Alibaba Baichuan trade SDK, which no registry serves.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART,
    TYPEPAY
}
