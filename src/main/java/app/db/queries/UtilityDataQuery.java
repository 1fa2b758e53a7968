/*
 * Room shared statement on the UtilityData table: type 0 deletes every row, and any other value
 * deletes only the rows whose UtilityId matches the one bound argument.
 */
package app.db.queries;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UtilityDataQuery extends SharedSQLiteStatement {
    public final int queryType;

    public UtilityDataQuery(RoomDatabase database, int type) {
        super(database);
        queryType = type;
    }

    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0:
                return "DELETE FROM UtilityData";
            default:
                return "DELETE FROM UtilityData WHERE UtilityId = ?";
        }
    }
}
