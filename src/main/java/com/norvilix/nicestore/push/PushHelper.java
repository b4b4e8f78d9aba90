/*
 * Chooses and starts one of two push SDKs, Getui or Xiaomi, and turns push payloads and stored
 * action descriptions into screen navigation. init reads the cached push type, initializes the
 * matching SDK and, on first run, may report the client id to the server before caching the
 * choice. The static pushType records which SDK was initialized, and getClientId and
 * uploadClientId read it, so they are correct only after init. handlePassThroughMessage parses SDK
 * messages, and handleAction dispatches on page type and action type; the push list also uses
 * handleAction for item clicks.
 */
package com.norvilix.nicestore.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.base.CommonPopManager;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.bean.ActionInfo;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.PushInfoBean;
import com.norvilix.nicestore.bean.SignMissionListDataBean;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.dialog.ShareDialog;
import com.norvilix.nicestore.exclusive.ExclusiveListActivity;
import com.norvilix.nicestore.goodstheme.GoodsThemeActivity;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.mine.InvitationActivity;
import com.norvilix.nicestore.mine.InvitationEventActivity;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.AppInfoUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.xiaomi.mipush.sdk.f;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送服务帮助类
 */
public class PushHelper {

    /**
     * Which SDK is active: 1 for Getui, 2 for Xiaomi. Only the two init methods set it, and it
     * stays 1 until one of them runs.
     */
    private static int pushType = 1;/*1是个推，2是小米*/

    public static void init() {
        // Any value other than 1 or 2, including the -1 returned when nothing is cached, takes the
        // default branch.
        int cachedPushType = LauncherModel.getInstance().getCache().getInt("KEY_PUSH_TYPE", -1);
        AppLogger.log("NicePushManager", "需要加载的push sdk种类：" + cachedPushType);
        switch (cachedPushType) {
            default:
                AppLogger.log("NicePushManager", "没有保存push种类");
                //没有保存推送种类，初始化并保存
                if (isXiaomiDevice()) {
                    initXiaomiPush();
                } else {
                    initGetuiPush();
                }
                // When logged in, the choice is cached only after the server accepts the client id
                // upload. A failed upload leaves the cache empty, so the next init repeats the
                // device check and the upload. When logged out, the type is cached at once without
                // any upload.
                if (UserManager.getInstance().isLoggedIn()) {
                    uploadClientId();
                } else {
                    AppLogger.log("NicePushManager", "保存push种类：" + pushType);
                    LauncherModel.getInstance().getCache().putInt("KEY_PUSH_TYPE", pushType);
                }
                break;
            // A cached type skips the device check and the upload and just reinitializes the same
            // SDK.
            case 1:
                initGetuiPush();
                break;
            case 2:
                initXiaomiPush();
                break;
        }
    }

    private static void uploadClientId() {
        AppLogger.log("NicePushManager", "上传用户推送类型");
        // Both values depend on pushType, so this must run after one of the init methods.
        Map<String, String> params = new HashMap<>();
        params.put("clientId", getClientId());
        params.put("pushType", pushType + "");
        ApiClient.getInstance().postForm("https://api.shop.example/api/front/v1/user/clientId/upload", params, new ResponseCallback<BaseInfo>() {
            @Override
            public Class<BaseInfo> getResponseClass() {
                return BaseInfo.class;
            }

            @Override
            public void onSuccess(BaseInfo baseInfo) {
                // A null body or a response that reports failure leaves KEY_PUSH_TYPE unset, so
                // the upload is retried on a later init.
                if (baseInfo != null && baseInfo.isRequestSuccess()) {
                    AppLogger.log("NicePushManager", "上传成功");
                    LauncherModel.getInstance().getCache().putInt("KEY_PUSH_TYPE", pushType);
                }
            }

            @Override
            public void onFailure(String message) {
                AppLogger.log("NicePushManager", "上传失败：" + message);
            }
        });
    }

    /**
     * Returns the numeric type as text, "1" or "2", not an SDK name.
     */
    public static String getPushTypeName() {
        return pushType + "";
    }

    /**
     * 初始化个推
     */
    private static void initGetuiPush() {
        AppLogger.log("NicePushManager", "初始化个推");
        pushType = 1;
        // Registers NicePushService with Getui and routes its callbacks to NiceIntentService,
        // which passes pass-through messages on to handlePassThroughMessage.
        PushManager.getInstance().initialize(App.getContext(), NicePushService.class);
        PushManager.getInstance().registerPushIntentService(App.getContext(), NiceIntentService.class);
    }

