/*
 * Maps CommonDialogDataEntity to the COMMON_DIALOG_DATA_ENTITY table for greenDAO. It creates and
 * drops the table, binds an entity's fields into insert and update statements, and reads rows back
 * from a cursor. Property ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets must all agree: property n is column n, is bound at index n + 1 and is read at
 * offset + n. popUpId is both an entity field and the _id key, and DaoSession builds instances
 * with a cloned DaoConfig.
 */
package com.norvilix.nicestore.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvilix.nicestore.greendao.entity.CommonDialogDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMON_DIALOG_DATA_ENTITY", in the shape greenDAO generates.
 */
public class CommonDialogDataEntityDao extends AbstractDao<CommonDialogDataEntity, Long> {

    public static final String TABLENAME = "COMMON_DIALOG_DATA_ENTITY";

    /**
     * Properties of entity CommonDialogDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks popUpId as the primary key; it maps to the column _id, not to
         * a POP_UP_ID column.
         */
        public final static Property popUpId = new Property(0, long.class, "popUpId", true, "_id");
        public final static Property categoryId = new Property(1, int.class, "categoryId", false, "CATEGORY_ID");
        public final static Property startTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(3, long.class, "endTime", false, "END_TIME");
        public final static Property display = new Property(4, int.class, "display", false, "DISPLAY");
        public final static Property impressionType = new Property(5, int.class, "impressionType", false, "IMPRESSION_TYPE");
        public final static Property seq = new Property(6, int.class, "seq", false, "SEQ");
        /**
         * Column names are the field names in upper snake case, so mOpenCount becomes
         * M_OPEN_COUNT.
         */
        public final static Property mOpenCount = new Property(7, int.class, "mOpenCount", false, "M_OPEN_COUNT");
        public final static Property imageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property actType = new Property(9, int.class, "actType", false, "ACT_TYPE");
        public final static Property pageType = new Property(10, int.class, "pageType", false, "PAGE_TYPE");
        public final static Property actValue = new Property(11, String.class, "actValue", false, "ACT_VALUE");
        public final static Property messageType = new Property(12, String.class, "messageType", false, "MESSAGE_TYPE");
    }


    public CommonDialogDataEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The form DaoSession uses, which ties the DAO to its session.
     */
    public CommonDialogDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing on an existing table instead of raising an SQL error. DaoMaster.OpenHelper and
        // MigrationHelper both pass false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns and the three String fields get nullable TEXT
        // columns, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_DIALOG_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: popUpId
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryId
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: endTime
                "\"DISPLAY\" INTEGER NOT NULL ," + // 4: display
                "\"IMPRESSION_TYPE\" INTEGER NOT NULL ," + // 5: impressionType
                "\"SEQ\" INTEGER NOT NULL ," + // 6: seq
                "\"M_OPEN_COUNT\" INTEGER NOT NULL ," + // 7: mOpenCount
                "\"IMAGE_URL\" TEXT," + // 8: imageUrl
                "\"ACT_TYPE\" INTEGER NOT NULL ," + // 9: actType
                "\"PAGE_TYPE\" INTEGER NOT NULL ," + // 10: pageType
                "\"ACT_VALUE\" TEXT," + // 11: actValue
                "\"MESSAGE_TYPE\" TEXT);"); // 12: messageType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_DIALOG_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonDialogDataEntity entity) {
        // Statements are reused, and a null string is simply left unbound; only because the
        // bindings are cleared first does that parameter end up NULL rather than holding the
        // previous entity's value.
        stmt.clearBindings();
        // Index 1 is the key. int fields are widened to long for bindLong.
        stmt.bindLong(1, entity.popUpId);
        stmt.bindLong(2, entity.categoryId);
        stmt.bindLong(3, entity.startTime);
        stmt.bindLong(4, entity.endTime);
        stmt.bindLong(5, entity.display);
        stmt.bindLong(6, entity.impressionType);
        stmt.bindLong(7, entity.seq);
        stmt.bindLong(8, entity.mOpenCount);

        // Example: a null imageUrl leaves parameter 9 unbound, so the row stores NULL and
        // readEntity reads null back.
        String imageUrl = entity.imageUrl;
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
        stmt.bindLong(10, entity.actType);
        stmt.bindLong(11, entity.pageType);

        String actValue = entity.actValue;
        if (actValue != null) {
            stmt.bindString(12, actValue);
        }

        String messageType = entity.messageType;
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonDialogDataEntity entity) {
        // The same bindings as above for the plain Android SQLiteStatement; the two methods must
        // be changed together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.popUpId);
        stmt.bindLong(2, entity.categoryId);
        stmt.bindLong(3, entity.startTime);
        stmt.bindLong(4, entity.endTime);
        stmt.bindLong(5, entity.display);
        stmt.bindLong(6, entity.impressionType);
        stmt.bindLong(7, entity.seq);
        stmt.bindLong(8, entity.mOpenCount);

        String imageUrl = entity.imageUrl;
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
        stmt.bindLong(10, entity.actType);
        stmt.bindLong(11, entity.pageType);

        String actValue = entity.actValue;
        if (actValue != null) {
            stmt.bindString(12, actValue);
        }

        String messageType = entity.messageType;
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset + 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CommonDialogDataEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so both reads
        // share one mapping.
        CommonDialogDataEntity entity = new CommonDialogDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonDialogDataEntity entity, int offset) {
        // offset is where this entity's columns start in the cursor; it is nonzero when the query
        // selects other columns first.
        entity.popUpId = cursor.getLong(offset + 0);
        entity.categoryId = cursor.getInt(offset + 1);
        entity.startTime = cursor.getLong(offset + 2);
        entity.endTime = cursor.getLong(offset + 3);
        entity.display = cursor.getInt(offset + 4);
        entity.impressionType = cursor.getInt(offset + 5);
        entity.seq = cursor.getInt(offset + 6);
        entity.mOpenCount = cursor.getInt(offset + 7);
        // A NULL column yields null, the same state an unset string field had before it was saved.
        entity.imageUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.actType = cursor.getInt(offset + 9);
        entity.pageType = cursor.getInt(offset + 10);
        entity.actValue = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.messageType = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }

    @Override
    protected final Long updateKeyAfterInsert(CommonDialogDataEntity entity, long rowId) {
        // Writes the database's rowid into popUpId. For an INTEGER PRIMARY KEY column the rowid is
        // that key, so the entity ends up with the id it was stored under.
        entity.popUpId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CommonDialogDataEntity entity) {
        // A null entity gives null; otherwise the primitive id is boxed, so 0 is returned as a key
        // like any other value.
        if (entity != null) {
            return entity.popUpId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonDialogDataEntity entity) {
        // Always throws UnsupportedOperationException; the key is a primitive long, so there is no
        // null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, so update and refresh calls are allowed on loaded entities.
        return true;
    }

}
