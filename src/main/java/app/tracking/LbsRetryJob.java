/*
 * Normal-priority task named lbs_retry whose execute calls scheduleMakeUp on the lazily obtained
 * shared RequestScheduler.
 */
package app.tracking;

import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

public final class LbsRetryJob extends ThreadNamingRunnable {
    public LbsRetryJob() {
        super("lbs_retry", PriorityLevel.NORMAL);
    }

    @Override
    public void execute() {
        LocationState.managerLazy.getValue().scheduleMakeUp();
    }
}
