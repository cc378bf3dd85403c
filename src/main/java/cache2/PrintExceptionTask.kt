/*
 * Task that prints the held exception's stack trace to standard error when invoked.
 */
package cache2

internal class PrintExceptionTask(private val exception: Exception) : () -> Unit {
    override fun invoke() {
        exception.printStackTrace()
    }
}
