/*
 * A fixed log message reporting that the component diff has finished.
 */
package app.canvas.dsl

object DiffCompletedLog : Function0<String> {
    override fun invoke(): String {
        return "ComponentDiffManager.diff执行～～完成"
    }
}
