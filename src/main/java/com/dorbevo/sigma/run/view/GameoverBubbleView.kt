/*
 * Builds a game-over speech bubble whose layout is chosen once, during construction, from the
 * bubbleDirection XML attribute. Init reads the attribute, picks one of four layout resources,
 * inflates it into itself and then looks up the message text, eye image and bubble container.
 * Outside code can store a running animation in animatorSet, and resetState cancels it and
 * restores those views' opacity and offset.
 */
package com.dorbevo.sigma.run.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.run.R
import me.simple.fwtv.FontWeightTextView

/**
 * 游戏结束气泡视图
 * 支持4个方向：左上、右上、左下、右下
 * 通过 bubbleDirection 属性设置方向
 */
class GameoverBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 方向常量
    companion object {
        /**
         * These values are compared with the integer that the bubbleDirection attribute returns,
         * so they must match the values declared for that attribute.
         */
        const val DIRECTION_LEFT_TOP = 0
        const val DIRECTION_RIGHT_TOP = 1
        const val DIRECTION_LEFT_BOTTOM = 2
        const val DIRECTION_RIGHT_BOTTOM = 3
    }

    // 对外暴露的控件
    val messageText: FontWeightTextView
    val eyeImage: ImageView
    val bubbleContainer: View
    
    // 记录当前方向
    val bubbleDirection: Int
    
    // 动画集合
    var animatorSet: android.animation.AnimatorSet? = null

    init {
        // A view built in code with no attributes keeps this default and gets the right-top
        // layout.
        var direction = DIRECTION_RIGHT_TOP
        
        // 1. 解析 XML 属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, R.styleable.GameoverBubbleView, defStyleAttr, 0
            )
            // A layout that leaves out the attribute also falls back to right-top.
            direction = typedArray.getInt(
                R.styleable.GameoverBubbleView_bubbleDirection, DIRECTION_RIGHT_TOP
            )
            // The attributes are released as soon as the one value has been read, before any
            // inflation.
            typedArray.recycle()
        }
        
        // 2. 按方向选择布局
        val resId = when (direction) {
            DIRECTION_LEFT_TOP -> R.layout.view_gameover_bubble_left_top
            DIRECTION_LEFT_BOTTOM -> R.layout.view_gameover_bubble_left_bottom
            DIRECTION_RIGHT_BOTTOM -> R.layout.view_gameover_bubble_right_bottom
            else -> R.layout.view_gameover_bubble_right_top
        }
        
        // 3. 填入内容
        LayoutInflater.from(context).inflate(resId, this, true)

        // 4. 绑定控件
        messageText = findViewById(R.id.tvMessage)
        eyeImage = findViewById(R.id.ivEye)
        bubbleContainer = findViewById(R.id.container_bubble)
        bubbleDirection = direction
    }
    
    /**
     * 重置状态
     */
    fun resetState() {
        // The animation is cancelled before the reference is dropped, so that it stops instead of
        // being left running unreferenced.
        animatorSet?.cancel()
        animatorSet = null
        
        // The eye and bubble become fully opaque again and the bubble loses any horizontal offset,
        // ready for reuse.
        eyeImage.alpha = 1f
        bubbleContainer.alpha = 1f
        bubbleContainer.translationX = 0f
    }
}
