/*
 * Runs a DrainTask after a delay in milliseconds and returns a Cancellable; Default is
 * DelayedTaskScheduler.INSTANCE.
 */
package app.recovery;

// 延迟调度 DrainTask，返回可取消的句柄。
public interface TaskScheduler {
    Cancellable schedule(long delayMillis, DrainTask task);

    TaskScheduler Default = SchedulerDefaults.DEFAULT_BACKOFF;

    // 默认实例的持有者。
    public final class SchedulerDefaults {
        public static final TaskScheduler DEFAULT_BACKOFF = DelayedTaskScheduler.INSTANCE;
    }
}
