/*
 * Parses color strings into color ints with android.graphics.Color and keeps results in a shared
 * LRU cache of up to 200 entries, keyed by the exact string; failures are logged and return null,
 * or 0 through parseColor.
 */
package render

import android.graphics.Color
import android.util.LruCache
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

object ColorUtils {
    private val colorCache = LruCache<String, Int>(200)

    fun parseColorOrNull(colorStr: String): Int? {
        if (colorStr.isEmpty()) {
            return null
        }
        try {
            // Only successful parses are cached, so an invalid string is parsed again and logged
            // on every call.
            return colorCache[colorStr] ?: Color.parseColor(colorStr).also {
                colorCache.put(colorStr, it)
            }
        } catch (e: Throwable) {
            val logTask = DslLogger.DslErrorTask("ColorUtils", null) {
                "warning!!! colorVal is invalid $colorStr"
            }
            // Log asynchronously when enabled, otherwise right away
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            return null
        }
    }

    fun parseColor(colorStr: String): Int {
        return parseColorOrNull(colorStr) ?: 0
    }

}
