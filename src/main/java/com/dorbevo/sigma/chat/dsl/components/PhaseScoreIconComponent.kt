/*
 * Turns DSL attributes into a PhaseScoreIconView. The view is created lazily on first access.
 * "phase" and "score" are clamped, copied into the view, and the view is redrawn only when either
 * value changed. Measuring asks for a 16dp square, subject to the parent's specs.
 */
package com.dorbevo.sigma.chat.dsl.components

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import app.threads.ThreadLog
import kotlin.math.roundToInt

class PhaseScoreIconComponent(cc: CanvasContext) : DslComponent<View>(cc) {
    companion object {
        const val defaultPhase = 0
    }
    val iconSize = (16 * cc.context.resources.displayMetrics.density).roundToInt()
    val view2 = lazy {
        PhaseScoreIconView(cc.context)
    }
    override fun getType(): String = "PhaseScoreIconView"
    override fun measureContent(widthSpec: Int, heightSpec: Int) {
        updateProps(attributeData)
        setMeasuredDimension(
            View.resolveSize(iconSize, widthSpec),
            View.resolveSize(iconSize, heightSpec)
        )
    }
    override fun updateProps(styleData: List<String>, attributeData: Map<String, Any?>, events: Map<String, Any?>) {
        super.updateProps(styleData, attributeData, events)
        updateProps(attributeData)
    }
    override fun newView(): View {
        return view2.value
    }
    override fun updateProps(attributeData: Map<String, Any?>) {
        val view = view2.value
        // Values are truncated, so 2.9 gives phase 2. A value of 3.7 gives 3, which falls outside
        // 0..2 and reverts to phase 0, as does a null conversion.
        val phase = ThreadLog.toSafeDouble(attributeData["phase"])?.toInt().takeIf {
            it in 0..2
        } ?: defaultPhase
        // The view receives a percentage: 0.42 becomes 42f, anything above 1 becomes 100f, and a
        // missing score becomes 0f.
        val score = ((ThreadLog.toSafeDouble(attributeData["score"])?.coerceIn(0.0, 1.0) ?: 0.0) * 100).toFloat()
        if (view.shape == phase && view.score == score) {
            return
        }
        view.shape = phase
        view.score = score
        view.invalidate()
    }
}
