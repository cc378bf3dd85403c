/*
 * Supplies a fixed log message marking an error at the end of local template recording.
 */
package app.canvas.dsl

object EndLocalTemplatesErrorLog : () -> String {
    override fun invoke(): String = "==> end record local templates  error"
}
