package app.stats;

import app.longtask.monitor.LongTaskApmInfo;

/**
 * Hears the thread library's APM events: long tasks found by the monitor, the app's and its
 * activities' lifecycle points, and the pool events (a task's exception, a rejected task, a long
 * queue wait, a flush request) that a listener may act on.
 */
public interface ApmListener {
    void reportLongTask(LongTaskApmInfo taskInfo);

    void onForeground();

    void onBackground();

    void onAppEnter();

    void onResume();

    void onPause();

    void onAppExit();

    void onCheck();

    void onFinish();

    void onDestroy();

    default void onException() {
    }

    default void notifyRejected() {
    }

    default void reportLongWait() {
    }

    default void flush() {
    }
}
