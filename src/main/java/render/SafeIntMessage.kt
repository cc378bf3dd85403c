/*
 * Returns a fixed message text followed by the given int value.
 */
package render

class SafeIntMessage(private val value: Int) : () -> Any? {
    override fun invoke() =
        "safeToInt解析异常｜返回default：$value"
}
