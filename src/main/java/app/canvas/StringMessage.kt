/*
 * Log message wrapper that returns the stored string as is, possibly null.
 */
package app.canvas

class StringMessage(val value: String?) : () -> Any? {
    override fun invoke(): Any? = value
}
