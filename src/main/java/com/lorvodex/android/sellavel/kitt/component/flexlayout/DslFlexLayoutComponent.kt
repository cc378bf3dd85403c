/*
 * Measures and places children from a Yoga layout tree. When this component's parent is not
 * another flex component, it turns the incoming measure specs into Yoga size and max-size
 * constraints and runs calculateLayout. Nested flex components skip that step and read the layout
 * already stored in their Yoga nodes. Each child is measured with exact specs taken from its Yoga
 * layout size, and onLayout places it at its Yoga offset. addChild and removeChild keep the Yoga
 * child list in step with the component's own children.
 */
package com.lorvodex.android.sellavel.kitt.component.flexlayout

import android.view.View
import android.view.View.MeasureSpec
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import com.lorvodex.android.sellavel.kitt.view.DslLayoutView
import app.util.math.MathUtils

/**
 * 基于 Yoga 实现的 Flex 布局，Yoga 中的尺寸以 1/1000 px 为单位
 */
class DslFlexLayoutComponent(context: CanvasContext) : DslLayoutComponent<DslLayoutView>(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no Yoga node, nothing is measured and setMeasuredDimension is never called.
        yogaNode?.let { yogaNode ->
            if (parent !is DslFlexLayoutComponent) {
                val widthSize = MeasureSpec.getSize(widthMeasureSpec)
                val heightSize = MeasureSpec.getSize(heightMeasureSpec)
                val widthMode = MeasureSpec.getMode(widthMeasureSpec)
                val heightMode = MeasureSpec.getMode(heightMeasureSpec)
                if (heightMode == MeasureSpec.EXACTLY) {
                    // Values go to Yoga in 1/1000 px, so an exact 200 px height is passed as
                    // 200000. UNSPECIFIED modes leave size and max size unset.
                    yogaNode.setHeight((heightSize * 1000).toFloat())
                } else {
                    // NaN is Yoga's undefined value, so a fixed height left over from an earlier
                    // EXACTLY pass does not carry into this one.
                    yogaNode.setHeight(Float.NaN)
                }
                if (widthMode == MeasureSpec.EXACTLY) {
                    yogaNode.setWidth((widthSize * 1000).toFloat())
                } else {
                    yogaNode.setWidth(Float.NaN)
                }
                // AT_MOST becomes a cap, not a fixed size, so Yoga can still shrink to content:
                // AT_MOST 300 gives a max height of 300000 and no set height.
                if (heightMode == MeasureSpec.AT_MOST) {
                    yogaNode.setMaxHeight((heightSize * 1000).toFloat())
                } else {
                    yogaNode.setMaxHeight(Float.NaN)
                }
                if (widthMode == MeasureSpec.AT_MOST) {
                    yogaNode.setMaxWidth((widthSize * 1000).toFloat())
                } else {
                    yogaNode.setMaxWidth(Float.NaN)
                }
                //重新使用yoga计算layout
                yogaNode.calculateLayout(Float.NaN, Float.NaN)
            }
            // Children without a Yoga node are skipped and left unmeasured by this pass.
            children.forEach { child ->
                val childYogaNode = child.yogaNode ?: return@forEach
                // A Yoga width of 120400 gives 120.4 before MathUtils.round turns it into whole
                // pixels.
                val cWidth = MathUtils.round(childYogaNode.layoutWidth / 1000f)
                val cHeight = MathUtils.round(childYogaNode.layoutHeight / 1000f)
                // EXACTLY makes the child take the size Yoga chose instead of deciding its own.
                val cWidthSpec = MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.EXACTLY)
                val cHeightSpec = MeasureSpec.makeMeasureSpec(cHeight, MeasureSpec.EXACTLY)
                (child as DslComponent<*>).measure(cWidthSpec, cHeightSpec)
            }
            val width = MathUtils.round(yogaNode.layoutWidth / 1000f)
            val height = MathUtils.round(yogaNode.layoutHeight / 1000f)
            setMeasuredDimension(width, height)
        }
    }

    /**
     * Child right and bottom edges come from measuredWidth and measuredHeight, so onMeasure must
     * have run first. The left and top arguments are not used, because Yoga offsets are already
     * relative to this node.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        children.forEach { child ->
            val cNode = child.yogaNode ?: return@forEach
            val cLeft = MathUtils.round(cNode.layoutX / 1000f)
            val cTop = MathUtils.round(cNode.layoutY / 1000f)
            (child as DslComponent<*>).layout(cLeft, cTop, cLeft + child.measuredWidth, cTop + child.measuredHeight)
        }
    }

    override fun newView(): DslLayoutView = DslLayoutView(canvasContext.context)

    override fun getType(): String = "FlexLayout"

    override fun removeChild(component: DslComponent<*>) {
        prepareChildrenChange()
        yogaNode?.run {
            // A component whose Yoga node is not attached here gives -1, and the removal is
            // skipped.
            val index = indexOf(component.yogaNode)
            if (index >= 0) {
                removeChildAt(index)
            }
        }
    }

    override fun addChild(component: DslComponent<*>, index: Int) {
        prepareChildrenChange()
        if (component.yogaNode != null) {
            yogaNode?.run {
                // Yoga does not allow a node that has children to keep a measure function, so it
                // is cleared before any child is attached.
                setMeasureFunction(null)
                // Indexes outside 0..childCount append to the end. For example, -1 or childCount +
                // 3 both become childCount.
                if (index < 0 || index > childCount) {
                    addChildAt(
                        component.yogaNode,
                        childCount
                    )
                } else {
                    this.addChildAt(component.yogaNode, index)
                }
            }
        }
    }

}
