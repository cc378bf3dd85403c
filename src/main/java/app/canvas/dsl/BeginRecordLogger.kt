/*
 * Supplies the fixed log text that marks the start of recording local templates.
 */
package app.canvas.dsl

object BeginRecordLogger : () -> String {
    override fun invoke(): String {
        return "==> begin record local templates "
    }
}
