/*
 * Returns a fixed message whose trailing value is always null.
 */
package render

class SafeIntOrNullMessage : () -> Any? {
    private val value: Int? = null
    override fun invoke() =
        "safeToIntOrNull解析异常｜返回default：$value"
}
