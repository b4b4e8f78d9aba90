/*
 * Keeps a list of popup entries in a lazily created singleton, loading it from the local database
 * on the shared worker thread and then refreshing it from the server when forced or when the last
 * fetch is more than two hours old. A fetched list keeps each popup's local open count, replaces
 * the stored rows, and is announced through event bus posts. checkPopup shows at most one popup
 * per call for a page category, chosen by time window and open count. The loading flag blocks both
 * refresh and checkPopup while the database load or a request is pending.
 */
package com.norvilix.nicestore.base;

import android.app.Activity;
import android.content.Context;

import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.base.launcher.PreferenceCache;
import com.norvilix.nicestore.bean.CommonDialogDataInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.dialog.H5PopDialog;
import com.norvilix.nicestore.dialog.HomePopDialog;
import com.norvilix.nicestore.event.CountBean;
import com.norvilix.nicestore.event.SimpleBean;
import com.norvilix.nicestore.greendao.GreenDaoManager;
import com.norvilix.nicestore.greendao.entity.CommonDialogDataEntity;
import com.norvilix.nicestore.greendao.gen.CommonDialogDataEntityDao;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.push.PushHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Passing this to ApiClient.get makes the manager receive its own responses through onSuccess and
 * onFailure.
 */
public class CommonPopManager implements ResponseCallback<CommonDialogDataInfo> {
    private static volatile CommonPopManager instance;

    private Context context;
    private PreferenceCache preferences;
    private GreenDaoManager daoManager;
    private CommonDialogDataEntityDao entityDao;
    private List<CommonDialogDataEntity> entities;

    /**
     * True from construction until the database load finishes, and again while a request is
     * pending; it is volatile because worker, network callback and UI threads all read it.
     */
    private volatile boolean loading = false;
    /**
     * Stays true until the first checkPopup call that gets past the loading check; after that,
     * loads and fetches no longer post SimpleBean.
     */
    private boolean needNotify = true;

