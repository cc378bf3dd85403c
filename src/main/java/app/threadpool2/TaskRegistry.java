/*
 * Process-wide task bookkeeping held in static fields: a task id counter, queues of pending and
 * finished monitor entries, and a concurrent map from task id to a weak reference of the task.
 */
package app.threadpool2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskRegistry {
    public static final TaskRegistry instance = new TaskRegistry();

    public static final AtomicInteger idCounter = new AtomicInteger();

    public static final ConcurrentLinkedQueue<TaskMonitorEntry> pendingTasks =
            new ConcurrentLinkedQueue<TaskMonitorEntry>();

    public static final ConcurrentLinkedQueue<TaskMonitorEntry> finishedTasks =
            new ConcurrentLinkedQueue<TaskMonitorEntry>();

    //按任务id保存任务的弱引用
    public static final Map<Integer, WeakReference<ManagedTask<?>>> weakTaskMap =
            new ConcurrentHashMap<Integer, WeakReference<ManagedTask<?>>>();

    public static void register(final ManagedTask task) {
        // Registering the same id again replaces the earlier reference. The weak reference lets
        // the task be garbage collected while its entry stays; that entry then yields null until
        // unregister removes it.
        weakTaskMap.put(task.getTaskId(), new WeakReference<ManagedTask<?>>(task));
    }

    public static void unregister(final int taskId) {
        weakTaskMap.remove(taskId);
    }
}
