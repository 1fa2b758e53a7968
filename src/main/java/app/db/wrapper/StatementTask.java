/*
 * Runnable that ExecutorDatabase.execSQL posts with code 1. The SQL passed to its constructor is
 * not stored, and both branches of run end in throw null.
 */
package app.db.wrapper;

import java.util.ArrayList;
import java.util.Collections;

public final class StatementTask implements Runnable {
    public final ExecutorDatabase db;
    public final int type;

    public StatementTask(ExecutorDatabase executorDatabase, String sql, int type) {
        this.type = type;
        this.db = executorDatabase;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Collections.emptyList();
                throw null;
            default:
                new ArrayList<>(0);
                throw null;
        }
    }
}
