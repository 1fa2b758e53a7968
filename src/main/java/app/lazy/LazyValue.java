/*
 * Holds a ServiceConfig that may not be available yet, keeping the shared UNSET sentinel in the
 * volatile value field until it is. Callbacks added before then are chained onto the pending
 * listener, and get delegates straight to whatever value currently holds.
 */
package app.lazy;

import app.components.CancelListener;
import app.components.Provider;
import app.components.ServiceConfig;
import app.pool.ObjectPool;

public final class LazyValue implements ServiceConfig, Provider {
    public static final ObjectPool pool = new ObjectPool(24);
    public static final UnsetSentinel UNSET = new UnsetSentinel(1);
    public CancelListener pending;
    public volatile ServiceConfig value;

    public LazyValue(ObjectPool pending, ServiceConfig value) {
        this.pending = pending;
        this.value = value;
    }

    // Hands over the value at once when it is set; otherwise chains the callback onto the pending listener.
    public void addCallback(CancelListener cb) {
        ServiceConfig current = this.value;
        UnsetSentinel unset = UNSET;
        if (current != unset) {
            cb.onResolved(current);
            return;
        }
        ServiceConfig latest;
        // Rechecks under the lock because the value may have been set after the unsynchronized
        // read; the new listener wraps the previous pending one together with cb, so earlier
        // callbacks stay in the chain.
        synchronized (this) {
            latest = this.value;
            if (latest == unset) {
                CancelListener prev = this.pending;
                this.pending = new androidx.fragment.app.f_2(5, prev, cb);
                latest = null;
            }
        }
        // latest is null only when cb was queued; otherwise the value arrived between the two
        // reads, and cb runs now, outside the lock.
        if (latest != null) {
            cb.onResolved(latest);
        }
    }

    @Override
    public Object get() {
        return this.value.get();
    }
}
