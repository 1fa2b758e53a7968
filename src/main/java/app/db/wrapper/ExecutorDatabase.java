/*
 * Wraps a SupportDatabase so that each transaction call, execSQL and query first hands a Runnable
 * to the supplied executor. The same call then runs on the wrapped database on the caller's
 * thread, and its result is returned. Compiled statements are wrapped in ExecutorStatement with
 * the same executor, while path, state and close calls forward unchanged.
 */
package app.db.wrapper;

import android.database.Cursor;

import app.db.tasks.TaskRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import sqlite.Query;
import sqlite.SqlStatement;
import sqlite.SupportDatabase;

public final class ExecutorDatabase implements SupportDatabase {
    public final SupportDatabase delegate;
    public final Executor executor;

    public ExecutorDatabase(SupportDatabase delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void beginTransaction() {
        // The task goes to the executor before the delegate call, and this wrapper does not wait
        // for it to finish.
        this.executor.execute(new DelegateTask(this, 1));
        this.delegate.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        this.executor.execute(new DelegateTask(this, 0));
        this.delegate.beginTransactionNonExclusive();
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public SqlStatement compileStatement(String sql) {
        // Passes the SQL text and executor along with the compiled delegate statement.
        return new ExecutorStatement(this.delegate.compileStatement(sql), sql, this.executor);
    }

    @Override
    public void endTransaction() {
        this.executor.execute(new DelegateTask(this, 2));
        this.delegate.endTransaction();
    }

    @Override
    public void execSQL(String sql) {
        this.executor.execute(new StatementTask(this, sql, 1));
        this.delegate.execSQL(sql);
    }

    @Override
    public List getAttachedDbs() {
        return this.delegate.getAttachedDbs();
    }

    @Override
    public String getPath() {
        return this.delegate.getPath();
    }

    @Override
    public boolean inTransaction() {
        return this.delegate.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return this.delegate.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isOpen() {
        return this.delegate.isOpen();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        // Copies bindArgs into a list that both the task and the delegate call read. A null
        // bindArgs makes Arrays.asList throw before anything runs.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(Arrays.asList(bindArgs));
        this.executor.execute(new TaskRunner(this, sql, arrayList, 4));
        this.delegate.execSQL(sql, arrayList.toArray());
    }

    @Override
    public void setTransactionSuccessful() {
        this.executor.execute(new DelegateTask(this, 3));
        this.delegate.setTransactionSuccessful();
    }

    @Override
    public Cursor query(Query sqlQuery) {
        // Binding into a recording ArgBinder captures the query's argument values in order for the
        // task. The delegate still receives the original query, which binds again on its own.
        ArgBinder argBinder = new ArgBinder();
        sqlQuery.bindTo(argBinder);
        this.executor.execute(new QueryTask(this, sqlQuery, argBinder, 1));
        return this.delegate.query(sqlQuery);
    }
}
