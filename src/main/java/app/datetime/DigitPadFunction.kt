/*
 * Strings that are empty, longer than one character or a single non-digit are returned unchanged.
 */
package app.datetime

/*
 * 补位函数内部实现
 * 如果是一位数字，则补0，如：1 -> 01
 */
internal object DigitPadFunction : (String) -> String {
    override fun invoke(value: String): String {
        return if (value.length == 1 && value[0].isDigit()) "0$value" else value
    }
}
