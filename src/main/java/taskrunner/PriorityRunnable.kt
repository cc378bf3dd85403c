package taskrunner

import java.util.Queue

/**
 * A worker step of a priority task runner: each run takes the next task from [taskQueue] under
 * [lock] and runs it at the thread priority [priority] stands for (see app.task2.DispatchTask).
 * The queue is set to null when the runner is released.
 */
class PriorityRunnable(
    val traceName: String,
    val priority: Int,
    @Volatile var taskQueue: Queue<Runnable>?,
) {
    val lock = Any()
}
