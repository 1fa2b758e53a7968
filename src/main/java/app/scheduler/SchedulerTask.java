/*
 * Base for queued work, carrying a submission time and a context whose kind tells the queue
 * whether the task is blocking.
 */
package app.scheduler;

import app.billing5.CustomerRecordParser;

public abstract class SchedulerTask implements Runnable {
    public CustomerRecordParser taskContext;
    public long submissionTime;

    public SchedulerTask(long submissionTime, CustomerRecordParser taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
