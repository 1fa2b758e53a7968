/*
 * Room shared statement on the ServiceAddress table chosen by type. 0 deletes every row, 1 deletes
 * rows matching both accountNumber and CustomerNumber in that binding order, and any other value
 * updates DefaultPaymentType by UtilityAccountNumber.
 */
package app.db.queries;

import com.pelnelio.scm.application.data.database.SCMDatabase;

import androidx.room.SharedSQLiteStatement;

public final class ServiceAddressQuery extends SharedSQLiteStatement {
    public final int queryType;

    public ServiceAddressQuery(SCMDatabase database, int type) {
        super(database);
        queryType = type;
    }

    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0:
                return "DELETE FROM ServiceAddress";
            case 1:
                return "DELETE FROM ServiceAddress WHERE accountNumber = ? AND CustomerNumber = ?";
            default:
                return "UPDATE ServiceAddress set DefaultPaymentType =? where UtilityAccountNumber =?";
        }
    }
}
