package com.dorbevo.sigma.chat.rn.phase_score_icon

import com.dorbevo.sigma.chat.dsl.components.PhaseScoreIconView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * React Native view manager of the phase score icon, read like the DSL card's attributes: phase
 * 0..2 picks the shape (anything else gives 0, fractions truncate) and score 0..1 fills it
 * (clamped, shown as 0..100).
 */
class PhaseScoreIconViewManager : SimpleViewManager<PhaseScoreIconView>() {

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): PhaseScoreIconView =
        PhaseScoreIconView(reactContext)

    @ReactProp(name = "phase", defaultDouble = 0.0)
    fun setPhase(view: PhaseScoreIconView, phase: Double) {
        val shape = phase.toInt().takeIf { it in 0..2 } ?: 0
        if (view.shape == shape) return
        view.shape = shape
        view.invalidate()
    }

    @ReactProp(name = "score", defaultDouble = 0.0)
    fun setScore(view: PhaseScoreIconView, score: Double) {
        val value = (score.coerceIn(0.0, 1.0) * 100).toFloat()
        if (view.score == value) return
        view.score = value
        view.invalidate()
    }

    companion object {
        const val REACT_CLASS = "PhaseScoreIconView"
    }
}
