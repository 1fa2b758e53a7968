/*
 * Supplies Room shared delete statements whose SQL is picked by an integer code.
 * SharedSQLiteStatement calls createQuery to compile the statement it then reuses across acquire
 * and release. Codes 0 and 1 each take one bound key, and every other code clears its whole table.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteStatement extends SharedSQLiteStatement {
    public final int type;
    /**
     * Holds the owner passed as the first constructor argument; the one-argument constructor
     * leaves it null.
     */
    public Object selectedIds;

    public DeleteStatement(Object obj, RoomDatabase roomDatabase, int type) {
        super(roomDatabase);
        this.type = type;
        this.selectedIds = obj;
    }

    @Override
    public String createQuery() {
        switch (this.type) {
            case 0:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 1:
                return "DELETE FROM `analytics_event` WHERE `_id` = ?";
            case 2:
                return "DELETE FROM BannerURLInfo";
            case 3:
                return "DELETE FROM HideShowData";
            case 4:
                return "DELETE FROM LabelTable";
            case 5:
                return "DELETE FROM LastApiUpdateTable";
            case 6:
                return "DELETE FROM MaintenanceTable";
            case 7:
                return "DELETE FROM MasterUrlTable";
            case 8:
                return "DELETE FROM MetricSystemData";
            case 9:
                return "DELETE FROM MobileValidations";
            default:
                return "DELETE FROM ReadRightRole";
        }
    }

    /**
     * Fixes code 1, the analytics_event delete by _id.
     */
    public DeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.type = 1;
    }
}
