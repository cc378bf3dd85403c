/*
 * Runs a wrapped runnable, then notifies the task's context.
 */
package dispatch;

public final class BlockingTask extends Task {
    public final Runnable block;

    public BlockingTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.block.run();
        } finally {
            this.taskContext.afterRun();
        }
    }

    @Override
    public final String toString() {
        // Produces e.g. "Task[Worker@1b6d3586, 1000, <context>]": the block's simple class name,
        // its identity hash in hex, the submission time and the context.
        StringBuilder m = new StringBuilder("Task[");
        m.append(this.block.getClass().getSimpleName());
        m.append('@');
        m.append(Integer.toHexString(System.identityHashCode(this.block)));
        m.append(", ");
        m.append(this.submissionTime);
        m.append(", ");
        m.append(this.taskContext);
        m.append(']');
        return m.toString();
    }
}
