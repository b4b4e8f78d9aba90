// Stand-in for the trade result of the Alibaba Baichuan trade SDK, which no registry serves.
package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders = new ArrayList<>();
    }
}
