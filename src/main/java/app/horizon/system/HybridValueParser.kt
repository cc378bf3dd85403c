package app.horizon.system

import android.annotation.SuppressLint
import app.log.AppLog

/**
 *
 * 数据类型转换，默认返回 String 类型
 *
 */
object HybridValueParser {

    /**
     * This resolves to null on first access and stays null.
     */
    val nullLazy: Lazy<Any?> = lazy(HybridValueParserNullSupplier())

    @SuppressLint("CodeCommentMethod")
    /**
     * 根据给定的类型对字符串进行转换
     *
     * @param type 要转换的目标类型类对象
     * @param value 待转换的字符串值
     * @return 转换后的对象，支持转换为 Long、Integer 类型，若类型不匹配则返回原始字符串。
     * 若转换出现异常，打印错信息并返回 null
     */
    fun parseTypedValue(type: Class<*>?, value: String?): Any? {
        // Only the primitive long and int classes match. Boxed java.lang.Long or Integer, or Any,
        // gets the raw string back. A null or empty value gives 0, and non-numeric or overflowing
        // text gives null. A null type throws NullPointerException, which the handler below does
        // not catch.
        try {
            // 检查类型是否可赋值给 Long 类型
            if (type!!.isAssignableFrom(Long::class.javaPrimitiveType!!)) {
                // 将字符串转为长整数
                return (if (value != null && !value.isEmpty()) value.toLong() else 0L)
            }
            // 检查类型是否可赋值给 Integer 类型
            if (type.isAssignableFrom(Int::class.javaPrimitiveType!!)) {
                // 将字符串转为整数
                return (if (value != null && !value.isEmpty()) value.toInt() else 0)
            }
            // 如果类型既不是 Long 也不是 Integer，返回原始字符串
            return value
        } catch (e: NumberFormatException) {
            // 处理字符串转数字时的格式异常
            AppLog.logError(
                "XhsHybridSyncMediaUtil",
                "",
                e,
            )
            return null
        }
    }

    internal class HybridValueParserNullSupplier : () -> Any? {
        override fun invoke(): Any? {
            return null
        }
    }
}
