/*
 * Sends alert reports through Google DataTransport at highest priority and keeps a token count
 * that follows how full a queue is. Each send builds a ReportCallback that records whether the
 * send came within two seconds of construction; for such early sends the callback waits before
 * reporting success. The executor is a single-thread pool whose work queue is bounded to the
 * configured capacity. availableTokens compares the size of that same queue with its capacity.
 */
package app.report;

import android.os.SystemClock;

import app.alert.AlertReport;
import app.crashreport.CrashlyticsLogger;
import app.media.task.AccountInfoListener;
import clock.TimeSource;
import runtime.TransportImpl;
import settings.ReportConfig;
import transport.Priority;
import transport.Transport;
import transport.TransportEvent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportSender {
    public int tokens;
    public final TimeSource timeSource;
    public long lastUpdate;
    public final double replenishRate;
    public final double capacity;
    public final long intervalMillis;

    public final ThreadPoolExecutor executor;
    public final ArrayBlockingQueue queue;
    public final int queueCapacity;
    public final Transport transport;
    public final long startTime;

    public ReportSender(TransportImpl transport, ReportConfig config, TimeSource timeSource) {
        double capacity = config.capacity;
        // availableTokens divides elapsed time by this value, so an intervalSeconds of 0 makes
        // that division throw ArithmeticException.
        long intervalMillis = config.intervalSeconds * 1000L;
        this.capacity = capacity;
        this.replenishRate = config.replenishRate;
        this.intervalMillis = intervalMillis;
        this.transport = transport;
        this.timeSource = timeSource;
        this.startTime = SystemClock.elapsedRealtime();
        // The capacity is truncated for the queue bound, so 5.7 gives 5. ArrayBlockingQueue
        // rejects a bound below 1 with IllegalArgumentException.
        int i = (int) capacity;
        this.queueCapacity = i;
        this.queue = new ArrayBlockingQueue(i);
        // With one core thread and one maximum thread, queued tasks run one at a time in arrival
        // order.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);
        this.tokens = 0;
        this.lastUpdate = 0;
    }

    // Moves the count by one per elapsed interval: up (at most 100) while the queue is full, down (at least 0) otherwise.
    public final int availableTokens() {
        int availableTokens;
        long j = this.lastUpdate;
        // On the first call lastUpdate is zero, so it is set to now and no intervals have passed
        // yet.
        if (j == 0) {
            j = System.currentTimeMillis();
            this.lastUpdate = j;
        }
        // Counts whole intervals since lastUpdate: with a 60000 ms interval and 150000 ms elapsed,
        // this gives 2.
        int currentTimeMillis = (int) ((System.currentTimeMillis() - j) / this.intervalMillis);
        if (this.queue.size() == this.queueCapacity) {
            availableTokens = Math.min(100, this.tokens + currentTimeMillis);
        } else {
            availableTokens = Math.max(0, this.tokens - currentTimeMillis);
        }
        // lastUpdate moves only when the count changes, so elapsed time keeps building up while
        // the count is held at 0 or 100.
        if (this.tokens != availableTokens) {
            this.tokens = availableTokens;
            this.lastUpdate = System.currentTimeMillis();
        }
        return availableTokens;
    }

    public final void send(AlertReport report, AccountInfoListener accountInfoListener) {
        CrashlyticsLogger.instance.debug("Sending report through Google DataTransport: " + report.message, null);
        // True only for sends within 2000 ms of construction, measured on the monotonic
        // elapsed-realtime clock.
        boolean recent = SystemClock.elapsedRealtime() - this.startTime < 2000L;
        Priority priority = Priority.HIGHEST;
        ((TransportImpl) this.transport).send(new TransportEvent(report.payload, priority, null),
                new ReportCallback(this, accountInfoListener, recent, report));
    }
}
