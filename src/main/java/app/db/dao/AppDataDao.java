/*
 * Reads and writes several Room tables through one DAO object, and the constructor's code picks
 * which insertion adapter and shared delete statement it holds. Query methods acquire a
 * RoomSQLiteQuery, bind any argument and run it through DBUtil.query on the shared RoomDatabase.
 * Each cursor row is mapped into an entity, and the cursor and query are released in finally.
 * Write methods wrap the adapter or delete statement in begin, setTransactionSuccessful and end,
 * so a throw rolls the transaction back. getSettingsList branches on the same type code that chose
 * the statements, while the SystemIdInfo and label methods ignore it.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import com.pelnelio.scm.application.data.database.entities.GetMetricSystemData;
import com.pelnelio.scm.application.data.database.entities.HideShowData;
import com.pelnelio.scm.application.data.database.entities.LabelData;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.SystemIdInfo;

import androidx.room.util.DBUtil;

/**
 * All four fields are final and are set once per constructor branch, so one instance serves a
 * single table pairing for its whole life.
 */
public final class AppDataDao {
    public final InsertionAdapter insertAdapter;
    public final RoomDatabase database;
    public final DeleteStatement deleteStatement;
    /**
     * The code fixed at construction; it selects the adapter and statement pair and, in
     * getSettingsList, which table is read.
     */
    public final int type;

