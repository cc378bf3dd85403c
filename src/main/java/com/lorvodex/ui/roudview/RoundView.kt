package com.lorvodex.ui.roudview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A small filled circle (an unread dot). It fills the smaller side of its bounds with its colour,
 * centred, so the layout's size decides the dot's size.
 */
class RoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.RED
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        if (w <= 0 || h <= 0) return
        val radius = minOf(w, h) / 2f
        canvas.drawCircle(paddingLeft + w / 2f, paddingTop + h / 2f, radius, paint)
    }
}
