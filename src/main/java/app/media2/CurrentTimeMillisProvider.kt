/*
 * Supplies the wall-clock time in milliseconds, the default clock for requestStartRunLocation.
 */
package app.media2

object CurrentTimeMillisProvider : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
