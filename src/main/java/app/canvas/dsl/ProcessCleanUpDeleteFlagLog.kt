package app.canvas.dsl

/**
 * Supplies a log message giving the path where a delete flag was created.
 */
class ProcessCleanUpDeleteFlagLog(val flagPath: String) : () -> String {
    override fun invoke(): String = "processCleanUp: delete flag created at $flagPath"
}
