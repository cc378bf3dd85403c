/*
 * Base for named, prioritized tasks: subclasses put their work in execute, and run calls it. In
 * debug mode, off the main thread and with a real name, the worker thread is renamed to the task
 * name while it runs.
 */
package app.task

import app.priority.PriorityLevel
import app.queue.TaskDispatcher
import task4.TaskPriority

abstract class ThreadNamingRunnable constructor(name: String, priority: TaskPriority) : PriorityTask(name, priority), Runnable {
    /**
     * Any PriorityLevel other than HIGH, NORMAL or LOW becomes NORMAL.
     */
    constructor(name: String, priority: PriorityLevel = PriorityLevel.NORMAL) : this(name, when (priority) {
        PriorityLevel.HIGH -> TaskPriority.HIGH
        PriorityLevel.NORMAL -> TaskPriority.NORMAL
        PriorityLevel.LOW -> TaskPriority.LOW
        else -> TaskPriority.NORMAL
    })

    abstract fun execute()

    override fun run() {
        //仅在调试模式且不在主线程时，执行期间用任务名重命名线程
        if (!TaskDispatcher.debugMode || TaskDispatcher.isMainThread() || name.isEmpty() || name == "NOT_SET") {
            execute()
            return
        }

        val containName = name.contains('_')
        val currentName = Thread.currentThread().name
        var properName = currentName
        // Example: thread "pool-1_oldTask" and task "load" give the base name "pool-1"; a task
        // name containing '_' keeps the full current name.
        if (!containName) {
            //去掉线程名中第一个 '_' 及其之后的部分
            val separator = properName.indexOf('_')
            if (separator > 0) {
                properName = properName.substring(0, separator)
            }
        }

        val executeName = name.ifEmpty { properName }
        try {
            Thread.currentThread().name = executeName + '_'
            execute()
        } finally {
            // Afterwards a thread that ran "load" is left as "pool-1_load", while a task name
            // containing '_' restores the original thread name.
            if (!containName) {
                Thread.currentThread().name = properName + '_' + executeName
            } else {
                Thread.currentThread().name = properName
            }
        }
    }

    override fun toString(): String {
        return "XYRunnable(name='$name', taskPriority=$taskPriority"
    }
}
