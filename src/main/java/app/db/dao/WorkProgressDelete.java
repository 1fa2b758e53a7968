/*
 * Shared Room statement for the WorkProgress table: code 0 deletes the rows of one work_spec_id
 * bound as argument 1, and any other code deletes every row.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkProgressDelete extends SharedSQLiteStatement {
    public final int type;

    public WorkProgressDelete(RoomDatabase roomDatabase, int type) {
        super(roomDatabase);
        this.type = type;
    }

    @Override
    public String createQuery() {
        switch (this.type) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
