/*
 * Makes a floating view draggable and turns a near-motionless press-and-release into a click on
 * targetView. The four FloatRefs are shared state: start holds the last pointer position seen, and
 * down holds the press position. ACTION_DOWN has to arrive first, so that MOVE and UP measure from
 * this gesture.
 */
package app.reactnative3

import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.internal.Ref

internal class DevViewDragListener(
    private val startXRef: Ref.FloatRef,
    private val startYRef: Ref.FloatRef,
    private val downXRef: Ref.FloatRef,
    private val downYRef: Ref.FloatRef,
    private val targetView: AppCompatTextView
) : View.OnTouchListener {
    
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val currentX = event.rawX
        val currentY = event.rawY
        
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val deltaX = currentX - startXRef.element
                val deltaY = currentY - startYRef.element
                // Moves the view by the raw-coordinate change since the previous event. For
                // example, a pointer going from 100 to 112 raises view.x by 12.
                view.x += deltaX
                view.y += deltaY
                startXRef.element = currentX
                startYRef.element = currentY
            }
            MotionEvent.ACTION_UP -> {
                val moveDistanceX = Math.abs(startXRef.element - downXRef.element)
                val moveDistanceY = Math.abs(startYRef.element - downYRef.element)
                // Converts 5dp to whole pixels using system metrics. At density 3 this gives 15
                // px.
                val threshold = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    Resources.getSystem().displayMetrics
                ).toInt()
                
                // Both axes must stay under the threshold. UP does not update start, so the last
                // MOVE position is compared with the press position.
                if (moveDistanceX < threshold && moveDistanceY < threshold) {
                    targetView.performClick()
                }
            }
            MotionEvent.ACTION_DOWN -> {
                startXRef.element = currentX
                startYRef.element = currentY
                downXRef.element = currentX
                downYRef.element = currentY
            }
        }
        // Returning true from DOWN keeps MOVE and UP coming to this listener for the rest of the
        // gesture.
        return true
    }
}
