/*
 * Parses a template's attributes into padding, margin, size bounds, weights and gravity for a
 * view's layout. The constructor turns every value into a string and hands each key to
 * applyAttribute, which sets the matching field and ignores unknown keys. Pixel sizes go through
 * TemplateUtils.safeParseToPx with a 0f fallback and are rounded to Int. The two size keywords map
 * to ViewGroup.LayoutParams constants, and gravity strings are split on "|" and OR'd together.
 * Fields keep their defaults for keys that never appear.
 */
package app.canvas2

import android.view.Gravity
import android.view.ViewGroup
import com.lorvodex.android.sellavel.CanvasContext
import render.SafeNumberParser
import render.TemplateUtils
import kotlin.math.roundToInt

/**
 * 样式参数类
 * 解析并持有布局相关的属性
 */
open class StyleParams(val canvas: CanvasContext, attributes: Map<String, Any>) {

    companion object LayoutAttrs {
        /**
         * Only the exact strings "match_parent" and "wrap_content" are keywords; anything else is
         * parsed as a pixel size with 0f as fallback and rounded, so 12.5 becomes 13.
         */
        fun parseLayoutSize(canvas: CanvasContext, value: String): Int {
            return when (value) {
                "match_parent" -> ViewGroup.LayoutParams.MATCH_PARENT
                "wrap_content" -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> TemplateUtils.safeParseToPx(canvas, value, 0f).roundToInt()
            }
        }

        fun parseGravity(value: String): Int {
            // An empty string still splits into one empty part, which hits the else branch, so it
            // yields LEFT rather than the gravity field's START|TOP default.
            var gravity = Gravity.LEFT
            val parts = value.split("|")
            if (parts.isNotEmpty()) {
                parts.forEachIndexed { i, s ->
                    val gravityPart = when (s.trim()) {
                        "center" -> Gravity.CENTER
                        "start" -> Gravity.START
                        "end" -> Gravity.END
                        "top" -> Gravity.TOP
                        "bottom" -> Gravity.BOTTOM
                        "center_horizontal" -> Gravity.CENTER_HORIZONTAL
                        "center_vertical" -> Gravity.CENTER_VERTICAL
                        "left" -> Gravity.LEFT
                        "right" -> Gravity.RIGHT
                        else -> Gravity.LEFT
                    }
                    // The first part replaces the LEFT seed and later parts are OR'd in:
                    // "center_horizontal|bottom" gives CENTER_HORIZONTAL or BOTTOM, while an
                    // unknown part as in "foo|top" contributes LEFT, giving LEFT or TOP.
                    gravity = if (i == 0) gravityPart else gravity or gravityPart
                }
            }
            return gravity
        }
    }


    // Padding 内边距
    var paddingLeft = 0
    var paddingRight = 0
    var paddingTop = 0
    var paddingBottom = 0

    // Margin 外边距
    var marginLeft = 0
    var marginRight = 0
    var marginTop = 0
    var marginBottom = 0

    // 尺寸约束
    var minWidth = 0
    var minHeight = 0
    /**
     * Start at Int.MAX_VALUE so any parsed bound is smaller than the default.
     */
    var maxWidth = Int.MAX_VALUE
    var maxHeight = Int.MAX_VALUE
    var itemSpacing = 0

    /**
     * Both sizes stay WRAP_CONTENT until layout_width or layout_height is given.
     */
    var layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    var layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    // 布局权重
    var layoutWeight: Float = 0f
    var weightSum: Float = 0f
    var aspectRatio: Float = 0f
    var gravity: Int = Gravity.START or Gravity.TOP
    /**
     * parseGravity only ORs non-negative Gravity constants, so -1 marks that layout_gravity was
     * never set.
     */
    var layoutGravity: Int = -1

    init {
        // Keys apply in the map's iteration order and later ones overwrite earlier ones: padding
        // then padding_left keeps the left override, but padding_left then padding loses it.
        for ((key, value) in attributes) {
            // Values arrive as Any and become strings first, so numbers and text go through the
            // same parsing.
            val strValue = TemplateUtils.safeToStringEmpty(value)
            applyAttribute(key, strValue)
        }
    }

    /**
     * 根据键值应用单个属性
     */
    fun applyAttribute(key: String, v: String) {
        // Keys without a branch leave every field unchanged; since this method is public, callers
        // can apply more keys after construction with the same rules.
        when (key) {
            "padding" -> {
                // The shorthand sets all four sides at once, and margin below works the same way.
                val padding = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
                paddingLeft = padding
                paddingRight = padding
                paddingTop = padding
                paddingBottom = padding
            }

            "padding_left" -> paddingLeft = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "padding_right" -> paddingRight = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "padding_top" -> paddingTop = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "padding_bottom" -> paddingBottom =
                TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()

            "margin" -> {
                val margin = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
                marginLeft = margin
                marginRight = margin
                marginTop = margin
                marginBottom = margin
            }

            "margin_left" -> marginLeft = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "margin_right" -> marginRight = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "margin_top" -> marginTop = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "margin_bottom" -> marginBottom =
                TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()

            "min_width" -> minWidth = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "min_height" -> minHeight = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "max_width" -> maxWidth = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()
            "max_height" -> maxHeight = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()

            "aspect_ratio" -> aspectRatio = SafeNumberParser.safeToFloat(v, 0f)
            "weight_sum" -> weightSum = SafeNumberParser.safeToFloat(v, 0f)
            "layout_weight" -> layoutWeight = SafeNumberParser.safeToFloat(v, 0f)

            "item_spacing" -> itemSpacing = TemplateUtils.safeParseToPx(canvas, v, 0f).roundToInt()

            "gravity" -> gravity = LayoutAttrs.parseGravity(v)
            "layout_gravity" -> layoutGravity = LayoutAttrs.parseGravity(v)
            "layout_width" -> layoutWidth = LayoutAttrs.parseLayoutSize(canvas, v)
            "layout_height" -> layoutHeight = LayoutAttrs.parseLayoutSize(canvas, v)
        }
    }
}
