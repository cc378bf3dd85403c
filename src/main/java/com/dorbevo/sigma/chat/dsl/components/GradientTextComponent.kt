/*
 * Renders text through GradientTextView and adds two props on top of the base text handling. A
 * "font_family" of futura loads the bundled Futura font at a parsed weight. A
 * "gradient_text_color" map sets colours and direction. Both are kept on the component, so later
 * prop updates reapply them to the view.
 */
package com.dorbevo.sigma.chat.dsl.components

import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dorbevo.sigma.chat.R
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.component.DslTextComponent
import render.ColorUtils
import java.util.Locale

/**
 * 渐变文字组件 - Futura 字体 + 渐变文字
 */
class GradientTextComponent(canvasContext: CanvasContext) : DslTextComponent(canvasContext) {

    override fun createTextView(): AppCompatTextView = GradientTextView(canvasContext.context)

    override fun getType(): String = "GradientTextView"
    override fun newView(): AppCompatTextView = createTextView()

    private var gradientColors: IntArray? = null
    private var gradientDirection = "LEFT_RIGHT"

    override fun applyProps(view: AppCompatTextView, props: Map<String, Any?>, changedKeys: Set<String>) {
        super.applyProps(view, props, changedKeys)
        applyFutura(view, props)
        // Once colours have been set, every later props update pushes them to the view again.
        if (changedKeys.contains("gradient_text_color") || gradientColors != null) applyGradient(view, props)
    }

    // Futura 字体
    private fun applyFutura(view: AppCompatTextView, props: Map<String, Any?>) {
        val fontFamily = props["font_family"]?.toString()?.trim()?.lowercase(Locale.ROOT)
        // Only "futura", in any case, is handled. Any other family keeps the typeface from
        // super.applyProps.
        if (fontFamily != "futura") return

        // Weight names map to 500, 400 or 700; numeric strings are used as given; anything else
        // gives 500.
        val weightStr = props["font_weight"]?.toString()?.trim()?.lowercase(Locale.ROOT)
        val weight = when (weightStr) {
            "medium" -> 500; "normal" -> 400; "bold" -> 700
            else -> weightStr?.toIntOrNull() ?: 500
        }.coerceIn(1, 1000)

        val context = view.context
        ResourcesCompat.getFont(context, R.font.futura_family)?.let { tf ->
            view.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val clamped = if (weight > 700) 700 else weight
                Typeface.create(tf, clamped, false)
            } else {
                Typeface.create(tf, if (weight < 600) Typeface.NORMAL else Typeface.BOLD)
            }
        }
    }

    // 渐变色解析
    private fun applyGradient(view: AppCompatTextView, props: Map<String, Any?>) {
        parseGradientColors(props)

        val gradientView = view as? GradientTextView
        gradientView?.let {
            it.colors = gradientColors
            it.gradientDirection = gradientDirection
            it.updateShader()
        }
    }

    private fun parseGradientColors(props: Map<String, Any?>) {
        // Needs a map with "color", a comma string or list, and an optional "direction"; missing
        // or invalid parts keep the stored values, and two or more colours are required.
        val raw = props["gradient_text_color"] as? Map<String, Any?> ?: return
        val colorsValue = raw["color"]
        val dir = raw["direction"] as? String
        if (dir != null) gradientDirection = dir

        val colors = when (colorsValue) {
            is String -> colorsValue.split(",").mapNotNull { ColorUtils.parseColorOrNull(it.trim()) }
            is List<*> -> colorsValue.mapNotNull { (it as? String)?.let { c -> ColorUtils.parseColorOrNull(c) } }
            else -> null
        }
        if (colors != null && colors.size >= 2) gradientColors = colors.toIntArray()
    }
}
