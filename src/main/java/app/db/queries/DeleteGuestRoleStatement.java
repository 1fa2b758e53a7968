package app.db.queries;

import app.db.wrapper.RoomDatabase;
import app.db.wrapper.StatementPool;

public final class DeleteGuestRoleStatement extends StatementPool {
    public final int queryType;

    public DeleteGuestRoleStatement(RoomDatabase database, int type) {
        super(database);
        queryType = type;
    }

    @Override
    public final String createQuery() {
        // Type 0 clears the whole table; any other value deletes only the rows whose roleId
        // matches the single placeholder.
        switch (queryType) {
            case 0:
                return "DELETE FROM GuestRole";
            default:
                return "DELETE FROM GuestRole where roleId= ?";
        }
    }
}
