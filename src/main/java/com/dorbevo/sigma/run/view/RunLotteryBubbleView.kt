package com.dorbevo.sigma.run.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.run.R

/**
 * Corner bubble of the home map that points towards the off-screen lucky school location.
 * One of four corner layouts, chosen by the bubbleDirection attribute (0 left top, 1 right top,
 * 2 left bottom, 3 right bottom).
 */
class RunLotteryBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DIRECTION_LEFT_TOP = 0
        const val DIRECTION_RIGHT_TOP = 1
        const val DIRECTION_LEFT_BOTTOM = 2
        const val DIRECTION_RIGHT_BOTTOM = 3
    }

    val eyeImage: ImageView
    val bubbleContainer: View
    val titleView: TextView
    val badgeView: TextView
    val label1View: TextView
    val label2View: TextView
    val distance1View: LuckyKilometerView
    val distance2View: LuckyKilometerView
    val optionDescView: TextView

    /** The corner this bubble sits in; fixed for the life of the view. */
    val direction: Int

    var animatorSet: AnimatorSet? = null

    init {
        var dir = DIRECTION_RIGHT_TOP
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RunLotteryBubbleView, defStyleAttr, 0)
            dir = typedArray.getInt(R.styleable.RunLotteryBubbleView_bubbleDirection, DIRECTION_RIGHT_TOP)
            typedArray.recycle()
        }
        val resId = when (dir) {
            DIRECTION_LEFT_TOP -> R.layout.view_run_lottery_bubble_left_top
            DIRECTION_LEFT_BOTTOM -> R.layout.view_run_lottery_bubble_left_bottom
            DIRECTION_RIGHT_BOTTOM -> R.layout.view_run_lottery_bubble_right_bottom
            else -> R.layout.view_run_lottery_bubble_right_top
        }
        LayoutInflater.from(context).inflate(resId, this, true)
        eyeImage = findViewById<ImageView>(R.id.ivEye)!!
        bubbleContainer = findViewById<View>(R.id.container_bubble)!!
        titleView = findViewById(R.id.tvTitle)
        badgeView = findViewById(R.id.tvBadge)
        label1View = findViewById(R.id.tvLabel1)
        label2View = findViewById(R.id.tvLabel2)
        distance1View = findViewById(R.id.luckyKmDistance1)
        distance2View = findViewById(R.id.luckyKmDistance2)
        optionDescView = findViewById(R.id.tv_option_desc)
        direction = dir
    }

    /** Stops a running animation and restores what it changes, so the bubble shows fully when reused. */
    fun resetAnimation() {
        animatorSet?.cancel()
        animatorSet = null
        eyeImage.alpha = 1f
        bubbleContainer.alpha = 1f
        bubbleContainer.translationX = 0f
    }
}
