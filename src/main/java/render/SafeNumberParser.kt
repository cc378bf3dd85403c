/*
 * Converts loosely typed values to numbers without letting a parse exception escape. Inputs that
 * already have the target type, or a Long, are returned converted directly. Anything else goes
 * through toString, then a per-type LruCache of parsed strings, then the standard Kotlin parse. On
 * any exception, a DslErrorTask is logged and the caller's default is returned. The task runs in
 * the background when DslLogger is enabled and inline otherwise. The OrZero helpers delegate with
 * a default of 0.
 */
package render

import android.util.LruCache
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils

object SafeNumberParser {
    /**
     * Each cache holds up to 200 entries keyed by the source string. Only successful strict parses
     * are stored.
     */
    @JvmField
    val intCache = LruCache<String, Int>(200)

    @JvmField
    val floatCache = LruCache<String, Float>(200)

    @JvmField
    val doubleCache = LruCache<String, Double>(200)

    @JvmStatic
    fun safeToDouble(any: Any?, default: Double?): Double? {
        try {
            if (any is Double) {
                return any
            }
            if (any is Long) {
                return any.toDouble()
            }
            // Other Number types, such as Int 5, pass through toString, so "5" is parsed to 5.0
            // and cached.
            val string = any?.toString()
            if (string.isNullOrEmpty()) {
                return default
            }
            doubleCache.get(string)?.let {
                return it
            }
            return string.toDouble().apply {
                doubleCache.put(string, this)
            }
        } catch (e: Exception) {
            // The message lambda runs only when the task logs it, which defers building the
            // string.
            val task = DslLogger.DslErrorTask("NumberTool", e) {
                "safeToDouble解析异常｜返回default：$default"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return default
        }
    }

    @JvmStatic
    fun safeToFloat(any: Any?, default: Float): Float {
        try {
            if (any is Float) {
                return any
            }
            if (any is Double) {
                return any.toFloat()
            }
            if (any is Long) {
                return any.toFloat()
            }
            val string = any?.toString()
            if (string.isNullOrEmpty()) {
                return default
            }
            floatCache.get(string)?.let {
                return it
            }
            return string.toFloat().apply {
                floatCache.put(string, this)
            }
        } catch (e: Exception) {
            val task = DslLogger.DslErrorTask("NumberTool", e) {
                "safeToInt解析异常｜返回default：$default"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return default
        }
    }

    @JvmStatic
    fun safeToInt(default: Int, any: Any?): Int {
        try {
            if (any is Int) {
                return any
            }
            // A Long is cut down to its low 32 bits, so 4294967297L becomes 1.
            if (any is Long) {
                return any.toInt()
            }
            val string = any?.toString()
            if (string.isNullOrEmpty()) {
                return default
            }
            intCache.get(string)?.let {
                return it
            }
            try {
                return string.toInt().apply {
                    intCache.put(string, this)
                }
            } catch (e: Exception) {
                // Strings such as "3.7" fail toInt. If template sync is enabled, the exception
                // reaches the outer catch and the default is returned. Otherwise the string is
                // parsed as a double and truncated to 3, and that result is not cached.
                if (DslExpUtils.isTemplateSyncEnabled()) {
                    throw e
                } else {
                    return string.toDouble().toInt()
                }
            }
        } catch (e: Exception) {
            val task = DslLogger.DslErrorTask("NumberTool", e) {
                "safeToInt解析异常｜返回default：$default"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return default
        }
    }

    @JvmStatic
    fun safeToIntOrNull(any: Any?): Int? {
        try {
            if (any is Int) {
                return any
            }
            if (any is Long) {
                return any.toInt()
            }
            val string = any?.toString()
            if (string.isNullOrEmpty()) {
                return null
            }
            intCache.get(string)?.let {
                return it
            }
            try {
                return string.toInt().apply {
                    intCache.put(string, this)
                }
            } catch (e: Exception) {
                if (DslExpUtils.isTemplateSyncEnabled()) {
                    throw e
                } else {
                    return string.toDouble().toInt()
                }
            }
        } catch (e: Exception) {
            val task = DslLogger.DslErrorTask("NumberTool", e) {
                "safeToIntOrNull解析异常｜返回default：${null}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return null
        }
    }

    @JvmStatic
    fun safeToLong(default: Long, any: Any?): Long {
        try {
            if (any is Long) {
                return any
            }
            // Any other Number, such as Double 3.9, is truncated to 3.
            if (any is Number) {
                return any.toLong()
            }
            val string = any?.toString()
            if (string.isNullOrEmpty()) {
                return default
            }
            // Parsing here is strict with no cache, so "3.5" returns the default.
            return string.toLong()
        } catch (e: Exception) {
            val task = DslLogger.DslErrorTask("NumberTool", e) {
                "safeToLong解析异常｜返回default：$default, value: $any"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return default
        }
    }

    @JvmStatic
    fun safeToDoubleOrZero(any: Any?): Double {
        // Every path returns a parsed value or the 0.0 default.
        return safeToDouble(any, 0.0) ?: 0.0
    }

    @JvmStatic
    fun safeToIntOrZero(any: Any?): Int {
        return safeToInt(0, any)
    }


    @JvmStatic
    fun parseFloatOrZero(value: String): Float {
        return try {
            value.toFloat()
        } catch (_: Throwable) {
            0f
        }
    }

    @JvmStatic
    fun safeToLongOrZero(any: Any?): Long {
        return safeToLong(0, any)
    }
}
