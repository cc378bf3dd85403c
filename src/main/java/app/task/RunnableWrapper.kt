/*
 * Task at NORMAL priority that runs a wrapped action.
 */
package app.task

import task4.TaskPriority

/**
 * 以普通优先级执行 Runnable 或无参函数的包装任务
 */
class RunnableWrapper(action: Runnable, name: String) : ThreadNamingRunnable(name, TaskPriority.NORMAL) {

    val action: Any = action

    override fun execute() {
        val action = action
        if (action is Runnable) {
            action.run()
            return
        }

        // The field is typed Any, so a no-argument function stored there is invoked too, and any
        // other value does nothing.
        if (action is Function0<*>) {
            action.invoke()
            return
        }
    }

    override fun toString(): String {
        return "XYRunnableWrapper(name='$name', taskPriority=$taskPriority"
    }


}
