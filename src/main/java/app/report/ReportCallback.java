/*
 * Handles the transport's completion for one report. A failure goes to the listener at once. A
 * success is reported after an optional wait: when the report was sent shortly after the sender
 * started, this starts a thread running a ListCallback with the sender and a latch, then blocks
 * for up to two seconds on that latch before calling onSuccess.
 */
package app.report;

import app.alert.AlertReport;
import app.alert.MessageListFragment;
import app.media.task.AccountInfoListener;
import app.runnable.ListCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import transport.CallbackObserver;

public final class ReportCallback implements CallbackObserver {
    public final AlertReport report;
    public final boolean recent;
    public final AccountInfoListener listener;
    public final ReportSender sender;

    public ReportCallback(ReportSender sender, AccountInfoListener listener, boolean recent, AlertReport report) {
        this.sender = sender;
        this.listener = listener;
        this.recent = recent;
        this.report = report;
    }

    @Override
    public final void onResult(Exception exception) {
        ReportSender sender = this.sender;
        AccountInfoListener listener = this.listener;
        // A non-null exception means the send failed; onSuccess is not called in that case.
        if (exception != null) {
            listener.onFailure(exception);
            return;
        }
        if (this.recent) {
            // The latch has a count of one, so a single countDown on it ends the wait early. If
            // the wait times out, success is still reported.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new ListCallback(13, sender, countDownLatch)).start();
            ExecutorService executor = MessageListFragment.executor;
            // Wait up to two seconds for the latch without losing an interrupt.
            boolean z = false;
            long nanos = TimeUnit.SECONDS.toNanos(2L);
            long nanoTime = System.nanoTime() + nanos;
            // An interrupt only sets the flag and recomputes the remaining time from the fixed
            // deadline, so repeated interrupts never extend the two-second limit. When the
            // remaining time is zero or below, await returns at once.
            while (true) {
                try {
                    countDownLatch.await(nanos, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException unused) {
                    z = true;
                    nanos = nanoTime - System.nanoTime();
                } catch (Throwable th) {
                    if (z) {
                        Thread.currentThread().interrupt();
                    }
                    throw th;
                }
            }
            // Re-asserting the interrupt after the wait lets code further up the stack still see
            // it.
            if (z) {
                Thread.currentThread().interrupt();
            }
        }
        // The report reaches the listener whether the latch opened or the wait timed out.
        listener.onSuccess(this.report);
    }
}
