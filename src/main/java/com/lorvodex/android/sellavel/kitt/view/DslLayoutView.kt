/*
 * A ViewGroup that draws optional rounded corners, a border and a shadow, and that takes its own
 * size and its children's sizes and positions from a DslLayoutComponent instead of measuring them
 * itself. The corner and border setters write into one lazily created CornerShadowDrawer and raise
 * cornerChanged, and setShadow toggles shadowEnabled. draw checks both flags to decide whether to
 * go through the drawer. onMeasure copies the root component's measured size, and onLayout forces
 * each child view to its component's size and bounds. Errors in draw, measure and layout are
 * caught and logged; measure and layout errors are also reported to RenderErrorMonitor.
 */
package com.lorvodex.android.sellavel.kitt.view

import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import app.canvas.corner.CornerShadowDrawer
import app.monitor.RenderErrorMonitor
import render.ColorUtils
import style.Shadow
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

open class DslLayoutView(context: Context) : ViewGroup(context) {

    /**
     * Must be set before measure and layout; while it is null, onMeasure reports 0×0 and onLayout
     * places nothing.
     */
    var rootComponent: DslLayoutComponent<ViewGroup>? = null
    /**
     * Set by every corner setter and by setCornerRadii, and never cleared here, so once it is true
     * every draw goes through the drawer.
     */
    private var cornerChanged = false
    /**
     * Tracks whether the most recent setShadow call passed a non-null shadow.
     */
    private var shadowEnabled = false

    // ✅ 延迟创建阴影 Drawer（首次访问时才创建）
    private val cornerHandler: CornerShadowDrawer by lazy {
        CornerShadowDrawer()
    }

    /**
     * Exposes the protected ViewGroup switch to the module, so component code can turn on
     * getChildDrawingOrder.
     */
    internal fun setChildDrawingOrderEnabled(enabled: Boolean) {
        setChildrenDrawingOrderEnabled(enabled)
    }


    /**
     * Each corner owns two consecutive slots in both radii and cornerRadii, and both get the same
     * value: top-left uses 0–1, top-right 2–3, bottom-right 4–5 and bottom-left 6–7.
     */
    internal fun setTopLeftRadius(radius: Float) {
        cornerHandler.let {
            it.radii[0] = radius
            it.radii[1] = radius
            it.cornerRadii[0] = radius
            it.cornerRadii[1] = radius
            cornerChanged = true
        }
    }

    internal fun setTopRightRadius(radius: Float) {
        cornerHandler.let {
            it.radii[2] = radius
            it.radii[3] = radius
            it.cornerRadii[2] = radius
            it.cornerRadii[3] = radius
            cornerChanged = true
        }
    }

    internal fun setBottomRightRadius(radius: Float) {
        cornerHandler.let {
            it.radii[4] = radius
            it.radii[5] = radius
            it.cornerRadii[4] = radius
            it.cornerRadii[5] = radius
            cornerChanged = true
        }
    }

    internal fun setBottomLeftRadius(radius: Float) {
        cornerHandler.let {
            it.radii[6] = radius
            it.radii[7] = radius
            it.cornerRadii[6] = radius
            it.cornerRadii[7] = radius
            cornerChanged = true
        }
    }

    /**
     * Does not set cornerChanged, so the style shows only after a corner, border or shadow has
     * also been set.
     */
    internal fun setBorderStyle(style: String) {
        cornerHandler.borderStyle = style
    }

    /**
     * A null shadow turns shadowEnabled off but leaves cornerChanged as it was.
     */
    internal fun setShadow(shadow: Shadow?) {
        cornerHandler.shadowParams = shadow
        shadowEnabled = shadow != null
    }
    /**
     * A non-empty radii array must hold at least four values, which go to setRadii from indices
     * 0–3; an empty array leaves the corners as they were.
     */
    fun setCornerRadii(radii: FloatArray, borderWidth: Float, borderColor: String) {
        if (radii.isNotEmpty()) {
            cornerHandler.setRadii(radii[0], radii[1], radii[2], radii[3])
            cornerChanged = true
        }
        // A border is applied only with a positive width and a non-empty color. If the color
        // cannot be parsed, the drawer keeps its previous color but still gets the new width, and
        // cornerChanged is still set.
        if (borderWidth > 0 && borderColor.isNotEmpty()) {
            cornerHandler.setBorderWidth(borderWidth)
            ColorUtils.parseColorOrNull(borderColor)?.let {
                cornerHandler.color = it.toInt()
            }
            cornerChanged = true
        }
    }

