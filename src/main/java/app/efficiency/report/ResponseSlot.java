/*
 * Tracks one pending response behind a shared lock object, alongside a payload list. The
 * constructor fills every state field with a new FlagState and marks the slot ready and closed.
 * release then requires the exact pending object and clears it through update, which changes the
 * ready and pending fields under the same lock.
 */
package app.efficiency.report;

import java.util.ArrayList;

import app.ui.util.AppUtils;
import app.storage.ViewFinder;
import app.time.Ticket;

public final class ResponseSlot {

    public final int kind;

    public final Object payload;

    public final Object lock;

    public Object pending;

    public Object stateOne;

    public Object stateTwo;

    public boolean closed;

    public boolean ready;

    public ResponseSlot() {
        kind = 0;
        payload = new ArrayList<>();
        lock = new FlagState();
        stateOne = new FlagState();
        stateTwo = new FlagState();
        pending = new FlagState();
        ready = true;
        closed = true;
    }

    public void update(boolean closeOnly, boolean setReady, boolean clearPending) {
        synchronized (lock) {
            if (clearPending) {
                pending = null;
            }
            if (setReady) {
                ready = true;
            }
        }
    }

    public void release(Ticket ticket) {
        synchronized (lock) {
            // This is an identity check, not equals: only the same pending object passes, and once
            // pending is cleared to null no ticket can match.
            if (ticket == null || ticket != pending) {
                throw new IllegalStateException("expected " + pending + " but was " + ticket);
            }
        }
        update(false, false, true);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return ((AppUtils) payload).toString();
        }
        return super.toString();
    }

    /** The list this slot holds, as the energy assistance form reads its income rows. */
    public Object getItems() {
        return payload;
    }
}
