/*
 * Receives long-running task reports, counts them in a shared static counter and writes each one
 * to the debug log. A report whose creating pool differs from its executing pool is preceded by a
 * reject_task marker line. Every other listener callback does nothing.
 */
package app.lifecycle;

import app.longtask.monitor.LongTaskApmInfo;
import app.stats.ApmListener;
import app.threads.ThreadLog;

import java.util.concurrent.atomic.AtomicInteger;

public final class LongTaskReporter implements ApmListener {
    /**
     * Shared by all instances. The logged count is read after the increment, so a lone first
     * report logs 1.
     */
    public static final AtomicInteger reportCount = new AtomicInteger(0);
    public static final LongTaskReporter INSTANCE = new LongTaskReporter();

    @Override
    public void reportLongTask(LongTaskApmInfo taskInfo) {
        AtomicInteger count = LongTaskReporter.reportCount;
        count.getAndIncrement();
        // createThreadPoolName must be non-null because equals is called on it; the pool names are
        // compared by value.
        if (!taskInfo.createThreadPoolName.equals(taskInfo.exeThreadPoolName)) {
            ThreadLog.logDebug("------------------------------------> reject_task <------------------------------------");
        }

        ThreadLog.logDebug("reportLongTask, count = " + reportCount.get() + ", createPool = " + taskInfo.createThreadPoolName + ", exePool = " + taskInfo.exeThreadPoolName + ", taskName = " + taskInfo.taskName + ", hasFinished = " + taskInfo.hasFinished + ", exeTime = " + taskInfo.exeDurationMs + ", createStackStr = " + taskInfo.createStackStr + ", \nexeStackStr = " + taskInfo.exeStackStr);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onAppEnter() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onCheck() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onDestroy() {
    }
}
