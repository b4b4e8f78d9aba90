// Stand-in for the login callback of the Alibaba Baichuan trade SDK, which no registry serves.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