    /**
     * Each branch sets all three final fields and returns. Type 1 pairs with delete code 2 (DELETE
     * FROM BannerURLInfo), and type 9 with code 10, which DeleteStatement's default turns into
     * DELETE FROM ReadRightRole. Any other type, such as 0, gets code 0, the SystemIdInfo delete
     * by work_spec_id that deleteSystemIdInfo binds.
     */
    public AppDataDao(RoomDatabase roomDatabase, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 8);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 2);
                return;
            case 2:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 10);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 3);
                return;
            case 3:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 11);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 4);
                return;
            case 4:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 12);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 5);
                return;
            case 5:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 14);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 6);
                return;
            case 6:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 15);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 7);
                return;
            case 7:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 16);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 8);
                return;
            case 8:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 17);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 9);
                return;
            case 9:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 19);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 10);
                return;
            default:
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 2);
                this.deleteStatement = new DeleteStatement(this, roomDatabase, 0);
                return;
        }
    }

    /**
     * Returns every row of one table as an untyped list: type 2 reads HideShowData and every other
     * type reads MetricSystemData. These match the tables this DAO's delete statement clears for
     * types 2 and 7. An empty table yields an empty list, not null.
     */
    public final ArrayList getSettingsList() {
        int type = this.type;
        RoomDatabase roomDatabase = this.database;
        switch (type) {
            case 2: {
                RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM HideShowData", 0);
                // Room throws here if a suspending transaction is open on this database, before
                // any cursor is opened.
                roomDatabase.assertNotSuspendingTransaction();
                // The false argument skips copying the cursor into memory, and null means no
                // cancellation signal; the cursor stays open until the finally closes it.
                Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
                try {
                    // getColumnIndexOrThrow raises IllegalArgumentException when a column is
                    // missing, so a schema mismatch fails before any row is read.
                    int featureIdIndex = CursorUtil.getColumnIndexOrThrow(query, "FeatureId");
                    int featureNameIndex = CursorUtil.getColumnIndexOrThrow(query, "FeatureName");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(query, "Status");
                    // The list is presized to the row count, so no resizing happens while rows are
                    // added.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        HideShowData hideShowData = new HideShowData();
                        hideShowData.setFeatureId(query.getInt(featureIdIndex));
                        hideShowData.setFeatureName(query.getString(featureNameIndex));
                        // Status is stored as an integer: 0 maps to false and any other value, for
                        // example 2, maps to true.
                        boolean status = true;
                        if (query.getInt(statusIndex) == 0) {
                            status = false;
                        }
                        hideShowData.setStatus(status);
                        arrayList.add(hideShowData);
                    }
                    return arrayList;
                } finally {
                    // Both releases run even when mapping a row throws, and the query goes back to
                    // Room's pool, so acquire must not be touched after this.
                    query.close();
                    acquire.release();
                }
            }
            default: {
                RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM MetricSystemData", 0);
                roomDatabase.assertNotSuspendingTransaction();
                Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
                try {
                    int metricSystemIdIndex = CursorUtil.getColumnIndexOrThrow(query, "metricSystemId");
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(query, "Key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query, "Value");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        GetMetricSystemData getMetricSystemData = new GetMetricSystemData();
                        // metricSystemId is written straight into the position field rather than
                        // through a setter.
                        getMetricSystemData.position = query.getInt(metricSystemIdIndex);
                        getMetricSystemData.setKey(query.getString(keyIndex));
                        getMetricSystemData.setValue(query.getString(valueIndex));
                        arrayList.add(getMetricSystemData);
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }
    }

    /**
     * Returns only the first row whose work_spec_id equals str, or null when none matches. A null
     * str binds SQL NULL, and an equality test against NULL matches no row, so the result is then
     * null.
     */
    public final SystemIdInfo getSystemIdInfo(String str) {
        SystemIdInfo systemIdInfo;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int workSpecIdIndex = CursorUtil.getColumnIndexOrThrow(query, "work_spec_id");
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(query, "system_id");
            // moveToFirst is false on an empty result, which is the only path that returns null.
            if (query.moveToFirst()) {
                systemIdInfo = new SystemIdInfo(query.getString(workSpecIdIndex), query.getInt(systemIdIndex));
            } else {
                systemIdInfo = null;
            }
            return systemIdInfo;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Collects every label whose languageCode equals str; SQLite matches column names without
     * regard to case, so languageCode finds the LanguageCode column. A null or unknown code gives
     * an empty list.
     */
    public final ArrayList getLabelsByLanguage(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM LabelTable where languageCode= ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            // All nine column indexes are resolved once before the loop, so each row only does
            // indexed reads.
            int controlGuIdIndex = CursorUtil.getColumnIndexOrThrow(query, "ControlGuId");
            int controlIdIndex = CursorUtil.getColumnIndexOrThrow(query, "ControlId");
            int controlTextIndex = CursorUtil.getColumnIndexOrThrow(query, "ControlText");
            int controlTitleIndex = CursorUtil.getColumnIndexOrThrow(query, "ControlTitle");
            int controlPlaceholderIndex = CursorUtil.getColumnIndexOrThrow(query, "ControlPlaceHolder");
            int languageCodeIndex = CursorUtil.getColumnIndexOrThrow(query, "LanguageCode");
            int moduleGuIdIndex = CursorUtil.getColumnIndexOrThrow(query, "ModuleGuId");
            int lastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(query, "LastUpdated");
            int errorMessageIndex = CursorUtil.getColumnIndexOrThrow(query, "ErrorMessage");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                LabelData labelData = new LabelData();
                labelData.setControlGuId(query.getString(controlGuIdIndex));
                labelData.setControlId(query.getString(controlIdIndex));
                labelData.setControlText(query.getString(controlTextIndex));
                labelData.setControlTitle(query.getString(controlTitleIndex));
                labelData.setControlPlaceholder(query.getString(controlPlaceholderIndex));
                labelData.setLanguageCode(query.getString(languageCodeIndex));
                labelData.setModuleGuId(query.getString(moduleGuIdIndex));
                labelData.setLastUpdated(query.getString(lastUpdatedIndex));
                labelData.setErrorMessage(query.getString(errorMessageIndex));
                arrayList.add(labelData);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * setTransactionSuccessful is reached only if the insert returns normally, so endTransaction
     * commits then and rolls back otherwise.
     */
    public final void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(systemIdInfo);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Binds the key as argument 1, which only the code-0 statement (the default type's
     * work_spec_id delete) has a placeholder for. It then executes inside a transaction and hands
     * the statement back to its SharedSQLiteStatement in finally so it can be reused.
     */
    public final void deleteSystemIdInfo(String str) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        DeleteStatement statement = this.deleteStatement;
        SupportSQLiteStatement acquire = statement.acquire();
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        roomDatabase.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            statement.release(acquire);
        }
    }

    /**
     * Inserts the whole list inside one transaction, so either every row is written or, on a
     * throw, none are.
     */
    public final void insertSystemIdInfos(ArrayList arrayList) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(arrayList);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
