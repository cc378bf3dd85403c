/*
 * Lazily builds the triggerScrollEvent error text; a null throwable message appends "null".
 */
package list

internal class ScrollEventErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = buildString {
        append("triggerScrollEvent 异常：")
        append(error.message)
    }
}
