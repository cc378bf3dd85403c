/*
 * Supplies a fixed log message marking the start of recording local templates.
 */
package app.canvas.dsl

object BeginLocalTemplatesLog : () -> String {
    override fun invoke(): String = "==> begin record local templates "
}
