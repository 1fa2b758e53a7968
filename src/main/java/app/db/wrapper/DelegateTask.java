/*
 * Runnable that ExecutorDatabase posts before each transaction call: code 1 for begin, 0 for
 * non-exclusive begin, 2 for end and 3 for marking success.
 */
package app.db.wrapper;

import java.util.Collections;

public final class DelegateTask implements Runnable {
    public final int type;
    public final ExecutorDatabase target;

    public DelegateTask(ExecutorDatabase database, int type) {
        this.type = type;
        this.target = database;
    }

    @Override
    public final void run() {
        // Every branch ends in a NullPointerException.
        switch (this.type) {
            case 0:
                // The returned empty list is discarded.
                Collections.emptyList();
                throw null;
            case 1:
                Collections.emptyList();
                throw null;
            case 2:
                Collections.emptyList();
                throw null;
            default:
                Collections.emptyList();
                throw null;
        }
    }
}
