/*
 * Runnable task base holding its Future, priority and sequence, with abstract cancel check and
 * delivery.
 */
package app.loader;

import java.util.concurrent.Future;

public abstract class LoadTask implements Runnable {
    public Future future;
    public int priority;
    public int sequence;

    public abstract boolean isCancelled();

    public abstract void deliver(QueuedTask task);
}
