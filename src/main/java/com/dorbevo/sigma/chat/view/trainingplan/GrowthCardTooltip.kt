/*
 * Shows a speech-bubble tooltip: a PopupWindow hosts a BubbleView, which sizes itself to a single
 * text label plus padding and an arrow. BubbleView draws a rounded body and a triangle on its top
 * or bottom edge. arrowAtTop is read in both onLayout (label offset) and onDraw (body and arrow
 * position), so it should be set before the bubble is laid out. arrowX is only read in onDraw.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.math.MathUtils
import me.simple.fwtv.FontWeightTextView

class GrowthCardTooltip(view: BubbleView) {
    /**
     * Sized to the bubble's measured content. It is not focusable and has no animation, and the
     * transparent background leaves only the bubble shape visible.
     */
    val window: PopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        isOutsideTouchable = true
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = 0
    }

    class BubbleView(context: Context) : ViewGroup(context) {

        /**
         * The padding and arrow height stay as ints because they feed measure and layout;
         * arrowWidth and cornerRadius stay as floats because only drawing uses them.
         */
        private val paddingX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
        private val paddingY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
        private val arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
        private val arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
        private val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)

        private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xFF303034.toInt() }.apply {
            style = Paint.Style.FILL
        }

        /**
         * The only child; its text colour and size are set here, and its text is set from outside.
         */
        val label = FontWeightTextView(context, null).apply {
            includeFontPadding = false
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics).toInt().toFloat())
        }

        private val bodyRect = RectF()
        /** 箭头尖端横坐标（相对 BubbleView 左边），绘制时限制在圆角范围以内 */
        var arrowX: Float = 0f
        /**
         * When true, the arrow is on the top edge and points up, and the label moves down by
         * arrowHeight.
         */
        var arrowAtTop: Boolean = false
        private val arrowPath = Path()

        init {
            // A ViewGroup skips onDraw by default; without this call the bubble body and arrow
            // would not appear.
            setWillNotDraw(false)
            addView(label)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The label can be at most the offered width minus both horizontal paddings, with
            // unlimited height; for example, 300px minus 2 × 44 leaves 212px. Only one arrowHeight
            // is added to the measured height, on the side set by arrowAtTop.
            val innerMax = (MeasureSpec.getSize(widthMeasureSpec) - paddingX * 2).coerceAtLeast(0)
            val innerSpec = MeasureSpec.makeMeasureSpec(innerMax, MeasureSpec.AT_MOST)
            label.measure(innerSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val w = label.measuredWidth + paddingX * 2
            val h = label.measuredHeight + paddingY * 2 + arrowHeight
            setMeasuredDimension(w, h)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val labelW = label.measuredWidth
            val labelH = label.measuredHeight
            // The label stays paddingY below the body's top edge, which sits arrowHeight lower
            // when the arrow is on top.
            val labelTop = if (arrowAtTop) paddingY + arrowHeight else paddingY
            label.layout(paddingX, labelTop, paddingX + labelW, labelTop + labelH)
        }

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            // 箭头在上：body 占满 arrowHeight 以下到底部；箭头在下：body 从顶部到 h - arrowHeight
            val bodyTop = if (arrowAtTop) arrowHeight.toFloat() else 0f
            val bodyBottom = if (arrowAtTop) h else h - arrowHeight
            bodyRect.set(0f, bodyTop, w, bodyBottom)
            canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, bubblePaint)

            // 箭头 y 坐标：向上指时尖端贴住 y=0；向下指时尖端贴住 y=h
            val clampedArrowX = MathUtils.clamp(arrowX, cornerRadius + arrowWidth / 2f, w - cornerRadius - arrowWidth / 2f)
            arrowPath.reset()
            if (arrowAtTop) {
                // 箭头在上：三角形顶点 (x, 0)，底边 y=arrowHeight
                arrowPath.moveTo(clampedArrowX, 0f)
                arrowPath.lineTo(clampedArrowX - arrowWidth / 2f, arrowHeight.toFloat())
                arrowPath.lineTo(clampedArrowX + arrowWidth / 2f, arrowHeight.toFloat())
            } else {
                // 箭头在下：三角形顶点 (x, h)，底边 y=h - arrowHeight
                arrowPath.moveTo(clampedArrowX, h)
                arrowPath.lineTo(clampedArrowX - arrowWidth / 2f, h - arrowHeight)
                arrowPath.lineTo(clampedArrowX + arrowWidth / 2f, h - arrowHeight)
            }
            arrowPath.close()
            canvas.drawPath(arrowPath, bubblePaint)
        }

    }
}
