package app.i18n

import android.content.Context

/** Strings of the app's resources, with the text to show when a resource can't be read. */
object LocalizedText {
    @JvmStatic
    fun getString(resId: Int, fallback: String, context: Context): String =
        runCatching { context.getString(resId) }.getOrNull()?.takeIf { it.isNotEmpty() } ?: fallback
}
