/*
 * Clips a FrameLayout and its children to rounded corners, with an optional stroke, by handing the
 * shape state and drawing to a RoundCornerHelper. The helper is set up from XML attributes in
 * init, resized in onSizeChanged, and drawn over the content in draw. Every public setter changes
 * a radius or the stroke on the helper. It then replays onSizeChanged with the helper's stored
 * size so the shape is rebuilt, and invalidates the view.
 */
package com.dorbevo.sigma.album.select.widget

import ui.support.RoundCornerHelper
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

class RoundFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    private val roundHelper: RoundCornerHelper = RoundCornerHelper()

    init {
        roundHelper.init(context, attrs, this)
    }

    /**
     * Content is drawn into a saved layer so the helper can draw its corner shapes over it using
     * the current drawable state. Any exception thrown while drawing is printed, and the frame
     * stays as far as it was drawn.
     */
    override fun draw(canvas: Canvas) {
        try {
            // On API levels above 28 with newLayer set, the layer bounds are the content rect;
            // otherwise they are the full view rect.
            canvas.saveLayer(
                if (roundHelper.newLayer && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) roundHelper.contentRect else roundHelper.viewRect,
                null,
                Canvas.ALL_SAVE_FLAG
            )
            super.draw(canvas)
            roundHelper.draw(canvas, drawableState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps the helper's stored width and height current, because every setter below reuses
        // them.
        roundHelper.onSizeChanged(w, h)
    }

    /**
     * Converts dp to pixels with the system display metrics, not the view's own resources. For
     * example, 8 dp at density 2.75 gives 22 px, which is applied to all four corners.
     */
    fun setRadius(roundCornerSizeDp: Float) {
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.topLeftRadius = radius
        roundHelper.topRightRadius = radius
        roundHelper.bottomLeftRadius = radius
        roundHelper.bottomRightRadius = radius
        // The new radius takes effect only once the helper recomputes its shape at the current
        // size, so this call must come before the invalidate.
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * Changes only the two bottom corners; the top radii keep their values.
     */
    fun setRadiusBottom(roundCornerSizeDp: Float) {
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.bottomLeftRadius = radius
        roundHelper.bottomRightRadius = radius
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * Changes the bottom-left corner alone.
     */
    fun setRadiusBottomLeft(roundCornerSizeDp: Float) {
        roundHelper.bottomLeftRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * Changes the bottom-right corner alone.
     */
    fun setRadiusBottomRight(roundCornerSizeDp: Float) {
        roundHelper.bottomRightRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * Sets the top-left and bottom-left corners to the same converted radius.
     */
    fun setRadiusLeft(roundCornerSizeDp: Float) {
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.topLeftRadius = radius
        roundHelper.bottomLeftRadius = radius
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * Sets the top-right and bottom-right corners to the same converted radius.
     */
    fun setRadiusRight(roundCornerSizeDp: Float) {
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.topRightRadius = radius
        roundHelper.bottomRightRadius = radius
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * Changes only the two top corners; the bottom radii keep their values.
     */
    fun setRadiusTop(roundCornerSizeDp: Float) {
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.topLeftRadius = radius
        roundHelper.topRightRadius = radius
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    fun setRadiusTopLeft(roundCornerSizeDp: Float) {
        roundHelper.topLeftRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    fun setRadiusTopRight(roundCornerSizeDp: Float) {
        roundHelper.topRightRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundCornerSizeDp, Resources.getSystem().displayMetrics)
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * Takes a color int, not dp. The shape is still rebuilt so that the stroke uses the new color.
     */
    fun setStrokeColor(strokeColor: Int) {
        roundHelper.strokeColor = strokeColor
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }

    /**
     * The width is given in dp and converted in the same way as the radii.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        roundHelper.strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, Resources.getSystem().displayMetrics)
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height)
        roundHelper.view?.invalidate()
    }
}
