package app.db.queries;

import app.db.wrapper.RoomDatabase;
import app.db.wrapper.StatementPool;

public final class UtilityDataQuery extends StatementPool {
    public final int queryType;

    public UtilityDataQuery(RoomDatabase database, int type) {
        super(database);
        queryType = type;
    }

    @Override
    public final String createQuery() {
        // Type 0 deletes every row; any other value deletes only the rows whose UtilityId matches
        // the bound placeholder.
        switch (queryType) {
            case 0:
                return "DELETE FROM UtilityData";
            default:
                return "DELETE FROM UtilityData WHERE UtilityId = ?";
        }
    }
}
