/*
 * Shared dispatcher that ignores the context and puts each runnable on the queue of
 * MainDispatcher.blockingDispatcher, tagged with fallbackParser rather than blockingParser.
 */
package app.scheduler;

import app.dispatch.DispatcherSingleton;

import kotlin.coroutines.CoroutineContext;

public final class FallbackDispatcher extends DispatcherSingleton {
    public static final FallbackDispatcher instance = new FallbackDispatcher();

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        MainDispatcher.blockingDispatcher.queue.enqueue(runnable, GuestUserObserver.fallbackParser, false);
    }
}
