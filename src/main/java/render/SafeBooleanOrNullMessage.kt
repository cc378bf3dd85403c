/*
 * Returns a fixed message whose trailing value is always null.
 */
package render

class SafeBooleanOrNullMessage : () -> Any? {
    private val value: Boolean? = null
    override fun invoke() =
        "safeToBooleanOrNull解析异常｜返回default：$value"
}
