package app.task

import task4.TaskPriority

/**
 * 当前任务执行的优先级
 *
 */
abstract class PriorityTask @JvmOverloads constructor(
    val name: String,
    //当前任务优先级
    val taskPriority: TaskPriority = TaskPriority.NORMAL
) {
    /**
     * Called by the pool's task wrapper after this task was cancelled; does nothing unless a
     * task overrides it.
     */
    open fun onCancel() {}

    /**
     * This empty companion gives the class a receiver for companion extensions.
     */
    companion object
}
