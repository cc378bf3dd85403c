/*
 * A flexbox container backed by a CanvasYogaLayout that applies corner radii, border width and
 * border color to its view and keeps children's yoga nodes in step with their views. Border values
 * reach the view two ways: parsed from attribute maps in applyBorder, updateDiffAttributes and
 * bindViewNode, or gathered key by key into borderStyle by updateSingleAttribute and then applied
 * in applyDataBinding. In every path the dark border color is used only when renderContext is
 * ContainerKind and the dark value is non-empty. Children are added to the layout first and then
 * take the yoga node the layout holds for their view.
 */
package com.lorvodex.android.sellavel.render

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.BorderParser
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.widget.CanvasYogaLayout
import render.CornerRadiiConfig
import render.MeasureFunction
import render.TemplateUtils
import canvas.style.TypedAttributes

class YogaComponent(canvas: CanvasContext, info: CanvasNode?) :
    ComponentTree<CanvasYogaLayout>(canvas, info) {

    /**
     * Collects values from updateSingleAttribute so applyDataBinding can apply them to the view in
     * one call.
     */
    internal val borderStyle = CornerRadiiConfig(canvas)

    override fun getType(): String {
        return "flexbox"
    }

    override fun newView(): CanvasYogaLayout {
        return CanvasYogaLayout(context = canvasContext.context).also {
            // Keeps this component's yogaNode as the layout's own node, so insertChild reorders
            // children in the same tree the layout measures.
            yogaNode = it.yogaNode
            it.yogaScale = canvasContext.version
        }
    }

    override fun setView(view: CanvasYogaLayout?) {
        this.view = view
        // Views passed in from outside get the same yogaScale that newView sets.
        this.view?.yogaScale = canvasContext.version
    }

    override fun applyBorder(attributes: TypedAttributes) {
        super.applyBorder(attributes)
        // super always runs; the corners are pushed to the view only once the layout is ready.
        if (!canvasContext.isLayoutReady) return
        view!!.applyCorners(
            BorderParser.parseCorners(attributes),
            BorderParser.parseBorderWidth(attributes),
            when {
                // Example: ContainerKind with border_color_dark "#000" and border_color "#fff"
                // gives "#000"; if the dark value is missing or empty it falls back to
                // border_color, and if that is missing too an empty string is passed.
                renderContext == ComponentKind.ContainerKind && (attributes.getString("border_color_dark")
                    ?: "").isNotEmpty() -> attributes.getString("border_color_dark") ?: ""
                else -> attributes.getString("border_color") ?: ""
            }
        )
    }

    override fun updateDiffAttributes(diffKeys: List<String>, data: TypedAttributes) {
        super.updateDiffAttributes(diffKeys, data)
        // diffKeys only go to super; corners, width and color are reparsed from the whole data
        // map.
        if (!canvasContext.isLayoutReady) return
        view!!.applyCorners(
            BorderParser.parseCorners(data),
            BorderParser.parseBorderWidth(data),
            when {
                renderContext == ComponentKind.ContainerKind && (data.getString("border_color_dark")
                    ?: "").isNotEmpty() -> data.getString("border_color_dark") ?: ""
                else -> data.getString("border_color") ?: ""
            }
        )
    }

    override fun updateSingleAttribute(value: Any?, key: String) {
        // radius and border_width are parsed to pixels with 0f as the fallback. border_color goes
        // to fillColor and border_color_dark to strokeColor, which applyDataBinding reads back.
        // Other keys go to super.
        when (key) {
            "radius" -> borderStyle.cornerRadius =
                TemplateUtils.safeParseToPx(canvasContext, TemplateUtils.safeToStringEmpty(value), 0f)

            "corners" -> borderStyle.setRadiiFromList(value)
            "border_width" -> borderStyle.strokeWidth =
                TemplateUtils.safeParseToPx(canvasContext, TemplateUtils.safeToStringEmpty(value), 0f)

            "border_color" -> borderStyle.fillColor = TemplateUtils.safeToStringEmpty(value)
            "border_color_dark" -> borderStyle.strokeColor = TemplateUtils.safeToStringEmpty(value)
            else -> super.updateSingleAttribute(value, key)
        }
    }

    override fun attachChildView(child: Component<*>, parentView: CanvasYogaLayout) {
        // The child takes this container's info before its view is created.
        child.info = info
        if (child.view == null) {
            child.createView()
        }
        parentView.addView(child.view)
        // The node is looked up only after addView, from the layout's yogaNodes map keyed by view;
        // node!! throws if the view has no node.
        val node = parentView.yogaNodes[child.view]
        child.yogaNode = node
        // Yoga does not allow a node with a measure function to have children, so a node that has
        // children is cleared and a leaf is given a MeasureFunction scaled by the canvas version.
        if (node!!.childCount > 0) {
            child.yogaNode?.setMeasureFunction(null)
        } else {
            child.yogaNode?.setMeasureFunction(MeasureFunction(canvasContext.version))
        }
    }

    override fun insertChild(idx: Int, child: Component<*>) {
        if (view == null) {
            return
        }
        // Out-of-range positions append: with 3 children, idx 5 or -1 gives 3, while idx 1 stays
        // 1.
        val insertIndex = when {
            idx < 0 || idx > view!!.childCount -> view!!.childCount
            else -> idx
        }
        child.info = info
        if (child.view == null) {
            child.createView()
        }
        view!!.addView(child.view, insertIndex)
        val node = view!!.yogaNodes[child.view]
        child.yogaNode = node
        // Unlike attachChildView, a missing node is tolerated here; the yoga reordering below is
        // then skipped as well.
        if (node != null) {
            if (node.childCount > 0) {
                node.setMeasureFunction(null)
            } else {
                node.setMeasureFunction(MeasureFunction(canvasContext.version))
            }
        }
        // Move the child's yoga node to the requested position in this node
        if (node != null) this.yogaNode?.apply {
            removeChildAt(indexOf(child.yogaNode))
            addChildAt(child.yogaNode, insertIndex)
        }
    }

    override fun applyDataBinding(children: List<String>, attributes: Map<String, Any?>) {
        // Runs after super and applies the values borderStyle gathered; strokeColor (from
        // border_color_dark) beats fillColor only for ContainerKind.
        super.applyDataBinding(children, attributes)
        view!!.applyCorners(
            borderStyle.getCornerRadii(),
            borderStyle.strokeWidth,
            when {
                renderContext == ComponentKind.ContainerKind && borderStyle.strokeColor.isNotEmpty() -> borderStyle.strokeColor
                else -> borderStyle.fillColor
            }
        )
    }

    override fun bindViewNode(styleNode: CanvasNode) {
        // After the border is applied, each layout marker present on the style node is forwarded
        // to the layout's own yoga node, since yogaNode inside apply resolves to the view's;
        // absent markers leave the node as it was.
        super.bindViewNode(styleNode)
        view!!.apply {
            applyCorners(
                BorderParser.parseCorners(styleNode.attributes),
                BorderParser.parseBorderWidth(styleNode.attributes),
                when {
                    renderContext == ComponentKind.ContainerKind && (styleNode.attributes.getString(
                        "border_color_dark"
                    )
                        ?: "").isNotEmpty() -> styleNode.attributes.getString("border_color_dark") ?: ""

                    else -> styleNode.attributes.getString("border_color") ?: ""
                }
            )
            styleNode.layout.markerInfo?.let {
                yogaNode.sticky(it.stickyNode)
            }
            styleNode.layout.stickerInfo?.let {
                yogaNode.stickerMark(it.sticker)
            }
            styleNode.layout.borderInfo?.let {
                yogaNode.stickerBorder(it.sticker)
            }
            styleNode.layout.interactionsInfo?.let {
                yogaNode.stickerMotion(it.interactions)
            }
            styleNode.layout.touchEventInfo?.let {
                yogaNode.touchAop(it.touchAop)
            }
        }
    }
}
