/*
 * Adds a gap after each item of a linear list and, when a DecorationInfo is given, paints a
 * divider into that gap. The constructor parses the divider's colour, its start and end insets,
 * and its style once. getItemOffsets reserves the space. onDraw then fills the same space, and
 * both use the same rule for skipping the last item.
 */
package com.lorvodex.android.sellavel.render.list.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvodex.android.sellavel.data.DecorationInfo
import com.lorvodex.android.sellavel.data.DimenValue
import app.canvas.list.LayoutUtils
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import render.ColorErrorMessage

class LinearSpacingItemDecoration(
    private val spacing: Int,
    private val decorationInfo: DecorationInfo?,
) :
    RecyclerView.ItemDecoration() {

    /**
     * When true, the last item gets no gap and no divider. It is set to true only when the
     * DecorationInfo style is exactly "normal"; it stays true when no DecorationInfo is given.
     */
    var normalStyle = true
    private val paint = Paint()
    /**
     * The insetStart and insetEnd values shorten the divider at its two ends. They stay 0 without
     * a DecorationInfo.
     */
    private var insetStart = 0
    private var insetEnd = 0

    init {
        decorationInfo?.let {
            with(paint) {
                isAntiAlias = true
                // This stays 0 when the colour string is empty or fails to parse, which makes the
                // paint fully transparent.
                var parsedColor = 0
                val colorString = it.color
                if (colorString.isNotEmpty()) {
                    // The leading '#' is added because Color.parseColor needs it.
                    val hexColor = if (colorString.startsWith("#")) colorString else "#$colorString"
                    try {
                        parsedColor = Color.parseColor(hexColor)
                    } catch (e: IllegalArgumentException) {
                        // A parse failure is reported through DslLogger, not thrown. When logging
                        // is enabled, the report runs through the background dispatcher; otherwise
                        // it is invoked at once.
                        val task = DslLogger.DslErrorTask("ColorUtils", null, ColorErrorMessage(colorString))
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(task)
                        } else {
                            task.invoke()
                        }
                    }
                }
                color = parsedColor
            }
            // The pixel values are truncated to Int.
            insetStart = DimenValue.DimenParser.parsePixels(it.leading).toInt()
            insetEnd = DimenValue.DimenParser.parsePixels(it.trailing).toInt()
            normalStyle = it.style == "normal"
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        val adapter = parent.adapter ?: return
        layoutManager ?: return
        // This uses the layout position, while onDraw uses the adapter position.
        val position = parent.getChildLayoutPosition(view)
        val count = adapter.itemCount

        if (normalStyle) {
            // Example: with 5 items, position 4 gets no gap in normal style, so nothing trails the
            // list.
            if (position != count - 1) {
                if (LayoutUtils.isVertical(layoutManager)) {
                    outRect.bottom = spacing
                } else {
                    outRect.right = spacing
                }
            }
        } else {
            // In any other style, every item, including the last, gets the gap.
            if (LayoutUtils.isVertical(layoutManager)) {
                outRect.bottom = spacing
            } else {
                outRect.right = spacing
            }
        }
    }

    /**
     * Paints one rectangle into the gap that getItemOffsets reserved after each visible child.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val layoutManager = parent.layoutManager
        val adapter = parent.adapter ?: return
        // Without a DecorationInfo only the spacing exists and nothing is drawn.
        decorationInfo ?: return
        layoutManager ?: return

        val childCount = parent.childCount
        val isVertical = LayoutUtils.isVertical(layoutManager)
        val count = adapter.itemCount
        (0 until childCount).forEach {
            val child = parent.getChildAt(it)
            val position = parent.getChildAdapterPosition(child)
            if (position != count - 1 || !normalStyle) {
                val spacing = spacing
                val insetEnd = insetEnd
                val insetStart = insetStart

                val left: Int
                val top: Int
                val right: Int
                val bottom: Int
                if (isVertical) {
                    // Example: a vertical list 400 wide with no padding and insets of 16 gives a
                    // divider from 16 to 384, running from the child's bottom down by spacing.
                    left = insetStart + parent.paddingLeft
                    top = child.bottom
                    right = parent.width - parent.paddingRight - insetEnd
                    bottom = top + spacing
                } else {
                    left = child.right
                    // In horizontal lists, the start inset is measured from the child's top, while
                    // the end inset is measured from the parent's bottom padding.
                    top = insetStart + child.top
                    right = left + spacing
                    bottom = parent.height - parent.paddingBottom - insetEnd
                }
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
    }
}
