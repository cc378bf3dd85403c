/*
 * Draws a row of page-indicator dots and the active-page marker in one of five styles, driven by
 * the count, index, progress, sizes and colours in the config. Dot centres sit at viewSize/2 plus
 * index times size plus gap. drawDot shifts every shape by 3 px, so getSize leaves a 3 px margin
 * on each side.
 */
package app.ui.indicator

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.RectF
import app.ui.indicator.config.IndicatorConfig

class IndicatorDrawer(config: IndicatorConfig) : IndicatorBase(config) {

    /**
     * Reused by style 3 on every draw instead of allocating a new rectangle.
     */
    val bounds = RectF()


    override fun draw(canvas: Canvas) {
        // Zero or one page draws nothing.
        if (config.count <= 1) return
        val itemSize = config.size
        val itemSpaceSize = config.gap
        paint.color = config.normalColor
        // With viewSize 10, size 10 and gap 6, dots centre at 5, 21 and 37 before the 3 px shift.
        for (index in 0 until config.count) {
            drawDot(
                canvas,
                viewSize / 2f + itemSize * index + itemSpaceSize * index,
                viewSize / 2f,
                itemSize / 2f
            )
        }
        paint.color = config.activeColor
        val progress = config.progress
        val currentIndex = config.index
        when (config.style) {
            // active dot slides towards the next position
            0, 2 -> {
                val start = viewSize / 2f + itemSize * currentIndex + itemSpaceSize * currentIndex
                val end =
                    viewSize / 2f + itemSize * ((currentIndex + 1) % config.count) + itemSpaceSize * ((currentIndex + 1) % config.count)
                val cx = start + (end - start) * progress
                val cy = viewSize / 2f
                val maxRadius = config.maxSize / 2f
                drawDot(canvas, cx, cy, maxRadius)
            }

            // rounded bar stretching from the current dot towards the next one
            3 -> {
                val distance = itemSpaceSize + itemSize
                // 当前的 Indicator 的滑动距离，包括左边距
                val start = distance * currentIndex + viewSize / 2f
                // The left edge waits until progress 0.5 and then moves, while the right edge
                // reaches the next dot by 0.5. With distance 16, progress 0.25 gives offsets 0 and
                // 8, and progress 0.75 gives 8 and 16.
                val leftOffset = (progress - 0.5f) * distance * 2.0f
                val left = (if (leftOffset < 0.0f) 0.0f else leftOffset) + start - itemSize / 2f + 3f
                val rightOffset = progress * distance * 2.0f
                val right = start + (if (rightOffset > distance) distance else rightOffset) + itemSize / 2f + 3f
                bounds.set(left, 3f, right, itemSize + 3f)
                canvas.drawRoundRect(bounds, itemSize, itemSize, paint)
            }

            // current dot shrinks while the next one grows, with colours blended
            4 -> {
                val cx =
                    viewSize / 2f + itemSize * currentIndex + itemSpaceSize * currentIndex
                val cy = viewSize / 2f
                // The evaluator is created lazily on first use in styles 4 and 5 and kept for
                // later draws.
                if (evaluator == null) {
                    evaluator = ArgbEvaluator()
                }
                val maxRadius = config.maxSize / 2f
                // At progress 1 the current dot is not drawn; below that, its radius shrinks from
                // maxRadius towards size/2.
                if (progress < 1f) {
                    evaluator?.let {
                        paint.color = it.evaluate(progress, config.activeColor, config.normalColor) as Int
                    }
                    drawDot(canvas, cx, cy, maxRadius - (maxRadius - itemSize / 2f) * progress)
                }
                // On the last page the growing dot is the first one, sized from minSize/2 up to
                // viewSize/2 rather than by maxRadius.
                if (currentIndex == config.count - 1) {
                    paint.color = evaluator?.evaluate(
                        progress,
                        config.normalColor,
                        config.activeColor
                    ) as Int
                    drawDot(
                        canvas,
                        viewSize / 2f,
                        cy,
                        minSize / 2f + (viewSize / 2f - minSize / 2f) * progress
                    )
                } else if (progress > 0) {
                    paint.color =
                        evaluator?.evaluate(progress, config.normalColor, config.activeColor) as Int
                    drawDot(
                        canvas,
                        cx + itemSpaceSize + itemSize,
                        cy,
                        itemSize / 2f + (maxRadius - itemSize / 2f) * progress
                    )
                }
            }

            // colour fades from the current dot to the next one
            5 -> {
                if (evaluator == null) {
                    evaluator = ArgbEvaluator()
                }
                val cx = viewSize / 2f + itemSize * currentIndex + itemSpaceSize * currentIndex
                val cy = viewSize / 2f
                evaluator?.let {
                    paint.color = it.evaluate(progress, config.activeColor, config.normalColor) as Int
                }
                drawDot(canvas, cx, cy, itemSize / 2f)
                evaluator?.let {
                    // Using 1 - progress makes the next dot the colour mirror of the current one.
                    paint.color = it.evaluate(1 - progress, config.activeColor, config.normalColor) as Int
                }
                // The last page wraps to the first dot's position.
                val nextCx = if (currentIndex == config.count - 1) {
                    viewSize / 2f
                } else {
                    cx + itemSpaceSize + itemSize
                }
                drawDot(canvas, nextCx, cy, itemSize / 2f)
            }
        }
    }

    fun drawDot(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        canvas.drawCircle(cx + 3, cy + 3, radius, paint)
    }

    override fun getSize(): Int {
        return viewSize.toInt() + 6
    }

}
