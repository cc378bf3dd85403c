/*
 * Base for schedulable tasks, carrying a submission time and a context; the no-argument
 * constructor uses time 0 and the non-blocking context.
 */
package dispatch;

public abstract class Task implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public Task(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public Task() {
        this(0L, SchedulerConstants.nonBlockingContext);
    }
}
