/*
 * Opens the app's greenDAO database. On both schema upgrade and schema downgrade it migrates the
 * CommonDialogDataEntity table with MigrationHelper.
 */
package com.norvilix.nicestore.greendao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvilix.nicestore.greendao.gen.CommonDialogDataEntityDao;
import com.norvilix.nicestore.greendao.gen.DaoMaster;

public class DbOpenHelper extends DaoMaster.OpenHelper{
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are not read, so every version change runs the same single-table
        // migration.
        MigrationHelper.migrate(db, CommonDialogDataEntityDao.class);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade reuses the upgrade path, so it migrates rather than throwing.
        MigrationHelper.migrate(db, CommonDialogDataEntityDao.class);
    }
}
