// Stands in for the RollingText view library (com.github.YvesCheung:RollingText, not served), kept under
// the package the app imports it from: a text view whose setText can run its animator once, so listeners
// on that animator hear the change end. The digits are shown at once; no rolling is drawn.
package com.dorbevo.sigma.rollingtextview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import rollingstrategy.CharOrderStrategy
import rollingtext.TextManager
import strategy.Scroll
import strategy.ScrollStrategy

class RollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Orders of characters the text may roll through, one set per position group. */
    class CharOrderManager {
        val charOrderList: MutableList<Collection<Char>> = mutableListOf()
        var charStrategy: CharOrderStrategy = ScrollStrategy(Scroll.SCROLL_DOWN)
    }

    val charOrderManager = CharOrderManager()

    /** The columns the text is drawn in; this stand-in draws the text at once and fills none. */
    val textManager = TextManager(paint, charOrderManager)

    var charStrategy: CharOrderStrategy
        get() = charOrderManager.charStrategy
        set(value) { charOrderManager.charStrategy = value }

    /** Length of one change, in ms. */
    var animationDuration: Long = 750L

    /** Runs once for each animated setText. */
    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)

    /** Shows [text]; with [animate] the animator runs for [animationDuration] ms. */
    fun setText(text: CharSequence, animate: Boolean) {
        if (animator.isRunning) animator.end()
        super.setText(text)
        if (animate) {
            animator.duration = animationDuration
            animator.start()
        }
    }

    /** Column widths may have changed: lays the view out again. */
    fun relayoutIfNeeded() {
        requestLayout()
    }

    fun setFakeBoldText(bold: Boolean) {
        paint.isFakeBoldText = bold
        invalidate()
    }
}
