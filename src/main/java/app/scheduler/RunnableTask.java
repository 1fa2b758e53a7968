/*
 * Wraps a plain Runnable as a SchedulerTask so it can sit in the task queue with its submission
 * time and context.
 */
package app.scheduler;

import app.billing5.CustomerRecordParser;
import app.dispatch.DbUtil;

public final class RunnableTask extends SchedulerTask {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long submissionTime, CustomerRecordParser customerRecordParser) {
        super(submissionTime, customerRecordParser);
        this.block = runnable;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            this.taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        Runnable runnable = this.block;
        // Gives Task[Name@id, time, context], using the block's simple class name and the identity
        // text from DbUtil.
        return "Task[" + runnable.getClass().getSimpleName() + '@' + DbUtil.hexIdentity(runnable) + ", " + this.submissionTime + ", " + this.taskContext + ']';
    }
}
