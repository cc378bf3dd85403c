/*
 * Builds one GradientDrawable background from string style values: fill color, border stroke,
 * linear or radial gradient, and corner radii. The drawable is created on first use, and every
 * setter changes that same instance, so settings add up and a later call of the same kind replaces
 * the earlier one. Each color setter uses the dark value only when dark mode is on and that value
 * is non-empty, and uses the light value otherwise. The CanvasContext given at construction turns
 * sizes into pixels and supplies the measure specs for the radial radius.
 */
package render

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.DimenValue
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.util.math.MathUtils
import kotlin.math.max

class ColorDrawableBuilder {
    private val canvas: CanvasContext
    /**
     * Created on first access, so a builder that never receives a setter call never allocates a
     * drawable.
     */
    private val drawable: Lazy<GradientDrawable> =
        lazy { GradientDrawable() }
    /**
     * Per-corner radii in the order top-left, top-right, bottom-right, bottom-left;
     * setCornerRadiiFromList replaces the whole array, and it may become empty.
     */
    private var cornerRadii = floatArrayOf(0f, 0f, 0f, 0f)

    constructor(canvas: CanvasContext) {
        this.canvas = canvas
    }

    private fun getGradientDrawable(): GradientDrawable {
        return drawable.value
    }

    fun setColorFromString(colorStr: String, darkStr: String, isDarkMode: Boolean) {
        // For example, isDarkMode=true with an empty darkStr falls back to colorStr.
        val c = if (isDarkMode && darkStr.isNotEmpty()) darkStr else colorStr
        // An empty chosen color leaves any earlier fill in place instead of setting it to 0.
        if (c.isNotEmpty()) {
            getGradientDrawable().setColor(ColorUtils.parseColor(c))
        }
    }

    fun setBorderStroke(width: String, isDarkMode: Boolean, color: String, darkColor: String, style: String) {
        val c = if (isDarkMode && darkColor.isNotEmpty()) darkColor else color
        // 0f is passed as the fallback value, so the result is rounded to a whole-pixel stroke
        // width.
        val w = MathUtils.roundToInt(
            TemplateUtils.safeParseToPx(canvas, width, 0f)
        )
        // Dotted uses a dash and gap equal to the stroke width, so w=2 gives 2px dashes and 2px
        // gaps; dashed triples both, giving 6px dashes and 6px gaps.
        if ("dotted" == style) {
            getGradientDrawable().setStroke(
                w,
                ColorUtils.parseColor(c),
                w.toFloat(),
                w.toFloat()
            )
        } else if ("dashed" == style) {
            getGradientDrawable().setStroke(
                w,
                ColorUtils.parseColor(c),
                3f * w,
                3f * w
            )
        } else {
            // Any other style, including an empty or unknown one, draws a solid stroke.
            getGradientDrawable().setStroke(w, ColorUtils.parseColor(c))
        }
    }

    /**
     * Apply gradient settings to the drawable
     * @param style      Gradient attributes
     * @param isDarkMode Whether the dark colors are preferred
     */
    fun setGradient(style: Map<String, Any?>, isDarkMode: Boolean) {
        var direction = TemplateUtils.safeToString(style["direction"], "")
        // A missing or empty direction is treated as BOTTOM_TOP.
        if (direction.isEmpty()) {
            direction = "BOTTOM_TOP"
        }
        if ("RADIAL" == direction) {
            getGradientDrawable().setGradientType(GradientDrawable.RADIAL_GRADIENT)
            val displayMetrics = canvas.context.resources.displayMetrics
            val width = View.MeasureSpec.getSize(canvas.widthMeasureSpec)
            val height = View.MeasureSpec.getSize(canvas.heightMeasureSpec)
            // The radius is a sixth of the larger measured side, so 600x300 gives 100px; if either
            // side measures 0, the screen width in pixels is used instead.
            val radius = ((if (width > 0 && height > 0) max(width, height) else displayMetrics.widthPixels) / 6f)
            getGradientDrawable().setGradientRadius(radius)
        } else {
            getGradientDrawable().setGradientType(GradientDrawable.LINEAR_GRADIENT)
            // Direction names not listed here also map to BOTTOM_TOP.
            getGradientDrawable().orientation = when (direction) {
                "BOTTOM_TOP" -> GradientDrawable.Orientation.BOTTOM_TOP
                "RIGHT_LEFT" -> GradientDrawable.Orientation.RIGHT_LEFT
                "LEFT_RIGHT" -> GradientDrawable.Orientation.LEFT_RIGHT
                "BL_TR" -> GradientDrawable.Orientation.BL_TR
                "BR_TL" -> GradientDrawable.Orientation.BR_TL
                "TL_BR" -> GradientDrawable.Orientation.TL_BR
                "TR_BL" -> GradientDrawable.Orientation.TR_BL
                "TOP_BOTTOM" -> GradientDrawable.Orientation.TOP_BOTTOM
                else -> GradientDrawable.Orientation.BOTTOM_TOP
            }
        }
        // Dark colors are used only in dark mode with a non-empty list; otherwise the light list
        // is used, which may be empty.
        var colors = style["color_dark"] as? List<String> ?: emptyList()
        val colorsLight = style["color"] as? List<String> ?: emptyList()
        if (!isDarkMode || colors.isEmpty()) {
            colors = colorsLight
        }
        val colorInt = IntArray(colors.size)
        var i = 0
        for (colorStr in colors) {
            // A leading # is added when it is missing, so "FF0000" and "#FF0000" parse the same.
            val color = if (colorStr.startsWith("#")) colorStr else "#$colorStr"
            colorInt[i++] = try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                val logTask = DslLogger.DslErrorTask("ColorUtils", null) { "colorVal is invalid.$colorStr" }
                // Log asynchronously when enabled, otherwise right away
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                // An invalid entry becomes 0 in its slot, so the array keeps one slot per input
                // string in the same order.
                0
            }
        }
        getGradientDrawable().setColors(colorInt)
    }

    /**
     * Each entry's string form is parsed to pixels. Exactly four values are used as they are;
     * otherwise a positive elementRadius is applied to all corners, and failing that the radii are
     * cleared. For example, three values with elementRadius 8 give [8, 8, 8, 8].
     */
    fun setCornerRadiiFromList(cornerRadius: List<Any>, elementRadius: Float) {
        val cornerArray = cornerRadius.map {
            DimenValue.DimenParser.parsePixels(it.toString())
        }.toFloatArray()
        this.cornerRadii = when {
            cornerArray.size == 4 -> cornerArray
            elementRadius > 0 -> floatArrayOf(elementRadius, elementRadius, elementRadius, elementRadius)
            else -> floatArrayOf()
        }
        applyCornerRadii(this.cornerRadii)
    }

    private fun applyCornerRadii(cornerRadii: FloatArray) {
        // GradientDrawable takes eight values, an x and a y radius per corner, so each single
        // radius is repeated to make a circular corner; an empty array sets null, which removes
        // the per-corner radii.
        getGradientDrawable().cornerRadii = if (cornerRadii.isNotEmpty()) {
            floatArrayOf(
                cornerRadii[0],      // top-left
                cornerRadii[0],      // top-left (vertical)
                cornerRadii[1],      // top-right
                cornerRadii[1],      // top-right (vertical)
                cornerRadii[2],      // bottom-right
                cornerRadii[2],      // bottom-right (vertical)
                cornerRadii[3],      // bottom-left
                cornerRadii[3]       // bottom-left (vertical)
            )
        } else {
            null
        }
    }
}
