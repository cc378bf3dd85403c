package splashui

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.jvm.internal.Ref
import splash.ui.SplashSwipeUpAction
import kotlin.math.abs

/**
 * The splash's swipe-up detector: an upward fling faster than the system's minimum fling velocity
 * runs onSwipe once, when swipe-up is enabled; the shared flag records that it fired.
 */
class SwipeGestureListener(
    private val swipeEnabled: Boolean,
    private val swiped: Ref.BooleanRef,
    private val minFlingVelocity: Float,
    private val onSwipe: SplashSwipeUpAction,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean = swipeEnabled

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (!swipeEnabled || swiped.element) return false
        // Negative y velocity is upward; a mostly sideways fling is not a swipe up.
        if (velocityY < -minFlingVelocity && abs(velocityY) > abs(velocityX)) {
            swiped.element = true
            onSwipe.invoke()
            return true
        }
        return false
    }
}
