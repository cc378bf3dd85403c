/*
 * Clips this FrameLayout and its children to a rounded rectangle whose four corners can have
 * different radii. Each radius starts at 12dp, truncated to whole pixels, and is then read from
 * the styled attributes in init. Every radius setter calls invalidateOutline, so the outline
 * provider rebuilds the outline from the current values. When all four radii are equal and
 * positive, the provider sets a single round rect; otherwise it builds a per-corner path.
 * clipToOutline then applies that outline as the clip.
 */
package com.ixrara.slytherin.core.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.content.res.Resources
import android.util.TypedValue
import com.ixrara.slytherin.core.R

class RoundCornerFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The 12dp default uses the system display metrics and is truncated by toInt before going back
     * to Float; for example, density 2.75 gives 33px, not 33.0 from rounding.
     */
    var topLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
        set(value) {
            field = value
            // invalidateOutline makes the view query outlineProvider again, so a radius change
            // takes effect on the clip without a new layout.
            invalidateOutline()
        }

    var topRightRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
        set(value) {
            field = value
            invalidateOutline()
        }

    var bottomLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
        set(value) {
            field = value
            invalidateOutline()
        }

    var bottomRightRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
        set(value) {
            field = value
            invalidateOutline()
        }

    /** Whole-pixel forms of the top corner setters, for callers that pass converted dp as Int. */
    fun setTopLeftRadius(radius: Int) {
        // Goes through the Float property, so the setter's outline invalidation still runs.
        topLeftRadius = radius.toFloat()
    }

    fun setTopRightRadius(radius: Int) {
        topRightRadius = radius.toFloat()
    }

    /**
     * Only the unequal-corner branch of getOutline uses these, and it reuses them on each call
     * instead of allocating new ones.
     */
    private val path = Path()
    private val rect = RectF()

    init {
        // When attrs is null, every getDimension below returns its default. Each corner falls back
        // to roundCornerRadius, which falls back to 12dp.
        context.obtainStyledAttributes(attrs, R.styleable.RoundCornerFrameLayout, defStyleAttr, 0)
            .apply {
                val radius =
                    getDimension(R.styleable.RoundCornerFrameLayout_roundCornerRadius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat())
                topLeftRadius =
                    getDimension(R.styleable.RoundCornerFrameLayout_roundCornerTopLeftRadius, radius)
                topRightRadius = getDimension(
                    R.styleable.RoundCornerFrameLayout_roundCornerTopRightRadius, radius
                )
                bottomLeftRadius = getDimension(
                    R.styleable.RoundCornerFrameLayout_roundCornerBottomLeftRadius, radius
                )
                bottomRightRadius = getDimension(
                    R.styleable.RoundCornerFrameLayout_roundCornerBottomRightRadius, radius
                )
                // The TypedArray must be recycled after it is read and must not be used
                // afterwards.
                recycle()
            }
        // 设置圆角裁剪
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val width = view.width.toFloat()
                val height = view.height.toFloat()

                // Before layout the view has no size, so no outline is built.
                if (width == 0f || height == 0f) return

                // The single round rect needs a positive shared radius. Four zero radii fall
                // through to the path branch, which then describes a plain rectangle.
                if (topLeftRadius == topRightRadius && topLeftRadius == bottomLeftRadius && topLeftRadius == bottomRightRadius && topLeftRadius > 0f) {
                    // 所有角相同的圆角矩形
                    outline.setRoundRect(0, 0, view.width, view.height, topLeftRadius)
                } else {
                    // 不同角的情况
                    val radii = floatArrayOf(
                        topLeftRadius,
                        topLeftRadius,  // 左上角
                        topRightRadius,
                        topRightRadius,  // 右上角
                        bottomRightRadius,
                        bottomRightRadius,  // 右下角
                        bottomLeftRadius,
                        bottomLeftRadius   // 左下角
                    )

                    // addRoundRect expects radii as x,y pairs in clockwise order starting at
                    // top-left, which is how the array above is laid out.
                    rect.set(0f, 0f, width, height)
                    path.reset()
                    path.addRoundRect(rect, radii, Path.Direction.CW)

                    // setConvexPath accepts only convex paths. When the path is not convex, the
                    // outline is left unchanged.
                    if (path.isConvex) {
                        outline.setConvexPath(path)
                    }

                }
            }
        }

        // Without this, the outline would only affect shadows; with it, drawing of the layout and
        // its children is cut to the outline.
        clipToOutline = true
    }


}
