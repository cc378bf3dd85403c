// Stands in for the RollingText view library (com.github.YvesCheung:RollingText, not served), kept under
// the package the app imports it from: a text view whose setText can run its animator once, so listeners
// on that animator hear the change end. The digits are shown at once; no rolling is drawn.
package com.dorbevo.sigma.rollingtextview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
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
    }

    val charOrderManager = CharOrderManager()

    var charStrategy: ScrollStrategy = ScrollStrategy(Scroll.SCROLL_DOWN)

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

    fun setFakeBoldText(bold: Boolean) {
        paint.isFakeBoldText = bold
        invalidate()
    }
}
