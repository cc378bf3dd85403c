// Stand-in for com.lorvodex.yoga.android.YogaLayout, the Android layout of the app's yoga fork
// (not served by any registry): a ViewGroup whose children are placed by a tree of yoga nodes
// (com.facebook.yoga, served with React Native).
package com.lorvodex.yoga.android

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.facebook.yoga.YogaConstants
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaNodeFactory
import kotlin.math.roundToInt

open class YogaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** This layout's own node; its data is this view. */
    val yogaNode: YogaNode = YogaNodeFactory.create().also { it.data = this }

    /** The node of each child view, in the order they were added. */
    val yogaNodes: MutableMap<View, YogaNode> = HashMap()

    /**
     * A child layout brings its own node; any other view gets a new node whose data is the view.
     * The node goes to the same position among this node's children as the view among the views.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        val childNode = if (child is YogaLayout) {
            child.yogaNode
        } else {
            YogaNodeFactory.create().also { it.data = child }
        }
        yogaNodes[child] = childNode
        val position = if (index < 0 || index > yogaNode.childCount) yogaNode.childCount else index
        yogaNode.addChildAt(childNode, position)
    }

    override fun removeView(view: View) {
        yogaNodes.remove(view)?.let { node ->
            val position = (0 until yogaNode.childCount).firstOrNull { yogaNode.getChildAt(it) === node }
            if (position != null) {
                yogaNode.removeChildAt(position)
            }
        }
        super.removeView(view)
    }

    /**
     * The outermost layout runs the yoga calculation within the given specs; a nested one takes
     * the size its parent's calculation gave its node.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (parent !is YogaLayout) {
            val width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
            val height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
            when (MeasureSpec.getMode(widthMeasureSpec)) {
                MeasureSpec.EXACTLY -> yogaNode.setWidth(width)
                MeasureSpec.AT_MOST -> yogaNode.setMaxWidth(width)
            }
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.EXACTLY -> yogaNode.setHeight(height)
                MeasureSpec.AT_MOST -> yogaNode.setMaxHeight(height)
            }
            yogaNode.calculateLayout(YogaConstants.UNDEFINED, YogaConstants.UNDEFINED)
        }
        setMeasuredDimension(yogaNode.layoutWidth.roundToInt(), yogaNode.layoutHeight.roundToInt())
    }

    /** Each child goes where its node was placed, relative to this layout. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for ((view, node) in yogaNodes) {
            if (view.visibility == View.GONE) continue
            val l = node.layoutX.roundToInt()
            val t = node.layoutY.roundToInt()
            val w = node.layoutWidth.roundToInt()
            val h = node.layoutHeight.roundToInt()
            view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
            view.layout(l, t, l + w, t + h)
        }
    }
}
