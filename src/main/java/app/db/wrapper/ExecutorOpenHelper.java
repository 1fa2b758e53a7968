/*
 * Open helper that forwards to a wrapped helper and wraps each writable database it returns in an
 * ExecutorDatabase sharing this helper's executor.
 */
package app.db.wrapper;

import java.io.IOException;
import java.util.concurrent.Executor;

import sqlite.OpenHelper;
import sqlite.SupportDatabase;

public final class ExecutorOpenHelper implements OpenHelper, ClickListenerAdapter {
    public final OpenHelper delegate;
    public final Executor executor;

    public ExecutorOpenHelper(OpenHelper delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public SupportDatabase getWritableDatabase() {
        // A fresh wrapper is built on every call, around whatever database the delegate returns.
        return new ExecutorDatabase(this.delegate.getWritableDatabase(), this.executor);
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public OpenHelper getDelegate() {
        // Gives callers the unwrapped helper.
        return this.delegate;
    }
}
