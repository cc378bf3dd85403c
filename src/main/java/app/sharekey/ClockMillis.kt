/*
 * Exposes System.currentTimeMillis as a () -> Long function value.
 */
package app.sharekey

internal object ClockMillis : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
