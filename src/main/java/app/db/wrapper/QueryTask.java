/*
 * Runnable that ExecutorDatabase.query posts with code 1, carrying the query and an ArgBinder that
 * recorded its arguments. Both branches of run read the SQL text and the recorded bindings, then
 * end in throw null.
 */
package app.db.wrapper;

import sqlite.Query;

public final class QueryTask implements Runnable {
    public final ArgBinder binder;
    public final ExecutorDatabase db;
    public final Query query;
    public final int type;

    public QueryTask(ExecutorDatabase executorDatabase, Query query, ArgBinder argBinder, int type) {
        this.type = type;
        this.db = executorDatabase;
        this.query = query;
        this.binder = argBinder;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                this.query.getSql();
                Object bindings = this.binder.bindings;
                throw null;
            }
            default: {
                this.query.getSql();
                Object bindings = this.binder.bindings;
                throw null;
            }
        }
    }
}
