/*
 * Coroutine dispatcher that owns a DispatchQueue built from the given pool sizes, keep-alive time
 * and name, and sends every runnable to it tagged with blockingParser, ignoring the context.
 */
package app.scheduler;

import app.dispatch.DispatcherBase;

import kotlin.coroutines.CoroutineContext;

public abstract class BlockingDispatcher extends DispatcherBase {
    public final DispatchQueue queue;

    public BlockingDispatcher(int coreSize, int maxSize, long keepAliveTime, String name) {
        this.queue = new DispatchQueue(coreSize, maxSize, keepAliveTime, name);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        this.queue.enqueue(runnable, GuestUserObserver.blockingParser, false);
    }
}
