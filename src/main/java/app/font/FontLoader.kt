package app.font

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import java.util.concurrent.ConcurrentHashMap

/**
 * Typefaces for the text and number font families. Text faces are the default family in a
 * Typeface style (0 normal, 1 bold); number faces are loaded once from the app's assets.
 */
object FontLoader {
    private val numberTypefaces = ConcurrentHashMap<NumberFontType, Typeface>()

    // Set once a built-in number face has loaded from the assets.
    @Volatile
    private var builtInFontAvailable = false

    fun getTypeface(style: Int, context: Context): Typeface = Typeface.defaultFromStyle(style)

    /**
     * Gives the default typeface when the asset is missing or can't be read; a failed load is not
     * cached and is tried again on the next call.
     */
    fun getNumberTypeface(context: Context, type: NumberFontType): Typeface {
        numberTypefaces[type]?.let { return it }
        val typeface = runCatching { Typeface.createFromAsset(context.assets, type.assetPath) }.getOrNull()
            ?: return Typeface.DEFAULT
        numberTypefaces[type] = typeface
        builtInFontAvailable = true
        return typeface
    }

    fun isBuiltInFontAvailable(): Boolean = builtInFontAvailable

    /** Gives the view the text family's face in the style (bold/normal) it already has. */
    @JvmStatic
    fun applyFont(textView: TextView) {
        val style = textView.typeface?.style ?: Typeface.NORMAL
        textView.typeface = getTypeface(style, textView.context)
    }
}
