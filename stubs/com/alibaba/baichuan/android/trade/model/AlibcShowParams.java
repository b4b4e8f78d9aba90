// Stand-in for the show parameters of the Alibaba Baichuan trade SDK, which no registry serves.
// The stand-in trade shows no page of its own, so the parameters change nothing.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean flag) {
    }

    public void setClientType(String clientType) {
    }
}
