/*
 * Holds the parts that reads and writes of the signed-in user rows go through: one insertion
 * adapter and two LogInUserQuery objects, all built once in the constructor against the same
 * database.
 */
package app.db.dao;

import androidx.room.RoomDatabase;

import app.db.queries.LogInUserQuery;

import com.pelnelio.scm.application.data.database.SCMDatabase;

/**
 * LogInUserTable: the signed-in user rows, replaced as a whole after each login.
 */
public final class LogInUserDao {
    public final RoomDatabase database;
    public final InsertionAdapter insertAdapter;
    public final LogInUserQuery deleteListRows;
    public final LogInUserQuery updatePaymentType;

    public LogInUserDao(SCMDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertionAdapter(this, database, 13);
        // The two queries are the same class, told apart only by the trailing number.
        this.deleteListRows = new LogInUserQuery(database, 0);
        this.updatePaymentType = new LogInUserQuery(database, 1);
    }
}
