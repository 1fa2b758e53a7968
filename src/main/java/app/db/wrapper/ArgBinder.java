/*
 * Implements ProgramBinder in two modes fixed by the constructor used. The no-argument form
 * records each bound value into a list at its 1-based position, so ExecutorDatabase.query can hand
 * the query's arguments to QueryTask. The SQLiteProgram form forwards every bind and close to that
 * program. Each bind method switches on type and casts bindings to the matching kind.
 */
package app.db.wrapper;

import android.database.sqlite.SQLiteProgram;

import java.util.ArrayList;
import java.util.List;

import sqlite.ProgramBinder;

public class ArgBinder implements ProgramBinder {
    /**
     * Holds either the recording list or the SQLiteProgram; type says which cast is valid.
     */
    public final Object bindings;
    public final int type;

    public ArgBinder() {
        this.type = 0;
        this.bindings = new ArrayList();
    }

    // Pads the list with nulls so the 1-based index can be set.
    public final void bindObject(int index, Object value) {
        // Example: binding index 3 into an empty list makes listIndex 2, and the loop appends
        // three nulls (size 0, 1, 2, stopping when size equals 2). Then set(2, value) replaces the
        // last null. Index must be at least 1, since set(-1) throws.
        int listIndex = index - 1;
        // A list that is already large enough skips padding, so binding the same index again
        // overwrites the earlier value.
        if (listIndex >= ((List) this.bindings).size()) {
            int size = ((List) this.bindings).size();
            if (size <= listIndex) {
                while (true) {
                    ((List) this.bindings).add((Object) null);
                    if (size == listIndex) {
                        break;
                    }
                    size++;
                }
            }
        }
        ((List) this.bindings).set(listIndex, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        switch (this.type) {
            case 0:
                bindObject(index, value);
                return;
            default:
                ((SQLiteProgram) this.bindings).bindBlob(index, value);
                return;
        }
    }

    @Override
    public void bindDouble(int index, double value) {
        switch (this.type) {
            case 0:
                // Primitives are boxed so the recording list holds plain Objects.
                bindObject(index, Double.valueOf(value));
                return;
            default:
                ((SQLiteProgram) this.bindings).bindDouble(index, value);
                return;
        }
    }

    @Override
    public void bindLong(int index, long value) {
        switch (this.type) {
            case 0:
                bindObject(index, Long.valueOf(value));
                return;
            default:
                ((SQLiteProgram) this.bindings).bindLong(index, value);
                return;
        }
    }

    @Override
    public void bindNull(int index) {
        switch (this.type) {
            case 0:
                bindObject(index, (Object) null);
                return;
            default:
                ((SQLiteProgram) this.bindings).bindNull(index);
                return;
        }
    }

    @Override
    public void bindString(int index, String value) {
        switch (this.type) {
            case 0:
                bindObject(index, value);
                return;
            default:
                ((SQLiteProgram) this.bindings).bindString(index, value);
                return;
        }
    }

    @Override
    public void close() {
        switch (this.type) {
            // Recording mode holds no native resource, so close does nothing.
            case 0:
                return;
            default:
                ((SQLiteProgram) this.bindings).close();
                return;
        }
    }

    public ArgBinder(SQLiteProgram delegate) {
        this.type = 1;
        this.bindings = delegate;
    }
}
