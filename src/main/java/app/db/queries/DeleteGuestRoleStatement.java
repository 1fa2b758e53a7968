/*
 * Room shared statement on the GuestRole table whose SQL depends on the type given at
 * construction: 0 deletes every row, and any other value deletes rows matching one bound roleId.
 */
package app.db.queries;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteGuestRoleStatement extends SharedSQLiteStatement {
    public final int queryType;

    public DeleteGuestRoleStatement(RoomDatabase database, int type) {
        super(database);
        queryType = type;
    }

    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0:
                return "DELETE FROM GuestRole";
            default:
                return "DELETE FROM GuestRole where roleId= ?";
        }
    }
}
