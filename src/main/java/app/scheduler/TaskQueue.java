/*
 * Fixed ring of 128 slots shared between threads: addToBuffer appends at the producer index,
 * takeTask claims from the consumer index with compare-and-set, and tryStealAt lifts one slot
 * directly. Indices only grow and are masked with 127, so index 130 maps to slot 2, and their
 * difference stays the fill level even after int overflow. A running count of tasks whose context
 * kind is 1 tracks blocking work in the buffer.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

public final class TaskQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater;
    public static final AtomicIntegerFieldUpdater producerIndexUpdater;
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater;
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater;

    @Volatile
    private volatile int blockingTasksInBuffer;

    @Volatile
    private volatile int consumerIndex;

    @Volatile
    private volatile Object lastScheduledTask;

    @Volatile
    private volatile int producerIndex;

    public final AtomicReferenceArray buffer = new AtomicReferenceArray<>(128);

    static {
        lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(TaskQueue.class, Object.class, "lastScheduledTask");
        producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "producerIndex");
        consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "consumerIndex");
        blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "blockingTasksInBuffer");
    }

    public final SchedulerTask addToBuffer(SchedulerTask schedulerTask) {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = producerIndexUpdater;
        // At 127 queued tasks, for example producer 200 and consumer 73, the queue counts as full
        // and hands the task back; a null return means it was stored.
        if (atomicIntegerFieldUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return schedulerTask;
        }
        if (schedulerTask.taskContext.kind == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // A consumer may have claimed this slot but not yet cleared it, so wait until it is empty.
        // The producer index is advanced with a plain increment, so only one thread may add at a
        // time.
        while (this.buffer.get(atomicIntegerFieldUpdater.get(this) & 127) != null) {
            Thread.yield();
        }
        this.buffer.lazySet(atomicIntegerFieldUpdater.get(this) & 127, schedulerTask);
        atomicIntegerFieldUpdater.incrementAndGet(this);
        return null;
    }

    public final SchedulerTask takeTask() {
        while (true) {
            AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = consumerIndexUpdater;
            int i = atomicIntegerFieldUpdater.get(this);
            if (i - producerIndexUpdater.get(this) == 0) {
                return null;
            }
            int index = i & 127;
            // If the claimed slot is already empty, as after tryStealAt, the loop goes on to the
            // next index.
            if (atomicIntegerFieldUpdater.compareAndSet(this, i, i + 1)) {
                SchedulerTask schedulerTask = (SchedulerTask) this.buffer.getAndSet(index, null);
                if (schedulerTask != null) {
                    if (schedulerTask.taskContext.kind == 1) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return schedulerTask;
                }
            }
        }
    }

    public final SchedulerTask tryStealAt(int i, boolean blocking) {
        int index = i & 127;
        SchedulerTask schedulerTask = (SchedulerTask) this.buffer.get(index);
        // Only a task whose blocking state matches the request is taken; the consumer index is not
        // moved, so takeTask later finds the slot empty and skips it.
        if (schedulerTask != null && (schedulerTask.taskContext.kind == 1) == blocking) {
            while (!this.buffer.compareAndSet(index, schedulerTask, null)) {
                if (this.buffer.get(index) != schedulerTask) {
                    return null;
                }
            }
            if (blocking) {
                blockingTasksInBufferUpdater.decrementAndGet(this);
            }
            return schedulerTask;
        }
        return null;
    }
}
