/*
 * Lays out a row of slot indicators and paints them one rectangle at a time: draw computes each
 * shape's bounds into indicatorRect, sets paint's color, then calls the subclass's drawIndicator,
 * which gets the bounds only through that shared field. The branch depends on style and on whether
 * lineWidth equals totalWidth. Style 4 with unequal widths animates a wide selected slot handing
 * its width to the next slot. Other unequal cases, and style 0, lay slots side by side. Equal
 * widths draw fixed slots, with styles 2, 3 and 5 adding a moving or fading selection on top.
 */
package app.ui.indicator

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.RectF
import app.ui.indicator.state.IndicatorState

abstract class SlotIndicatorDrawer(indicator: IndicatorState) : IndicatorBase(indicator) {

    /**
     * Reused for every shape in a draw pass, so its bounds hold only until the next set call;
     * drawIndicator must use them before returning.
     */
    @JvmField
    val indicatorRect = RectF()

    /**
     * Called once per shape with paint's color already chosen; draw passes the same size() value
     * for both size arguments.
     */
    abstract fun drawIndicator(canvas: Canvas, viewWidth: Float, viewHeight: Float)

    final override fun draw(canvas: Canvas) {
        val indicator = indicator
        val count = indicator.count
        // With zero or one slot nothing is drawn at all.
        if (count <= 1) {
            return
        }

        // Exact float equality: widths that differ only by rounding take the side-by-side or style
        // 4 path rather than the overlay path.
        val isCompleteOverlap = indicator.lineWidth == indicator.totalWidth
        val indicatorStyle = indicator.style

        val indicatorPaint = paint
        if (!isCompleteOverlap || indicatorStyle == 0) {
            // In style 4 the selected slot is totalWidth wide and the others lineWidth wide. As
            // offset goes from 0 to 1, the selected slot shrinks to lineWidth while the next grows
            // to totalWidth, with colors cross-fading. For example, with lineWidth 10, totalWidth
            // 30, gap 5, selectedIndex 1 and offset 0.5, slot 1 spans 15 to 35 and slot 2 spans 40
            // to 60.
            if (indicatorStyle == 4) {
                for (index in 0 until count) {
                    val color = indicator.selectedColor
                    val gap = indicator.gap
                    val viewHeight = indicator.size()
                    val selectedIndex = indicator.selectedIndex
                    val lineWidth = indicator.lineWidth
                    val totalWidth = indicator.totalWidth
                    // The evaluator is created on first use and kept for later frames.
                    if (evaluator == null) {
                        evaluator = ArgbEvaluator()
                    }
                    if (index < selectedIndex) {
                        indicatorPaint.color = indicator.color
                        // When the last slot is selected the motion wraps to slot 0, so earlier
                        // slots shift right by (totalWidth - lineWidth) * offset to make room for
                        // slot 0 to widen.
                        val left = if (selectedIndex == indicator.count - 1) {
                            index * gap + index * lineWidth + (totalWidth - lineWidth) * indicator.offset
                        } else {
                            index * lineWidth + index * gap
                        }
                        indicatorRect.set(left, 0f, left + lineWidth, viewHeight)
                        drawIndicator(canvas, viewHeight, viewHeight)
                    } else if (index == selectedIndex) {
                        indicatorPaint.color = color
                        val offset = indicator.offset
                        if (selectedIndex == indicator.count - 1) {
                            evaluator?.run {
                                val nColor =
                                    evaluate(offset, color, indicator.color) as Int
                                indicatorPaint.color = nColor
                            }
                            // With count 3, gap 5, lineWidth 10 and totalWidth 30, the right edge
                            // is 60 and the left edge moves from 30 to 50 as offset goes from 0 to
                            // 1.
                            val right = (gap + lineWidth) * (indicator.count - 1) + totalWidth
                            val left = (totalWidth - lineWidth) * offset + (right - totalWidth)
                            indicatorRect.set(left, 0f, right, viewHeight)
                            drawIndicator(canvas, viewHeight, viewHeight)
                        } else {
                            // At offset 1 the selected slot is not drawn here; the rectangle drawn
                            // for the following slot carries the transition.
                            if (offset < 1.0f) {
                                evaluator?.run {
                                    val nColor2 =
                                        evaluate(offset, color, indicator.color) as Int
                                    indicatorPaint.color = nColor2
                                }
                                val left = index * lineWidth + index * gap
                                indicatorRect.set(left, 0f, left + lineWidth + (totalWidth - lineWidth) * (1.0f - offset), viewHeight)
                                drawIndicator(canvas, viewHeight, viewHeight)
                            }
                        }

                        // The slot taking over the width is drawn in this same iteration, using 1
                        // - offset as the color fraction: slot 0 when the last slot is selected,
                        // otherwise slot index + 1.
                        if (selectedIndex == indicator.count - 1) {
                            if (offset > 0) {
                                evaluator?.run {
                                    val nColor3 =
                                        evaluate(1 - offset, color, indicator.color) as Int
                                    indicatorPaint.color = nColor3
                                }
                                indicatorRect.set(
                                    0f,
                                    0f,
                                    (totalWidth - lineWidth) * offset + lineWidth,
                                    viewHeight
                                )
                                drawIndicator(canvas, viewHeight, viewHeight)
                            }
                        } else {
                            if (offset > 0) {
                                evaluator?.run {
                                    val nColor4 =
                                        evaluate(1 - offset, color, indicator.color) as Int
                                    indicatorPaint.color = nColor4
                                }
                                // This is the right edge of slot index + 1 placed after a
                                // totalWidth-wide selected slot; for index 1 with the numbers
                                // above it is 60, so at offset 0.5 the rectangle spans 40 to 60.
                                val right = gap + totalWidth + (index * gap + index * lineWidth + lineWidth)
                                indicatorRect.set(right - lineWidth - (totalWidth - lineWidth) * offset, 0f, right, viewHeight)
                                drawIndicator(canvas, viewHeight, viewHeight)
                            }
                        }
                    } else if (selectedIndex + 1 != index || indicator.offset == 0f) {
                        // Later slots sit past a totalWidth-wide selected slot; the slot right
                        // after the selection is skipped while offset is nonzero because it was
                        // already drawn above.
                        indicatorPaint.color = indicator.color
                        val left = totalWidth - normalWidth + (index * gap + index * normalWidth)
                        indicatorRect.set(left, 0f, left + normalWidth, viewHeight)
                        drawIndicator(canvas, viewHeight, viewHeight)
                    }
                }
            } else {
                // Each slot gets selectedWidth or normalWidth, and left advances by that width
                // plus gap; widths 10, 20, 10 with gap 5 give 0–10, 15–35 and 40–50.
                var left: Float = 0f
                for (index in 0 until count) {
                    val nowWidth: Float
                    val selectedIndex = indicator.selectedIndex
                    nowWidth = if (index == selectedIndex) {
                        selectedWidth
                    } else {
                        normalWidth
                    }
                    indicatorPaint.color =
                        if (index == selectedIndex) indicator.selectedColor else indicator.color
                    indicatorRect.set(left, 0f, left + nowWidth, indicator.size())
                    drawIndicator(canvas, indicator.size(), indicator.size())
                    left += nowWidth + indicator.gap
                }
            }
        } else {
            // All sliders share one width: draw the normal ones first, then the selected one on top.
            for (index in 0 until count) {
                indicatorPaint.color = indicator.color
                // Each normal slot sits at the right end of a selectedWidth-wide cell, so all
                // slots share the same pitch of gap plus selectedWidth.
                val left = selectedWidth - normalWidth + (index * indicator.gap + index * selectedWidth)
                indicatorRect.set(left, 0f, left + normalWidth, indicator.size())
                drawIndicator(canvas, indicator.size(), indicator.size())
            }
            // Styles other than 2, 3 and 5 leave only the normal slots drawn.
            indicatorPaint.color = indicator.selectedColor
            when (indicatorStyle) {
                2 -> {
                    // Style 2 slides a selectedWidth shape from the selected cell toward the next
                    // cell by offset times one cell pitch.
                    val left = (indicator.selectedIndex * indicator.gap + indicator.selectedIndex * selectedWidth) + (indicator.gap + selectedWidth) * indicator.offset
                    indicatorRect.set(left, 0f, left + selectedWidth, indicator.size())
                    drawIndicator(canvas, indicator.size(), indicator.size())
                }
                3 -> {
                    val viewHeight = indicator.size()
                    val offset = indicator.offset
                    val lineWidth = indicator.lineWidth
                    val distance = indicator.gap + lineWidth
                    val left = indicator.selectedIndex * distance + selectedWidth / 2f
                    // Style 3 stretches then contracts. Over offsets 0 to 0.5 the right edge
                    // extends by up to one distance, and over 0.5 to 1 the left edge catches up.
                    // With gap 5, lineWidth 10, selectedWidth 10 and selectedIndex 0, offset 0.25
                    // gives 0 to 17.5 and offset 0.75 gives 7.5 to 25.
                    var right = (offset - 0.5f) * distance * 2.0f
                    if (right < 0) {
                        right = 0f
                    }
                    var leftX = offset * distance * 2.0f
                    if (leftX > distance) {
                        leftX = distance
                    }
                    indicatorRect.set(
                        right + left - lineWidth / 2f,
                        0f,
                        left + leftX + lineWidth / 2f,
                        viewHeight
                    )
                    drawIndicator(canvas, viewHeight, viewHeight)
                }
                5 -> {
                    // Style 5 moves nothing: the selected slot fades from selectedColor toward
                    // color while the next slot fades the opposite way.
                    val evaluator = evaluator ?: ArgbEvaluator()
                    this.evaluator = evaluator
                    val offset = indicator.offset
                    val index = indicator.selectedIndex
                    val left = normalWidth * index + index * indicator.gap
                    // From offset 0.99 on, only the next slot is drawn.
                    if (offset < 0.99) {
                        indicatorPaint.color = evaluator.evaluate(offset, indicator.selectedColor, indicator.color) as Int
                        indicatorRect.set(left, 0f, left + normalWidth, indicator.size())
                        drawIndicator(canvas, indicator.size(), indicator.size())
                    }
                    val right = left + indicator.gap + indicator.lineWidth
                    var newX = right
                    // After the last slot the next one is slot 0, placed at x 0.
                    if (index == indicator.count - 1) {
                        newX = 0f
                    }
                    indicatorPaint.color = evaluator.evaluate(1 - offset, indicator.selectedColor, indicator.color) as Int
                    indicatorRect.set(newX, 0f, newX + normalWidth, indicator.size())
                    drawIndicator(canvas, indicator.size(), indicator.size())
                }
            }
        }
    }
}
