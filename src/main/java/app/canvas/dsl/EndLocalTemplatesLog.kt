/*
 * Supplies a fixed log message marking the end of recording local templates.
 */
package app.canvas.dsl

object EndLocalTemplatesLog : () -> String {
    override fun invoke(): String = "==> end record local templates  "
}
