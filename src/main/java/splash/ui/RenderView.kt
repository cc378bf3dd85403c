package splash.ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * The splash content's container: hands every touch to the swipe detector and, once a drag goes
 * upward past the touch slop (or a swipe has fired), takes the gesture from the child so the
 * image's click does not also run. With swipe-up disabled it is a plain frame.
 */
class RenderView(
    context: Context,
    private val downX: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val swiped: Ref.BooleanRef,
    private val dragging: Ref.BooleanRef,
    private val touchSlop: Int,
    private val swipeEnabled: Boolean,
    private val detector: GestureDetector,
) : FrameLayout(context) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (swipeEnabled) detector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX.element = ev.x
                downY.element = ev.y
                dragging.element = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX.element
                val dy = ev.y - downY.element
                if (-dy > touchSlop && abs(dy) > abs(dx)) dragging.element = true
            }
        }
        return dragging.element || swiped.element
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once intercepted, the rest of the gesture is consumed here; the detector already saw it.
        return swipeEnabled || super.onTouchEvent(event)
    }
}
