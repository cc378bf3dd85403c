package com.ixrara.slytherin.core.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame whose content folds away: collapsed it is 0 high, expanded it takes its content's
 * height. [setExpanded] animates between the two and then tells [onExpandedStateChangedCallback].
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    var onExpandedStateChangedCallback: ((Boolean) -> Unit)? = null

    private var expanded = true
    private var animator: ValueAnimator? = null

    fun setExpanded(expanded: Boolean) {
        if (this.expanded == expanded) return
        this.expanded = expanded
        animator?.removeAllListeners()
        animator?.cancel()
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val from = height
        val to = if (expanded) measuredHeight else 0
        visibility = View.VISIBLE
        animator = ValueAnimator.ofInt(from, to).setDuration(300L).apply {
            addUpdateListener {
                layoutParams = layoutParams.apply { height = it.animatedValue as Int }
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // Expanded goes back to wrap_content so later content changes size it again.
                    if (this@ExpandableLayout.expanded) {
                        layoutParams = layoutParams.apply { height = LayoutParams.WRAP_CONTENT }
                    }
                    onExpandedStateChangedCallback?.invoke(this@ExpandableLayout.expanded)
                }
            })
            start()
        }
    }
}
