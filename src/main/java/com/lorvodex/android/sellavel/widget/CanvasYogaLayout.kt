/*
 * ViewGroup backed by a YogaNode tree that converts Yoga units into view pixels by dividing by
 * yogaScale. A root instance, meaning one whose parent is not a YogaLayout, runs calculateLayout
 * in onLayout and then positions its direct children from their nodes. A nested instance only
 * positions its children, using a layout its ancestor has already calculated. onMeasure reports
 * the node's calculated size, scaled down. Rounded corners and borders are drawn through a lazily
 * created CornerShadowDrawer. When RenderOptFlags.OPT_ENABLED is on, addView keeps the Yoga child
 * order in step with the requested view index.
 */
package com.lorvodex.android.sellavel.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.lorvodex.android.sellavel.CanvasLayout
import com.facebook.yoga.YogaConstants
import com.facebook.yoga.YogaNode
import com.lorvodex.yoga.android.YogaLayout

import app.config2.RenderOptFlags
import app.canvas.corner.CornerShadowDrawer
import render.ColorUtils
import app.canvas.support.DslLogger
import app.util.math.MathUtils

import java.util.LinkedList

open class CanvasYogaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : YogaLayout(context, attrs, defStyle) {

    /**
     * Divides Yoga sizes and offsets to get pixels. For example, a node 300 units wide with
     * yogaScale 3 is measured at 100 px; a value of 1 leaves sizes unchanged.
     */
    var yogaScale = 1

    private val cornerHandler: CornerShadowDrawer by lazy { CornerShadowDrawer() }
    internal var hasRoundedCorners = false

