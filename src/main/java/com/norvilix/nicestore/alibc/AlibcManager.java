/*
 * Lazily created singleton that wraps the Alibc trade SDK for the app: it starts SDK
 * initialisation, drives login and logout through AlibcLogin, reads the current session and opens
 * trade pages. A successful login sends the session's user id, nick, avatar, open ids, access
 * token, auth code and expiry time to the server through InviteModelImpl, then notifies an
 * optional listener. Pages opened here share one AlibcShowParams with an H5 open type, and the
 * client type is set on each call. showPage reports results to a shared TradeResultCallback, while
 * showPageWithListener wraps the caller's listener in a new PaySuccessCallback.
 */
package com.norvilix.nicestore.alibc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.inviteuser.InviteModelImpl;
import com.norvilix.nicestore.util2.ToastUtils;

public class AlibcManager {

    /**
     * Called only after a successful login, once the session has been sent to the server; a failed
     * login never calls it.
     */
    public interface LoginCallbackListener {

        /**
         * 回调函數
         */
        void onAuthDone();
    }


    private AlibcLogin alibcLogin;
    /**
     * Shared by both show methods, so a client type set by one call persists for the next.
     */
    private AlibcShowParams showParams;
    /**
     * One instance is reused for every showPage call.
     */
    private TradeResultCallback tradeCallback;
    private Context context;

    private static AlibcManager instance;

    private AlibcManager(Context context) {
        this.context = context;
        this.showParams = new AlibcShowParams(OpenType.H5, false);
        this.alibcLogin = AlibcLogin.getInstance();
        this.tradeCallback = new TradeResultCallback();
    }

    public static AlibcManager getInstance() {
        // Double-checked lazy init: the second null check inside the lock stops two threads from
        // each creating an instance.
        if (instance == null) {
            synchronized (AlibcManager.class) {
                if (instance == null) {
                    instance = new AlibcManager(App.getAppContext());
                }
            }
        }
        return instance;
    }


    /**
     * 异步初始化 SDK，初始化状态回调不做处理
     */
    public void initSdk() {
        // The cast throws ClassCastException unless App.getAppContext returns the Application
        // itself; both callbacks are empty, so success and failure go unreported.
        AlibcTradeSDK.asyncInit((Application) App.getAppContext(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 是否已登陆淘宝授权
     */
    public boolean isLoggedIn() {
        return AlibcLogin.getInstance().isLogin();
    }

    /**
     * 弹出淘宝登陆授权面板
     */
    public void login() {

        // Same flow as loginWithListener, with no listener to notify.
        loginWithListener(null);
    }


    public void loginWithListener(final LoginCallbackListener listener) {
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {

                ToastUtils.showToast("获取淘宝授权成功");
                String session = alibcLogin.getSession().toString();

                // Each field is read through getSession, which returns the live session only while
                // the SDK reports a login.
                new InviteModelImpl().updateTaobao(AlibcManager.getInstance().getSession().userid,
                        AlibcManager.getInstance().getSession().nick,
                        AlibcManager.getInstance().getSession().avatarUrl,
                        AlibcManager.getInstance().getSession().openId,
                        AlibcManager.getInstance().getSession().openSid,
                        AlibcManager.getInstance().getSession().topAccessToken,
                        AlibcManager.getInstance().getSession().topAuthCode,
                        AlibcManager.getInstance().getSession().topExpireTime);

                if (listener != null) {
                    listener.onAuthDone();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only shows a toast; the listener is not called, so a caller waiting on
                // onAuthDone gets no signal.
                ToastUtils.showToast("获取淘宝授权失败");
            }
        });
    }


    /**
     * 注销授权
     */
    public void logout() {
        // The logout outcome is ignored, since both callbacks are empty.
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }


    /**
     * 通过 Url 打开淘宝页面
     *
     * @param mActivity  拉起淘宝页面的 Activity
     */
    public void showPage(Activity mActivity, String url) {
        // The client type is set before each show because showParams is shared across calls.
        showParams.setClientType("taobao_scheme");
        AlibcTrade.show(mActivity, new AlibcPage(url), showParams, null, null,
                tradeCallback);
    }

    public void showPageWithListener(Activity mActivity, String url, PaySuccessCallback.OrderPaidListener listener) {
        showParams.setClientType("taobao_scheme");
        // A fresh PaySuccessCallback per call ties payment results to this caller's listener.
        AlibcTrade.show(mActivity, new AlibcPage(url), showParams, null, null,
                new PaySuccessCallback(listener));
    }

    //获取授权信息
    public Session getSession() {
        // Returns null when not logged in, so callers must check before reading fields.
        if (isLoggedIn() && alibcLogin != null) {
            return alibcLogin.getSession();
        }
        return null;
    }
}
