/*
 * Lazily builds the log text for a failed file copy from the caught error's message.
 */
package render

internal class CopyFileFailure(
    private val error: Throwable
): Function0<String> {
    override fun invoke(): String {
        return buildString {
            append("copyFile异常|")
            append(error.message)
        }
    }
}
