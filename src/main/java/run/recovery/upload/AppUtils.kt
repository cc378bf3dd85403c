/*
 * Gathers clock reads, a string-to-typed-value parser and a launcher badge setter in one
 * singleton. fromJsonByType sends String, the four numeric types and Boolean through parseValue,
 * and sends every other type to Gson. If Gson reports bad syntax, it retries once with the raw
 * string wrapped as a JSON string literal, and any remaining failure becomes a logged null. show
 * posts the badge count to one launcher badge provider and, only if that call throws, to a second
 * provider.
 */
package run.recovery.upload

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import app.batman.BatmanLog
import app.run3.GsonProvider
import app.log.AppLog
import app.log.LogBusiness
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import java.lang.reflect.Type
import notify.NotificationShower

object AppUtils : NotificationShower {
    fun wallClockMillis(): Long = System.currentTimeMillis()

    /**
     * Counts from boot, including deep sleep, and does not jump when the device clock is changed,
     * so it suits measuring intervals where wallClockMillis would not.
     */
    fun elapsedRealtimeMillis(): Long = SystemClock.elapsedRealtime()

    /**
     * Numeric branches throw NumberFormatException on bad text, for example "1.5" for Int. The
     * Boolean branch accepts only exact lowercase "true" or "false", so "True" yields null.
     */
    fun parseValue(s: String, type: Type): Any? {
        return when (type) {
            String::class.java -> s
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> s.toInt()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> s.toLong()
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> s.toFloat()
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> s.toDouble()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> when (s) {
                "true" -> true
                "false" -> false
                else -> null
            }
            else -> GsonProvider.gson.fromJson<Any?>(s, type)
        }
    }

    /**
     * Must name exactly the types that parseValue handles itself; a type missing here would go
     * straight to Gson instead.
     */
    fun isPrimitiveType(type: Type): Boolean {
        return type == String::class.java ||
            type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType ||
            type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType ||
            type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType ||
            type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType ||
            type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType
    }

    /**
     * The cast to T is unchecked, so a wrong T surfaces at the caller's use site, not here.
     * Callers cannot tell a parse failure from a parsed JSON null, since both return null.
     */
    fun <T> fromJsonByType(s: String, type: Type): T? {
        return try {
            @Suppress("UNCHECKED_CAST")
            if (isPrimitiveType(type)) {
                parseValue(s, type) as T
            } else {
                GsonProvider.gson.fromJson<T>(s, type)
            }
        } catch (e: MalformedJsonException) {
            try {
                // gson.toJson(s) quotes the raw text, so hello becomes "hello" as JSON, which lets
                // an unquoted value parse into a type Gson can build from a string.
                GsonProvider.gson.fromJson<T>(GsonProvider.gson.toJson(s), type)
            } catch (e1: Exception) {
                AppLog.logError(LogBusiness.COMMON_LOG, "ABLog >>> ", "parse json by type error: ${e1.message}", e1)

                // 兜底
                null
            }
        } catch (e: JsonSyntaxException) {
            try {
                // Same quoted-string retry as for malformed JSON.
                GsonProvider.gson.fromJson<T>(GsonProvider.gson.toJson(s), type)
            } catch (e1: Exception) {
                AppLog.logError(LogBusiness.COMMON_LOG, "ABLog >>> ", "parse json by type error: ${e1.message}", e1)

                // 兜底
                null
            }
        } catch (e: Exception) {
            // Also catches NumberFormatException from parseValue, so "abc" requested as Int is
            // logged and returns null.
            AppLog.logError(LogBusiness.COMMON_LOG, "ABLog >>> ", "parse json by type error: ${e.message}", e)

            // 兜底
            null
        }
    }

    /**
     * Sends package, launcher class and count as a Bundle through ContentResolver.call to the
     * badge provider.
     */
    override fun show(context: Context, count: Int, notification: Notification) {
        try {
            // 荣耀桌面角标
            val bundle = Bundle()
            bundle.putString("package", context.packageName)
            // With no launch intent there is no class to name, so show returns silently without
            // trying either provider.
            val launcherClassName = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
                ?: return
            bundle.putString("class", launcherClassName)
            bundle.putInt("badgenumber", count)
            context.contentResolver.call(Uri.parse("content://com.hihonor.android.launcher.settings/badge/"), "change_badge", null, bundle)
        } catch (e: Exception) {
            // Runs only when the first provider threw. Both exceptions are logged, and the first
            // one is logged even when this fallback succeeds.
            try {
                // 失败时改用华为桌面角标
                val bundle = Bundle()
                bundle.putString("package", context.packageName)
                val launcherClassName = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
                    ?: return
                bundle.putString("class", launcherClassName)
                bundle.putInt("badgenumber", count)
                context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
            } catch (e1: Exception) {
                BatmanLog.logError(e1)
            }
            BatmanLog.logError(e)
        }
    }
}
