/*
 * A text view that can paint a shadow behind itself. When setShadow gets a non-null shadow, draw
 * fits the lazily created CornerShadowDrawer's bounds to the view's current width and height and
 * draws the shadow before the normal text drawing. setRadii passes corner radii to that same
 * drawer.
 */
package com.lorvodex.android.sellavel.kitt.view

import android.content.Context
import android.graphics.Canvas
import androidx.appcompat.widget.AppCompatTextView
import app.canvas.corner.CornerShadowDrawer
import style.Shadow

class DslTextView(context: Context) : AppCompatTextView(context) {

    private var shadowEnabled = false

    override fun draw(canvas: Canvas) {
        if (shadowEnabled) {
            shadowHelper.apply {
                boundsRect.set(0f, 0f, this@DslTextView.width.toFloat(), this@DslTextView.height.toFloat())
            }.drawShadow(canvas)
        }
        super.draw(canvas)
    }

    internal fun setShadow(shadow: Shadow?) {
        shadowHelper.shadowParams = shadow
        shadowEnabled = shadow != null
    }

    fun setRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        shadowHelper.setRadii(topLeft, topRight, bottomRight, bottomLeft)
    }

    // ✅ 延迟创建阴影 Drawer（首次访问时才创建）
    private val shadowHelper: CornerShadowDrawer by lazy {
        CornerShadowDrawer()
    }

}