    /**
     * 初始化小米推送
     */
    private static void initXiaomiPush() {
        AppLogger.log("NicePushManager", "初始化小米推送");
        //初始化推送
        pushType = 2;
        MiPushClient.registerPush(App.getContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        f.a(App.getContext());
    }

    /**
     * 获得 client id
     */
    public static String getClientId() {
        // Asks whichever SDK pushType names; any value other than 1 is treated as Xiaomi.
        if (pushType == 1) {
            return PushManager.getInstance().getClientid(App.getContext());
        } else {
            return MiPushClient.getRegId(App.getContext());
        }
    }

    /**
     * 判断是不是小米品牌的手机
     */
    private static boolean isXiaomiDevice() {
        // Compares the lower-cased brand against two fixed names; an empty brand counts as not
        // Xiaomi.
        String brand = AppInfoUtils.getBrand().toLowerCase();
        if (TextUtils.isEmpty(brand)) {
            return false;
        } else {
            if (brand.equals("xiaomi") || brand.equals("hongmi")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 处理透传消息
     */
    public static void handlePassThroughMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        PushInfoBean pushInfoBean = PushInfoBean.fromJson(message, PushInfoBean.class);
        String messageType = pushInfoBean.getMessageType();
        if (TextUtils.isEmpty(messageType)) {
            return;
        }
        // messageType "0" opens HomeActivity with the parsed bean, and "1" forces a refresh of the
        // popup configuration. Any other or empty type is ignored.
        if (messageType.equals("0")) {
            AppLogger.log("NicePushManager", "透传消息是跳转消息");
            launchHomeWithPush(pushInfoBean);
        } else if (messageType.equals("1")) {
            AppLogger.log("NicePushManager", "透传消息是强制更新弹窗配置");
            //强制刷新配置信息，重新进行弹窗
            CommonPopManager.getInstance().refresh(true);
        }
    }

    /**
     * NEW_TASK is required because the application context is not an activity. CLEAR_TOP removes
     * any activities above an existing HomeActivity.
     */
    public static void launchHomeWithPush(PushInfoBean pushInfoBean) {
        AppLogger.log("NicePushManager", "接收到透传消息，通知被点击");
        Intent intent = new Intent();
        intent.putExtra("KEY_PUSH_DATA", pushInfoBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(App.getContext(), HomeActivity.class);
        App.getContext().startActivity(intent);
    }

    /**
     * 推送点击
     */
    public static void onPushClicked(Context context, ActionInfo infoBean) {
        handleAction(context, infoBean);
    }

    /**
     * Dispatches on page type first and action type second. Page type 200 opens a web view with
     * the action value plus the platform and current token appended. 201 opens a page through
     * AlibcManager, 202 opens native screens, 203 hands the value to an external ACTION_VIEW
     * intent, and 204 does nothing. Any other page type, or a null action, is ignored.
     */
    public static void handleAction(final Context context, ActionInfo actionInfo) {
        if (actionInfo == null) {
            return;
        }
        if (actionInfo.getPageType() == 200) {
            AppLogger.log("NicePushManager", "跳转h5页面");
            if (actionInfo.getActType() == 8) {
                //拉新界面
                AppLogger.log("NicePushManager", "h5拉新界面");
                // Action type 8 under page 200 needs a login, so logged-out users go to the login
                // screen. Logged-in users get the configured h5Url with the token, or
                // InvitationActivity when no URL is configured.
                String h5Url = HomePopManager.getInstance().getAppData().h5Url;
                if (!UserManager.getInstance().isLoggedIn()) {
                    AppLogger.log("NicePushManager", "没有登录，跳转登录界面");
                    PlatformLoginActivity.start(context, true);
                } else {
                    if (!TextUtils.isEmpty(h5Url)) {
                        NiceStoreWebView.start(context, h5Url + "platForm=Android&token=" + UserManager.getInstance().getToken());
                    } else {
                        InvitationActivity.start(context);
                    }
                }
            } else {
                // Sign-in mission items also pass their missionId to the web view; every other
                // action opens the URL alone.
                if (actionInfo instanceof SignMissionListDataBean.SignMissionBean) {
                    String missionId = ((SignMissionListDataBean.SignMissionBean) actionInfo).missionId;
                    NiceStoreWebView.startWithMission(context, actionInfo.getActValue() + "platForm=Android&token=" + UserManager.getInstance().getToken(), missionId);
                } else {
                    NiceStoreWebView.start(context, actionInfo.getActValue() + "platForm=Android&token=" + UserManager.getInstance().getToken());
                }
            }
        } else if (actionInfo.getPageType() == 201) {
            AppLogger.log("NicePushManager", "跳转淘宝页面");
            // Because of this cast, a page type 201 action must be handled with an Activity
            // context; any other Context throws ClassCastException.
            AlibcManager.getInstance().showPage((Activity) context, actionInfo.getActValue());
        } else if (actionInfo.getPageType() == 202) {
            AppLogger.log("NicePushManager", "跳转原生页面");
            if (actionInfo.getActType() == 1) {
                AppLogger.log("NicePushManager", "跳转专题列表页");
                // The action value is parsed as ThemeInfo JSON to get the list name and favorites
                // id.
                ThemeInfo themeInfo = ThemeInfo.fromJson(actionInfo.getActValue(), ThemeInfo.class);
                GoodsThemeActivity.start(context, themeInfo.getName(), themeInfo.getFavoritesId());
            } else if (actionInfo.getActType() == 2) {
                // Types 2 and 4 only log and navigate nowhere. Type 10 is ignored without a log,
                // and unknown action types fall through silently.
                AppLogger.log("NicePushManager", "跳转账户流水页面");
            } else if (actionInfo.getActType() == 3) {
                AppLogger.log("NicePushManager", "跳转商品详情页");
                MerchandiseDetailActivity.start(context, actionInfo.getActValue(), null, actionInfo.getEntrance());
            } else if (actionInfo.getActType() == 4) {
                AppLogger.log("NicePushManager", "对应淘宝跳转方法");
            } else if (actionInfo.getActType() == 6) {
                AppLogger.log("NicePushManager", "我的订单");
                // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity and hands it
                // KEY_SWITCH_TO_ORDER instead of stacking a new instance.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("KEY_SWITCH_TO_ORDER", true);
                context.startActivity(intent);
            } else if (actionInfo.getActType() == 8) {
                //如果登录了，跳转
                if (UserManager.getInstance().isLoggedIn()) {
                    AppLogger.log("NicePushManager", "跳转邀请活动页面");
                    context.startActivity(new Intent(context, InvitationEventActivity.class));
                } else {
                    AppLogger.log("NicePushManager", "跳转登录页面");
                    PlatformLoginActivity.start(context);
                }
            } else if (actionInfo.getActType() == 9) {
                //如果登录了，跳转
                if (UserManager.getInstance().isLoggedIn()) {
                    AppLogger.log("NicePushManager", "跳转0元购页面");
                    // Reports a newcomer_page_show event before opening the list. Entrance "pp" is
                    // reported as "2", any other non-empty entrance is copied, and an empty one
                    // leaves the field unset. For example, "banner" is sent as "banner".
                    StatisticsBean statisticsBean = new StatisticsBean("newcomer_page_show");
                    if (!TextUtils.isEmpty(actionInfo.getEntrance())) {
                        if (actionInfo.getEntrance().equals("pp")) {
                            statisticsBean.entrance = "2";
                        } else {
                            statisticsBean.entrance = actionInfo.getEntrance();
                        }
                    }
                    StatisticsReporter.report(statisticsBean);
                    ExclusiveListActivity.start(context);
                } else {
                    AppLogger.log("NicePushManager", "跳转登录页面");
                    PlatformLoginActivity.start(context, true);
                }
            } else if (actionInfo.getActType() == 10) {
                // 不处理

            } else if (actionInfo.getActType() == 11) {
                AppLogger.log("NicePushManager", "跳转首页");
                HomeActivity.startHomeWithExtra(context, "KEY_SWITCH_TO_HOME", true);
            } else if (actionInfo.getActType() == 12) {
                AppLogger.log("NicePushManager", "弹出微信分享弹框");
                // This also needs an Activity context. The dialog shows only if parseActionInfo
                // accepts the action; otherwise a toast says the data cannot be shared.
                ShareDialog shareDialog = new ShareDialog((Activity) context, true);
                boolean alreadyParsed = shareDialog.parseActionInfo(actionInfo);
                if (alreadyParsed) {
                    shareDialog.show();
                } else {
                    ToastUtils.showToast("数据异常，无法分享");
                }
            }
        } else if (actionInfo.getPageType() == 203) {
            AppLogger.log("NicePushManager", "跳转外部浏览器");
            // No component is set, so the system picks an app for the URI built from the action
            // value.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(actionInfo.getActValue()));
            context.startActivity(intent);
        } else if (actionInfo.getPageType() == 204) {
            AppLogger.log("NicePushManager", "不跳转");
        }
    }

}
