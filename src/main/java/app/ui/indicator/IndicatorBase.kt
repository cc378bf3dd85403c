package app.ui.indicator

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.Paint
import app.ui.indicator.config.IndicatorConfig
import app.ui.indicator.state.IndicatorState

/**
 * What an indicator drawer draws with: the dot options (config) or the slider state (indicator)
 * it was made for, one anti-aliased paint and the colour evaluator the blending styles create.
 */
abstract class IndicatorBase {
    lateinit var config: IndicatorConfig
    lateinit var indicator: IndicatorState
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var evaluator: ArgbEvaluator? = null

    constructor(config: IndicatorConfig) {
        this.config = config
    }

    constructor(indicator: IndicatorState) {
        this.indicator = indicator
    }

    /** The larger of the two dot diameters: the dots' row height. */
    val viewSize: Float
        get() = maxOf(config.size, config.maxSize)

    /** The smaller of the two dot diameters. */
    val minSize: Float
        get() = minOf(config.size, config.maxSize)

    /** The narrower of the two slider widths, for slots that aren't selected. */
    val normalWidth: Float
        get() = minOf(indicator.lineWidth, indicator.totalWidth)

    /** The wider of the two slider widths, for the selected slot. */
    val selectedWidth: Float
        get() = maxOf(indicator.lineWidth, indicator.totalWidth)

    abstract fun draw(canvas: Canvas)

    /** The indicator's measured height. */
    open fun getSize(): Int = if (::indicator.isInitialized) indicator.size().toInt() else viewSize.toInt()
}