    override fun draw(canvas: Canvas) {
        try {

            // drawLayer runs before super.draw and drawBorder runs after it, so the border is
            // painted over the view's content and children.
            if (cornerChanged || shadowEnabled) {
                cornerHandler.drawLayer(canvas, width, height)
                // 调用默认绘制逻辑绘制子 View
                super.draw(canvas)
                cornerHandler.drawBorder(canvas)
            } else {
                super.draw(canvas)
            }

        } catch (e: Throwable) {
            // Drawing errors are only logged; the frame keeps whatever was drawn before the throw.
            val errorLogTask = DslLogger.DslErrorTask("DslLayoutView", null) {
                StringBuilder("DslLayoutView draw异常：").append(e.message).toString()
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLogTask)
            } else {
                errorLogTask.invoke()
            }
        }
    }

    /**
     * The incoming specs are ignored, and the size comes entirely from rootComponent's measured
     * size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            rootComponent?.let {
                setMeasuredDimension(it.measuredWidth, it.measuredHeight)
            } ?: setMeasuredDimension(0, 0)
        } catch (e: Throwable) {
            val message = StringBuilder("DslLayoutView onMeasure异常：").append(e.message).toString()
            val errorLogTask = DslLogger.DslErrorTask("DslLayoutView", null) { message }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLogTask)
            } else {
                errorLogTask.invoke()
            }
            RenderErrorMonitor.reportException(
                -1051,
                message,
                e
            )
            // Falls back to 0×0 so setMeasuredDimension is still called after a failure, which
            // onMeasure must do.
            setMeasuredDimension(0, 0)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        try {
            rootComponent?.let { root ->
                for (child in root.children) {
                    // Only DslComponent children are measured and placed; all other children are
                    // skipped.
                    if (child is DslComponent<*>) {
                        // 子节点业务参数
                        val childBounds = child.measuredWidth
                        val childBounds1 = child.measuredHeight
                        // measure方程
                        val widthSpec =
                            MeasureSpec.makeMeasureSpec(childBounds, MeasureSpec.EXACTLY)
                        val heightSpec =
                            MeasureSpec.makeMeasureSpec(childBounds1, MeasureSpec.EXACTLY)
                        // Exact specs force the child view to its component's size: a 200×80
                        // component measures its view at exactly 200 and 80. child.view must be
                        // non-null, or the throw stops the loop and the remaining children are not
                        // laid out.
                        child.view!!.measure(widthSpec, heightSpec)
                        // applyLayout方程
                        child.view!!.layout(
                            child.left,
                            child.top,
                            child.right,
                            child.bottom
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            val message = StringBuilder("DslLayoutView onLayout异常：").append(e.message).toString()
            val errorLogTask = DslLogger.DslErrorTask("DslLayoutView", null) { message }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLogTask)
            } else {
                errorLogTask.invoke()
            }
            // Layout errors are reported with -1052, while measure errors use -1051.
            RenderErrorMonitor.reportException(
                -1052,
                message, e
            )
        }
    }


    /**
     * ViewGroup calls this only when children drawing order is enabled; it maps a drawing position
     * to a child index using the root component's order, and falls back to the default order when
     * there is no root or no order array.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // 获取根组件
        val rootNode = rootComponent ?: return super.getChildDrawingOrder(childCount, drawingPosition)

        // 如果排序信息已过期，更新它
        if (rootNode.childOrderStale) {
            rootNode.updateChildDrawingOrder()
        }

        // 获取当前的绘制顺序数组
        val drawingOrder = rootNode.childDrawingOrder
        // 如果绘制顺序数组为空，使用默认顺序
            ?: return super.getChildDrawingOrder(childCount, drawingPosition)

        // 验证数组大小是否匹配
        if (childCount != drawingOrder.size) {
            // 数组大小不匹配，需要更新
            rootNode.updateChildDrawingOrder()
        }

        // 返回映射后的索引，使用可能已更新的 drawingOrder
        return rootNode.childDrawingOrder!![drawingPosition] ?: drawingPosition
    }
}
