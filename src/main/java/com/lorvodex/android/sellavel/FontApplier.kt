package com.lorvodex.android.sellavel

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.lorvodex.android.sellavel.data.FontFamily
import com.lorvodex.android.sellavel.data.FontStyle
import java.util.concurrent.ConcurrentHashMap

/**
 * Sets a text view's typeface: the template's own font family (a font file in the app's assets)
 * when it names one and own fonts are wanted, else the view's current typeface, in the given
 * weight. Loaded fonts are kept by path; a font file that fails to load falls back the same way.
 */
class FontApplier(private val context: Context) {

    private val typefaces = ConcurrentHashMap<String, Typeface>()

    fun applyFont(textView: TextView, fontStyle: FontStyle, fontFamily: FontFamily, useOwnFont: Boolean) {
        val path = fontFamily.fontPath
        val typeface = if (useOwnFont && path.isNotEmpty()) loadTypeface(path) else null
        textView.setTypeface(typeface ?: textView.typeface, fontStyle.androidValue)
    }

    private fun loadTypeface(path: String): Typeface? {
        typefaces[path]?.let { return it }
        return runCatching { Typeface.createFromAsset(context.assets, path) }.getOrNull()?.also {
            typefaces[path] = it
        }
    }
}
