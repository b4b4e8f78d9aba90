/*
 * Holds one process-wide entry point to the greenDAO database. init must be called once before
 * getInstance, which throws until then. getDaoSession opens the database on its first call and
 * returns a new session on every call.
 */
package com.norvilix.nicestore.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvilix.nicestore.greendao.gen.DaoMaster;
import com.norvilix.nicestore.greendao.gen.DaoSession;
import com.norvilix.nicestore.greendao.helper.DbOpenHelper;

public class GreenDaoManager {

    private Context context;
    private DaoMaster daoMaster;
    private static GreenDaoManager instance;

    private GreenDaoManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; the contexts passed to later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager(context);
                }
            }
        }
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            // Any access before init fails here, not later with a null instance.
            throw new IllegalStateException("You must be initSingleton first");
        }
        return instance;
    }

    /**
     * The first call opens the database, which stays open; every call builds a new session on it,
     * so entities loaded through separate calls are separate objects.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoMaster == null) {
            // The database name is fixed and a null cursor factory selects SQLite's default
            // cursors.
            DbOpenHelper helper = new DbOpenHelper(context, "zhenpin_db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
        }
        return daoMaster.newSession();
    }


}
