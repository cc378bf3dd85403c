/*
 * Action that prints its held exception's stack trace each time it is invoked.
 */
package cache2

internal class PrintExceptionAction(private val exception: Exception) : () -> Unit {
    override fun invoke() {
        exception.printStackTrace()
    }
}
