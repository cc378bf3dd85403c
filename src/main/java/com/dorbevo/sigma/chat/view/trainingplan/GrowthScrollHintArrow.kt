/*
 * Draws a text hint with an arrow icon to its left or right, such as for scroll directions. Each
 * side falls back to text only when its drawable cannot be loaded. The icon is centred vertically
 * on the text's ink bounds, and the text alignment is set only for the draw call, so the caller's
 * paint is left as it was.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import com.dorbevo.sigma.chat.R

class GrowthScrollHintArrow(context: Context) {
    private val arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
    private val arrowGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
    private val leftArrow = AppCompatResources.getDrawable(context, R.drawable.ic_growth_scroll_hint_left)
    private val rightArrow = AppCompatResources.getDrawable(context, R.drawable.ic_growth_scroll_hint_right)
    private val textBounds = Rect()

    fun widthWithIcon(maxWidth: Float): Float {
        // Example: a 10dp arrow, a 2dp gap and text 80px wide give 12dp + 80px.
        return arrowSize + arrowGap + maxWidth
    }

    fun drawLeftHint(canvas: Canvas, text: String, paint: Paint, leftX: Float, rowY: Float) {
        // With no drawable, only the text is drawn, starting at leftX.
        val icon = leftArrow ?: run {
            drawAlignedText(canvas, text, paint, leftX, rowY, Paint.Align.LEFT)
            return
        }
        drawIconAt(canvas, icon, leftX, rowY, text, paint)
        val textLeft = leftX + arrowSize + arrowGap
        drawAlignedText(canvas, text, paint, textLeft, rowY, Paint.Align.LEFT)
    }

    fun drawRightHint(canvas: Canvas, text: String, paint: Paint, rightX: Float, rowY: Float) {
        val icon = rightArrow ?: run {
            drawAlignedText(canvas, text, paint, rightX, rowY, Paint.Align.RIGHT)
            return
        }
        // The icon ends at rightX, and the text is right-aligned one gap to its left.
        val iconLeft = rightX - arrowSize
        drawIconAt(canvas, icon, iconLeft, rowY, text, paint)
        drawAlignedText(canvas, text, paint, iconLeft - arrowGap, rowY, Paint.Align.RIGHT)
    }

    private fun drawIconAt(
        canvas: Canvas,
        icon: Drawable,
        iconLeft: Float,
        rowY: Float,
        text: String,
        paint: Paint
    ) {
        // getTextBounds is measured from the baseline, so top is negative. With rowY 100, top −20
        // and bottom 0, centerY is 90 and a 30px icon starts at 75.
        paint.getTextBounds(text, 0, text.length, textBounds)
        val centerY = rowY + (textBounds.top + textBounds.bottom) / 2f
        val iconTop = centerY - arrowSize / 2f
        icon.setBounds(
            iconLeft.toInt(),
            iconTop.toInt(),
            (iconLeft + arrowSize).toInt(),
            (iconTop + arrowSize).toInt()
        )
        icon.draw(canvas)
    }

    companion object {
        private fun drawAlignedText(
            canvas: Canvas,
            text: String,
            paint: Paint,
            x: Float,
            y: Float,
            align: Paint.Align
        ) {
            // The paint belongs to the caller, so its previous alignment is restored after
            // drawing.
            val prev = paint.textAlign
            paint.textAlign = align
            canvas.drawText(text, x, y, paint)
            paint.textAlign = prev
        }
    }
}
