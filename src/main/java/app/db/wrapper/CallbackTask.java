/*
 * Runnable tied to an ExecutorStatement and an integer code; both branches of run end in throw
 * null, which raises NullPointerException.
 */
package app.db.wrapper;

public final class CallbackTask implements Runnable {
    public final ExecutorStatement db;
    public final int type;

    public CallbackTask(ExecutorStatement executorStatement, int type) {
        this.type = type;
        this.db = executorStatement;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }
}
