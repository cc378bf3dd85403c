package com.dorbevo.sigma.album.live.view

import android.content.Context
import android.util.TypedValue
import android.view.GestureDetector
import android.view.ViewConfiguration

/**
 * The pinch state that LivePhotoPlayView's touch handling updates: whether a scale is in
 * progress, the start, current and previous finger spans, the stylus anchor, and the listener
 * that allows, applies and ends a scale.
 */
class PinchGestureDetector(context: Context, val listener: PinchListener) {

    interface PinchListener {
        /** Whether a scale may start now. */
        fun canScale(): Boolean

        /** A running scale ended. */
        fun onRestore()

        /** The span changed while scaling; [PinchGestureDetector.scaleFactor] gives the factor. */
        fun onScale(detector: PinchGestureDetector)
    }

    var inProgress = false
    var initialSpan = 0f
    var currentSpan = 0f
    var previousSpan = 0f

    /** 0 when no anchored (stylus) scale runs. */
    var anchoredScaleMode = 0
    var anchorX = 0f
    var anchorY = 0f

    /** In an anchored scale, whether the last event lay above the anchor (moving up zooms in). */
    var eventBeforeOrAboveAnchor = false
    var stylusScaleEnabled = true

    /** Double-tap quick scale is off; gestureDetector then gets no events. */
    var quickScaleEnabled = false
    val gestureDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

    /** How far the span must move from its start before a scale begins. */
    val spanSlop: Int = ViewConfiguration.get(context).scaledTouchSlop * 2

    /** The smallest two-finger span that scales: 27 mm on screen. */
    val minSpan: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 27f, context.resources.displayMetrics).toInt()

    fun inAnchoredScaleMode(): Boolean = anchoredScaleMode != 0

    /**
     * The factor from previousSpan to currentSpan; 1 while previousSpan is 0. In an anchored scale,
     * half the relative change, growing when the pointer moves away from the anchor's side.
     */
    fun scaleFactor(): Float {
        if (previousSpan <= 0f) return 1f
        if (inAnchoredScaleMode()) {
            val scaleUp = (eventBeforeOrAboveAnchor && currentSpan < previousSpan) ||
                    (!eventBeforeOrAboveAnchor && currentSpan > previousSpan)
            val spanDiff = Math.abs(1 - currentSpan / previousSpan) * 0.5f
            return if (scaleUp) 1 + spanDiff else 1 - spanDiff
        }
        return currentSpan / previousSpan
    }
}
