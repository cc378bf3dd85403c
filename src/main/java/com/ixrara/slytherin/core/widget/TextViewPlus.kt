/*
 * Extends FontWeightTextView and forwards drawing, touches, and enabled and selected changes to a
 * TextViewHelper created from the same attributes.
 */
package com.ixrara.slytherin.core.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import textview.TextViewHelper
import me.simple.fwtv.FontWeightTextView

class TextViewPlus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FontWeightTextView(context, attrs) {

    /**
     * The helper gets a reference to this view while construction is still running. Every use goes
     * through ?., so any call made while it is null is skipped.
     */
    @Suppress("LeakingThis")
    private val helper: TextViewHelper? = TextViewHelper(context, this, attrs)

    fun getHelper(): TextViewHelper? {
        return helper
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs after the text is drawn, so whatever the helper does comes after the normal text
        // rendering.
        helper?.afterDraw()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        helper?.handleTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        helper?.updateEnabled(enabled)
    }

    override fun setSelected(selected: Boolean) {
        // Unlike setEnabled, the helper is updated before the superclass applies the new state.
        helper?.updateSelected(selected)
        super.setSelected(selected)
    }

}
