/*
 * Room shared statement on LogInUserTable: type 0 deletes every row, and any other value sets
 * DefaultPaymentType for rows with a given UtilityAccountNumber, binding the payment type first
 * and then the account number.
 */
package app.db.queries;

import com.pelnelio.scm.application.data.database.SCMDatabase;

import androidx.room.SharedSQLiteStatement;

public final class LogInUserQuery extends SharedSQLiteStatement {
    public final int queryType;

    public LogInUserQuery(SCMDatabase database, int type) {
        super(database);
        queryType = type;
    }

    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0:
                return "DELETE FROM LogInUserTable";
            default:
                return "UPDATE LogInUserTable set DefaultPaymentType =? where UtilityAccountNumber =?";
        }
    }
}
