/*
 * Holds, for one RoomDatabase, an insertion adapter plus two shared SQL statements, all chosen by
 * a type code given once at construction.
 */
package app.db.dao;

import app.db.queries.DeleteGuestRoleStatement;
import app.db.queries.UtilityDataQuery;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkDatabaseDaos {
    public final InsertionAdapter insertAdapter;
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteAll;
    public final SharedSQLiteStatement deleteOne;

    /**
     * Type 1 uses DeleteGuestRoleStatement and type 2 uses UtilityDataQuery, each built with codes
     * 0 and 1. Any other type uses WorkProgressDelete, where code 0 deletes one work_spec_id's
     * progress and code 1 empties WorkProgress.
     */
    public WorkDatabaseDaos(RoomDatabase roomDatabase, int type) {
        if (type != 1) {
            if (type != 2) {
                this.database = roomDatabase;
                this.insertAdapter = new InsertionAdapter(this, roomDatabase, 4);
                this.deleteOne = new WorkProgressDelete(roomDatabase, 0);
                this.deleteAll = new WorkProgressDelete(roomDatabase, 1);
                return;
            }
            this.database = roomDatabase;
            this.insertAdapter = new InsertionAdapter(this, roomDatabase, 22);
            this.deleteOne = new UtilityDataQuery(roomDatabase, 0);
            this.deleteAll = new UtilityDataQuery(roomDatabase, 1);
            return;
        }
        this.database = roomDatabase;
        this.insertAdapter = new InsertionAdapter(this, roomDatabase, 9);
        this.deleteOne = new DeleteGuestRoleStatement(roomDatabase, 0);
        this.deleteAll = new DeleteGuestRoleStatement(roomDatabase, 1);
    }
}
