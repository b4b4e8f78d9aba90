/*
 * Called with an open SQLiteDatabase and the DAO classes to rebuild, it handles each class in
 * turn, getting the table name from a DaoConfig built on the spot. A table that did not exist is
 * simply created. An existing one goes through rename, recreate, copy and drop, so rows survive
 * when columns are added or removed. Columns found only in the new table are left out of the copy.
 */
package com.norvilix.nicestore.greendao.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rebuilds each DAO's table in its current shape and keeps the rows: the old table is renamed, the
 * table is created again through the DAO, and the columns both share are copied back.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(database, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";

            // Checked before renaming because ALTER TABLE on a missing table raises an error.
            boolean existed = tableExists(db, table);
            if (existed) {
                // Clears a temp table left over from an earlier run; otherwise the rename would
                // fail on a name that is already taken.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }

            // createTable passes false, so this would fail if the table name were still taken; the
            // rename above is what frees it.
            createTable(database, daoClass);

            if (existed) {
                List<String> oldColumns = getColumns(db, tempTable);
                List<String> columns = new ArrayList<>();
                // Walks the new schema's columns and keeps only those the old table also had.
                // Example: old columns _id, A, B and new columns _id, A, C copy _id and A; B is
                // dropped with the temp table and C is left out of the copy.
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        columns.add("\"" + column + "\"");
                    }
                }
                if (!columns.isEmpty()) {
                    // The same quoted list names both the target columns and the source columns,
                    // so each value lands in the column of the same name.
                    String list = TextUtils.join(",", columns);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list
                            + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
            }
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        // Counts sqlite_master entries of type table with that name; a view with the same name
        // does not count.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(SQLiteDatabase db, String table) {
        // LIMIT 0 returns no rows but still gives the column names, so no data is read.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    // Each generated DAO has static createTable(Database, boolean)
    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Found by reflection, so a DAO class without a public static createTable(Database,
            // boolean) fails here. invoke gets null as its target because the method is static,
            // and any failure is rethrown unchecked with the class name.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the table of " + daoClass.getName(), e);
        }
    }
}
