package app.expr.parse

/**
 * The value converters that the cast functions hand to resolveOrDefault.
 */
object BoolConverter : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = value.toBoolean()
}

object IntConverter : (Any?) -> Int {
    override fun invoke(value: Any?): Int = value.toInt()
}

object LongConverter : (Any?) -> Long {
    override fun invoke(value: Any?): Long = value.toLong()
}

object DoubleConverter : (Any?) -> Double {
    override fun invoke(value: Any?): Double = value.toDouble()
}