    private CommonPopManager() {
        AppLogger.debug("CommonPopManager", "初始化");

        // Set before the background load is queued, so refresh or checkPopup calls made meanwhile
        // return early instead of reading an empty list.
        loading = true;
        entities = new ArrayList<>();
        context = App.getContext();
        preferences = LauncherModel.getInstance().getCache();
        daoManager = GreenDaoManager.getInstance();
        entityDao = daoManager.getDaoSession().getCommonDialogDataEntityDao();

        // Loading comes first and loading is cleared before refresh(false), so the request check
        // sees the stored list and can start a fetch.
        ShortTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                loadFromDb();
                AppLogger.debug("CommonPopManager", "本地数据初始化耗时  : " + (System.currentTimeMillis() - time));
                loading = false;
                refresh(false);
            }
        });
    }

    /**
     * Double-checked locking with a volatile field means only one instance is built, and with it
     * only one database load.
     */
    public static CommonPopManager getInstance() {
        if (instance == null) {
            synchronized (CommonPopManager.class) {
                if (instance == null) {
                    instance = new CommonPopManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so the check of loading and setting it to true happen as one step, letting only
     * one request start at a time.
     */
    public synchronized void refresh(boolean forceRequest) {
        if (loading) {
            //正在刷新数据，不再请求
            AppLogger.debug("CommonPopManager", "已经在请求数据，return");
        } else {
            // -1 marks that no fetch has ever been stored.
            long lastRequest = preferences.getLong("KEY_COMMON_POP_TIMESTAMP", -1);
            // The limit is 2*60*60*1000 = 7,200,000 ms. A fetch three hours ago gives 10,800,000 >
            // 7,200,000, so a new request is sent.
            if (forceRequest || lastRequest == -1 || (System.currentTimeMillis() - lastRequest) > 2 * 60 * 60 * 1000) {
                //需要请求数据
                loading = true;
                // loading stays true until onSuccess or onFailure clears it.
                ApiClient.getInstance().get("https://api.mall.example/api/front/v1/banner/popup/list", null, this);
                AppLogger.debug("CommonPopManager", "符合条件，请求更新弹出列表");
            } else {
                //数据已经更新，设置显示
                if (needNotify) {
                    AppLogger.debug("CommonPopManager", "符合条件，发送更新event，不请求数据");
                    logEntities();
                    EventBusHelper.post(new SimpleBean());
                } else {
                    logEntities();
                }
            }
        }
    }

    public void logEntities() {
        if (AppLogger.debugEnabled && entities != null) {
            for (CommonDialogDataEntity entity : entities) {
                entity.logData();
            }
        }
    }

    @Override
    public Class<CommonDialogDataInfo> getResponseClass() {
        return CommonDialogDataInfo.class;
    }

    @Override
    public void onSuccess(final CommonDialogDataInfo info) {
        // No timestamp is saved on this path, so the next refresh(false) requests again.
        if (info == null || !info.isRequestSuccess()) {
            loading = false;
            if (needNotify) {
                EventBusHelper.post(new SimpleBean());
            }
            return;
        }
        // Reads info.data.list directly, so a successful response must carry a non-null data
        // object and list.
        AppLogger.debug("CommonPopManager", "请求列表成功,size:" + info.data.list.size());
        // Merging and database writes run on the worker thread, and loading stays true until they
        // are done.
        ShortTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (entities == null || entities.size() == 0) {
                    //缓存中没有数据，直接使用
                    AppLogger.debug("CommonPopManager", "缓存中没有数据,直接使用返回数据");
                    // With nothing cached, open counts come from the server list as they are.
                    entities = info.data.list;
                } else {
                    //进行合并，同时更新数据库
                    mergeEntities(info.data.list);
                    AppLogger.debug("CommonPopManager", "同步数据到本地缓存");
                }
                // deleteAll before the insert removes stored entries that the server no longer
                // returns.
                replaceDatabase();
                // The timestamp is saved only after the database holds the new list, which
                // restarts the two-hour window.
                preferences.putLong("KEY_COMMON_POP_TIMESTAMP", System.currentTimeMillis());
                loading = false;
                if (needNotify) {
                    EventBusHelper.post(new SimpleBean());
                }
                // CountBean is posted after every successful fetch, whatever needNotify says.
                CountBean countBean = new CountBean();
                countBean.setCount(1);
                EventBusHelper.post(countBean);
            }
        });
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLogger.debug("CommonPopManager", "请求失败");
        loading = false;
        if (needNotify) {
            EventBusHelper.post(new SimpleBean());
        }
    }

    public void checkPopup(Activity activity, int categoryId) {
        checkPopup(activity, categoryId, false);
    }

    public void checkPopup(Activity activity, int categoryId, boolean fromPush) {
        AppLogger.debug("CommonPopManager", "检查当前页面是否需要弹框，categoryId=" + categoryId);
        // Returns without clearing needNotify, so a check made during a load does not stop the
        // notifications.
        if (loading) {
            AppLogger.debug("CommonPopManager", "正在更新列表，取消检查");
            return;
        }
        needNotify = false;

        for (CommonDialogDataEntity entity : entities) {
            if (categoryId != entity.categoryId) {
                continue;
            }
            AppLogger.debug("CommonPopManager", "id = " + entity.popUpId + ",category_id=" + categoryId);

            // The window includes startTime and excludes endTime.
            long current = System.currentTimeMillis();
            if (current >= entity.startTime && current < entity.endTime) {
                //符合时间条件
                AppLogger.debug("CommonPopManager", "符合时间条件");

                // The count is increased and saved for every entry in its window, even when the
                // entry is not shown or is skipped for push.
                entity.mOpenCount++;
                entityDao.insertOrReplaceInTx(entity);

                AppLogger.debug("CommonPopManager", "display=" + entity.display + ",openCount=" + entity.mOpenCount);
                // Shows on opens 1, display+2, 2*display+3 and so on. With display=2 the divisor
                // is 3, so opens 1, 4 and 7 show. With display=0 every open shows. 1L makes the
                // arithmetic long.
                if ((entity.mOpenCount - 1) % (entity.display + 1L) == 0) {
                    //符合弹出条件,跳出循环，弹出弹框
                    AppLogger.debug("CommonPopManager", "符合弹出条件，终止循环，弹出弹框,impressionType:" + entity.impressionType);
                    // Types 0 and 1 show a dialog only when not called from push, then report
                    // popup_show with the popup id and stop the loop.
                    if (entity.impressionType == 0) {
                        if (fromPush) {
                            continue;
                        }
                        HomePopDialog homePopDialog = new HomePopDialog(activity, false);
                        homePopDialog.setPopData(entity.getPopInfo());
                        homePopDialog.show();
                        StatisticsBean bean = new StatisticsBean("popup_show");
                        bean.tab = entity.popUpId + "";
                        StatisticsReporter.report(bean);
                        break;
                    } else if (entity.impressionType == 1) {
                        if (fromPush) {
                            continue;
                        }
                        H5PopDialog h5PopDialog = new H5PopDialog(activity, false);
                        h5PopDialog.setPopData(entity.getPopInfo());
                        h5PopDialog.show();
                        StatisticsBean bean = new StatisticsBean("popup_show");
                        bean.tab = entity.popUpId + "";
                        StatisticsReporter.report(bean);
                        break;
                    } else if (entity.impressionType == 2) {
                        if (fromPush) {
                            PushHelper.onPushClicked(activity, entity.getPopInfo());
                            break;
                        }
                    }
                } else {
                    //不符合弹出条件，继续循环
                    AppLogger.debug("CommonPopManager", "不符合弹出条件，继续循环");
                }
            }
        }
    }

    /**
     * 比较前面的数据,将opencount相等合并
     */
    private void mergeEntities(List<CommonDialogDataEntity> serverEntities) {
        // The server list becomes the new list, with open counts carried over by popUpId. Local
        // entries the server no longer returns are dropped, and new ones keep the server's count.
        for (CommonDialogDataEntity e : serverEntities) {
            CommonDialogDataEntity myEntity = findEntity(e.popUpId);
            if (myEntity != null) {
                e.mOpenCount = myEntity.mOpenCount;
            }
        }
        entities = serverEntities;
    }

    private void replaceDatabase() {
        entityDao.deleteAll();
        entityDao.insertOrReplaceInTx(entities);
        AppLogger.debug("CommonPopManager", "替换数据库中数据");
        logEntities();
    }

    /**
     * Linear search of the current list that returns the first match, or null when none matches.
     */
    private CommonDialogDataEntity findEntity(long popUpId) {
        for (CommonDialogDataEntity entity : entities) {
            if (entity.popUpId == popUpId) {
                return entity;
            }
        }
        return null;
    }

    private void loadFromDb() {
        // Sorted by seq, descending, so checkPopup tests entries with higher seq first.
        // forCurrentThread is used because the query runs on the worker thread.
        entities = entityDao.queryBuilder().orderDesc(CommonDialogDataEntityDao.Properties.seq).build().forCurrentThread().list();
    }

}
