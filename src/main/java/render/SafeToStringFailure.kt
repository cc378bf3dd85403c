/*
 * Lazily builds the log text for a failed string conversion and its returned default.
 */
package render

internal class SafeToStringFailure: Function0<String> {
    private val fallback: String? = null
    override fun invoke(): String {
        return "safeToStringOrNull解析异常｜返回default：$fallback"
    }
}
