/*
 * Message supplier that reports how many pending tasks are about to be executed.
 */
package dsl.runtime

class PendingTasksCountMessage(private val tasks: List<SafeJsRunnable>) : () -> Any? {
    override fun invoke(): Any {
        return "Executing ${tasks.size} pending tasks"
    }
}
