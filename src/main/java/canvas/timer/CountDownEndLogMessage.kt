/*
 * Holds the fixed log text written when a timer countdown ends.
 */
package canvas.timer

internal object CountDownEndLogMessage : () -> String {
    override fun invoke(): String = "timer count down end"
}
