package app.recovery;

import app.adapter.VendorCallbackAdapter;

// 延迟调度 DrainTask，返回可取消的句柄。
public interface TaskScheduler {
    /**
     * The returned handle lets the caller cancel the delayed task.
     */
    Cancellable schedule(long delayMillis, DrainTask task);

    // 默认实例的持有者。
    public final class SchedulerDefaults {
        public static final VendorCallbackAdapter DEFAULT_BACKOFF =
                new VendorCallbackAdapter(5);
    }
}
