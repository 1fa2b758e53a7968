/*
 * Thread pool with zero core threads, at most one worker and an unbounded FIFO queue, so tasks run
 * one at a time in submission order.
 */
package app.loader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThrottledExecutor extends ThreadPoolExecutor {
    public abstract void adjustThreads(int count);

    protected ThrottledExecutor() {
        super(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
