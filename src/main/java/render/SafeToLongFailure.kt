/*
 * Lazily builds the log text for a failed Long conversion, showing the raw value and returned
 * default.
 */
package render

internal class SafeToLongFailure(private val defaultValue: Long, private val rawValue: Any?): Function0<String> {
    override fun invoke(): String {
        return "safeToLong解析异常|原值：$rawValue｜返回default：$defaultValue"
    }
}
