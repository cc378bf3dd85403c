package com.sellafen.sigma.common.view.curve

import kotlin.math.roundToInt

/**
 * Text of a curve value by the chart's type: pace ("配速", seconds per kilometre) as 5'30",
 * heart rate ("心率") as whole beats, anything else with at most one decimal; no value gives "--".
 */
object CurveValueFormat {
    @JvmStatic
    fun format(type: String?, value: Float?): String {
        if (value == null || value.isNaN()) return "--"
        return when (type) {
            "配速" -> {
                val total = value.roundToInt()
                "%d'%02d\"".format(total / 60, total % 60)
            }
            "心率" -> value.roundToInt().toString()
            else -> {
                val rounded = (value * 10).roundToInt() / 10f
                if (rounded == rounded.toInt().toFloat()) rounded.toInt().toString() else rounded.toString()
            }
        }
    }
}