    /**
     * Walks only one level: the loop recurses only while yogaView is this layout, so calls made
     * for child nodes position their own view and then stop. A child view that is GONE is neither
     * measured nor laid out.
     */
    private fun layoutYogaTree(node: YogaNode) {
        // Every node's data must be a View, or the cast throws.
        val yogaView = node.data as View
        if (yogaView !== this) {
            if (yogaView.visibility == View.GONE) {
                return
            }
            val nodeLeft = 0F
            val nodeTop = 0F
            // Example: layoutX 90 with yogaScale 3 gives a left edge of 30.
            val l = MathUtils.round((node.layoutX + nodeLeft) / yogaScale)
            val t = MathUtils.round((node.layoutY + nodeTop) / yogaScale)

            yogaView.measure(
                MeasureSpec.makeMeasureSpec(MathUtils.round(node.layoutWidth / yogaScale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MathUtils.round(node.layoutHeight / yogaScale), MeasureSpec.EXACTLY)
            )
            // Right and bottom come from the measured size, which the EXACTLY specs fix to the
            // rounded, scaled node size.
            yogaView.layout(l, t, l + yogaView.measuredWidth, t + yogaView.measuredHeight)
        }
        for (i in 0 until node.childCount) {
            if (this == yogaView) {
                layoutYogaTree(node.getChildAt(i))
            } else {
                val isYogaLayout = yogaView is YogaLayout
            }
        }
    }

    /**
     * Final, so subclasses cannot bypass the Yoga pass.
     */
    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (parent !is YogaLayout) {
            var widthSize = right - left
            var heightSize = bottom - top
            // A CanvasLayout receives pixel bounds and multiplies them back into Yoga units. For
            // example, 360x640 with yogaScale 2 becomes 720x1280.
            if (this is CanvasLayout) {
                widthSize *= yogaScale
                heightSize *= yogaScale
            }
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED)
            val actualWidth = MeasureSpec.getSize(widthMeasureSpec)
            val actualHeight = MeasureSpec.getSize(heightMeasureSpec)
            val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
            val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
            if (modeHeight == MeasureSpec.EXACTLY) {
                yogaNode.setHeight(actualHeight.toFloat())
            }
            if (modeWidth == MeasureSpec.EXACTLY) {
                yogaNode.setWidth(actualWidth.toFloat())
            }
            if (modeHeight == MeasureSpec.AT_MOST) {
                yogaNode.setMaxHeight(actualHeight.toFloat())
            }
            if (modeWidth == MeasureSpec.AT_MOST) {
                yogaNode.setMaxWidth(actualWidth.toFloat())
            }

            // 计算Yoga布局
            yogaNode.calculateLayout(YogaConstants.UNDEFINED, YogaConstants.UNDEFINED)
        }
        // Runs for both root and nested layouts, after any calculation above.
        layoutYogaTree(yogaNode)
    }

    /**
     * Same rules as the image view's version: at least four radii values when the array is
     * non-empty, and a border only with a positive width and a non-empty colour.
     */
    internal fun applyCorners(radii: FloatArray, borderWidth: Float, borderColor: String) {
        if (radii.isNotEmpty()) {
            cornerHandler.setRadii(radii[0], radii[1], radii[2], radii[3])
            hasRoundedCorners = true
        }

        if (borderWidth > 0 && borderColor.isNotEmpty()) {
            cornerHandler.setBorderWidth(borderWidth)
            ColorUtils.parseColorOrNull(borderColor)?.let { cornerHandler.color = it }
            hasRoundedCorners = true
        }
    }

    /**
     * There is no shadow path and no error handling here, unlike CanvasImageView.
     */
    final override fun draw(canvas: Canvas) {
        if (hasRoundedCorners) {
            cornerHandler.drawLayer(canvas, width, height)
            super.draw(canvas)
            cornerHandler.drawBorder(canvas)
        } else {
            super.draw(canvas)
        }
    }

    /**
     * The size measured by super is overwritten with the node's last calculated size. For example,
     * a layoutWidth of 720 with yogaScale 2 gives 360, whatever specs the parent passed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(Math.round(yogaNode.layoutWidth / yogaScale), Math.round(yogaNode.layoutHeight / yogaScale))
    }

    private var attachStateListeners: LinkedList<OnAttachStateChangeListener>? = null
    private var layoutChangeListeners: LinkedList<OnLayoutChangeListener>? = null

    final override fun addOnAttachStateChangeListener(listener: OnAttachStateChangeListener) {
        super.addOnAttachStateChangeListener(listener)
        if (attachStateListeners == null) attachStateListeners = LinkedList()
        attachStateListeners?.add(listener)
    }

    final override fun addOnLayoutChangeListener(listener: OnLayoutChangeListener) {
        super.addOnLayoutChangeListener(listener)
        if (layoutChangeListeners == null) layoutChangeListeners = LinkedList()
        layoutChangeListeners?.add(listener)
    }

    final override fun removeOnAttachStateChangeListener(listener: OnAttachStateChangeListener) {
        super.removeOnAttachStateChangeListener(listener)
        attachStateListeners?.remove(listener)
    }

    final override fun removeOnLayoutChangeListener(listener: OnLayoutChangeListener) {
        super.removeOnLayoutChangeListener(listener)
        layoutChangeListeners?.remove(listener)
    }

    /**
     * Example: with 3 child nodes, addView at index 1 lets super append the new node at position
     * 3; it is then removed and put back at position 1. The move is skipped if the child already
     * had an entry in yogaNodes, or if the index is negative or not below the old count.
     */
    final override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        val yogaNode = yogaNode
        // Count and the yogaNodes entry are sampled before super.addView, so the node at the old count
        // position can be checked afterwards.
        val count = yogaNode.childCount
        val hasCustom = yogaNodes[child] != null
        val limitValid = index in 0 until count
        super.addView(child, index, params)
        // The flag is checked only after super.addView, so the view is added either way.
        if (!RenderOptFlags.OPT_ENABLED) return
        if (!hasCustom) {
            if (limitValid) {
                // Moves the node only if super actually added one and the node at the old end
                // belongs to this child.
                if (count < yogaNode.childCount && child === (yogaNode.getChildAt(count).data as View)) {
                    DslLogger.info("CanvasYogaLayout") { "use custom yoga add view=$child" }
                    val yogaChild = yogaNode.removeChildAt(count)
                    val limit = if (index < 0 || index > yogaNode.childCount) {
                        yogaNode.childCount
                    } else {
                        index
                    }
                    yogaNode.addChildAt(yogaChild, limit)
                }
            }
        }
    }
}
