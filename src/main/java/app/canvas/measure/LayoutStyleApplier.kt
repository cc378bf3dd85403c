/*
 * Turns string style properties into settings on a Yoga layout node, one key and value at a time.
 * applyStyle dispatches on the key and hands margin, padding and position keys to the three edge
 * helpers, which map the local Edge enum onto Yoga edges. Lengths take one of two paths. A value
 * containing % loses its last character and is parsed as a plain percentage. Any other value goes
 * through TemplateUtils.safeParseToPx with the context and a 0 fallback, then is multiplied by
 * 1000. Only the context is held, so one instance can style many nodes, and a later call for the
 * same property replaces the earlier one.
 */
package app.canvas.measure

import com.lorvodex.android.sellavel.CanvasContext
import com.facebook.yoga.YogaAlign as Align
import com.facebook.yoga.YogaDisplay as Display
import com.facebook.yoga.YogaFlexDirection as FlexDirection
import com.facebook.yoga.YogaWrap as FlexWrap
import com.facebook.yoga.YogaGutter as Gutter
import com.facebook.yoga.YogaJustify as Justify
import com.facebook.yoga.YogaEdge as LayoutEdge
import com.facebook.yoga.YogaNode as LayoutNode
import com.facebook.yoga.YogaPositionType as PositionType
import render.SafeNumberParser
import render.TemplateUtils

/**
 * 样式应用器
 * 负责将 CSS 属性映射到 LayoutNode 配置
 */
class LayoutStyleApplier(val context: CanvasContext) {

    /**
     * Side selector shared by the three edge helpers; ALL maps to Yoga's all-edges slot for margin
     * and padding only.
     */
    enum class Edge {
        LEFT, RIGHT, TOP, BOTTOM, ALL
    }

    /**
     * Sets one margin side, or every side for ALL, either as an unscaled percentage or as a scaled
     * absolute length.
     */
    fun applyMargin(node: LayoutNode, edge: Edge, value: String) {
        val yogaEdge = when (edge) {
            Edge.LEFT -> LayoutEdge.LEFT
            Edge.RIGHT -> LayoutEdge.RIGHT
            Edge.TOP -> LayoutEdge.TOP
            Edge.BOTTOM -> LayoutEdge.BOTTOM
            Edge.ALL -> LayoutEdge.ALL
        }
        // Any % anywhere picks the percent path, but only the final character is removed, so "25%"
        // gives 25 while a sign placed elsewhere stays in the text handed to the parser.
        if (value.contains("%")) {
            val num = value.substring(0, value.length - 1)
            node.setMarginPercent(yogaEdge, SafeNumberParser.parseFloatOrZero(num))
        } else {
            // Absolute lengths are stored at 1000 times the parsed value: if safeParseToPx returns
            // 8, the node gets 8000. Percentages are not scaled, and lengths the node computes
            // from these inputs carry the same thousandfold scale.
            node.setMargin(yogaEdge, TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
        }
    }

    /**
     * Same flow as applyMargin applied to padding: percent values go in unscaled, absolute ones
     * are multiplied by 1000.
     */
    fun applyPadding(node: LayoutNode, edge: Edge, value: String) {
        val yogaEdge = when (edge) {
            Edge.LEFT -> LayoutEdge.LEFT
            Edge.RIGHT -> LayoutEdge.RIGHT
            Edge.TOP -> LayoutEdge.TOP
            Edge.BOTTOM -> LayoutEdge.BOTTOM
            Edge.ALL -> LayoutEdge.ALL
        }
        if (value.contains("%")) {
            val num = value.substring(0, value.length - 1)
            node.setPaddingPercent(yogaEdge, SafeNumberParser.parseFloatOrZero(num))
        } else {
            node.setPadding(yogaEdge, TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
        }
    }

    /**
     * Sets an offset on one side; whether it shifts the node from its normal spot or places it
     * within the parent depends on the position type set through applyStyle.
     */
    fun applyPosition(node: LayoutNode, edge: Edge, value: String) {
        // ALL has no position edge of its own and falls back to LEFT
        val yogaEdge = when (edge) {
            Edge.LEFT -> LayoutEdge.LEFT
            Edge.RIGHT -> LayoutEdge.RIGHT
            Edge.TOP -> LayoutEdge.TOP
            Edge.BOTTOM -> LayoutEdge.BOTTOM
            else -> LayoutEdge.LEFT
        }
        if (value.contains("%")) {
            val num = value.substring(0, value.length - 1)
            node.setPositionPercent(yogaEdge, SafeNumberParser.parseFloatOrZero(num))
        } else {
            node.setPosition(yogaEdge, TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
        }
    }

    /**
     * Applies one style property. Keys use underscores (flex_direction, margin_left) while values
     * follow CSS spellings. Keys not listed, and unlisted values under most known keys, leave the
     * node untouched.
     */
    fun applyStyle(node: LayoutNode, key: String, value: String) {
        // display and position have no ignore case: anything but "flex" hides the node (for
        // example "block" becomes NONE), and anything but "absolute" makes it RELATIVE.
        when (key) {
            "display" -> node.setDisplay(if ("flex" == value) Display.FLEX else Display.NONE)
            "position" -> node.setPositionType(if ("absolute" == value) PositionType.ABSOLUTE else PositionType.RELATIVE)

            "flex_direction" -> when (value) {
                "row" -> node.setFlexDirection(FlexDirection.ROW)
                "column" -> node.setFlexDirection(FlexDirection.COLUMN)
                "row-reverse" -> node.setFlexDirection(FlexDirection.ROW_REVERSE)
                "column-reverse" -> node.setFlexDirection(FlexDirection.COLUMN_REVERSE)
            }

            "justify_content" -> when (value) {
                "flex-start" -> node.setJustifyContent(Justify.FLEX_START)
                "center" -> node.setJustifyContent(Justify.CENTER)
                "flex-end" -> node.setJustifyContent(Justify.FLEX_END)
                "space-between" -> node.setJustifyContent(Justify.SPACE_BETWEEN)
                "space-around" -> node.setJustifyContent(Justify.SPACE_AROUND)
                "space-evenly" -> node.setJustifyContent(Justify.SPACE_EVENLY)
            }

            "align_items" -> when (value) {
                "stretch" -> node.setAlignItems(Align.STRETCH)
                "flex-start" -> node.setAlignItems(Align.FLEX_START)
                "center" -> node.setAlignItems(Align.CENTER)
                "flex-end" -> node.setAlignItems(Align.FLEX_END)
                "baseline" -> node.setAlignItems(Align.BASELINE)
            }

            "align_self" -> when (value) {
                "stretch" -> node.setAlignSelf(Align.STRETCH)
                "flex-start" -> node.setAlignSelf(Align.FLEX_START)
                "center" -> node.setAlignSelf(Align.CENTER)
                "flex-end" -> node.setAlignSelf(Align.FLEX_END)
                "baseline" -> node.setAlignSelf(Align.BASELINE)
            }

            "align_content" -> when (value) {
                "stretch" -> node.setAlignContent(Align.STRETCH)
                "flex-start" -> node.setAlignContent(Align.FLEX_START)
                "center" -> node.setAlignContent(Align.CENTER)
                "flex-end" -> node.setAlignContent(Align.FLEX_END)
                "space-between" -> node.setAlignContent(Align.SPACE_BETWEEN)
                "space-around" -> node.setAlignContent(Align.SPACE_AROUND)
            }

            "flex_wrap" -> when (value) {
                "nowrap" -> node.setWrap(FlexWrap.NO_WRAP)
                "wrap" -> node.setWrap(FlexWrap.WRAP)
                "wrap-reverse" -> node.setWrap(FlexWrap.WRAP_REVERSE)
            }

            "flex_grow" -> node.setFlexGrow(SafeNumberParser.parseFloatOrZero(value))
            "flex_shrink" -> node.setFlexShrink(SafeNumberParser.parseFloatOrZero(value))
            "flex_basis" -> if (value == "auto") {
                // auto is tested before the % check, so it never reaches the length parser.
                node.setFlexBasisAuto()
            } else if (value.contains("%")) {
                node.setFlexBasisPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setFlexBasis(TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            }

            "flex" -> {
                // Unparseable text falls back to 0 and lands in the zero branch below.
                val v = SafeNumberParser.safeToFloat(value, 0f)
                // A positive flex such as "2" means grow 2, shrink 1 and basis 0, so free space is
                // split by grow factors alone.
                if (v > 0) {
                    node.setFlexGrow(v)
                    node.setFlexShrink(1f)
                    node.setFlexBasis(0f)
                } else if (v == 0f) {
                    node.setFlexGrow(0f)
                    node.setFlexShrink(0f)
                } else if (v < 0) {
                    // Negative values give grow 0, shrink 1 and an auto basis. A NaN fails all
                    // three tests and changes nothing.
                    node.setFlexGrow(0f)
                    node.setFlexShrink(1f)
                    node.setFlexBasisAuto()
                }
            }

            "gap" -> node.setGap(Gutter.ALL, TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            "row_gap" -> node.setGap(Gutter.ROW, TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            "column_gap" -> node.setGap(Gutter.COLUMN, TemplateUtils.safeParseToPx(context, value, 0f) * 1000)

            "width", "layout_width" -> if (value.contains("%")) {
                // Percent is checked first, then the keywords; "wrap_content" is treated as auto
                // and "match_parent" becomes 100 percent of the parent.
                node.setWidthPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else if (value == "auto" || value == "wrap_content") {
                node.setWidthAuto()
            } else if (value == "match_parent") {
                node.setWidthPercent(100f)
            } else {
                node.setWidth(TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            }

            "height", "layout_height" -> if (value.contains("%")) {
                node.setHeightPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else if (value == "auto" || value == "wrap_content") {
                node.setHeightAuto()
            } else if (value == "match_parent") {
                node.setHeightPercent(100f)
            } else {
                node.setHeight(TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            }

            "min_width" -> if (value.contains("%")) {
                // Min and max sizes accept only percentages and lengths; with no keyword branch,
                // "auto" goes to the length parser.
                node.setMinWidthPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMinWidth(TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            }

            "min_height" -> if (value.contains("%")) {
                node.setMinHeightPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMinHeight(TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            }

            "max_width" -> if (value.contains("%")) {
                node.setMaxWidthPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMaxWidth(TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            }

            "max_height" -> if (value.contains("%")) {
                node.setMaxHeightPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMaxHeight(TemplateUtils.safeParseToPx(context, value, 0f) * 1000)
            }

            "aspect_ratio" -> {
                // A ratio of 0, which includes unparseable text, is skipped, so the node keeps any
                // earlier aspect ratio.
                val ratio = SafeNumberParser.parseFloatOrZero(value)
                if (ratio != 0f) node.setAspectRatio(ratio)
            }

            "margin" -> applyMargin(node, Edge.ALL, value)
            "margin_left" -> applyMargin(node, Edge.LEFT, value)
            "margin_right" -> applyMargin(node, Edge.RIGHT, value)
            "margin_top" -> applyMargin(node, Edge.TOP, value)
            "margin_bottom" -> applyMargin(node, Edge.BOTTOM, value)

            "padding" -> applyPadding(node, Edge.ALL, value)
            "padding_left" -> applyPadding(node, Edge.LEFT, value)
            "padding_right" -> applyPadding(node, Edge.RIGHT, value)
            "padding_top" -> applyPadding(node, Edge.TOP, value)
            "padding_bottom" -> applyPadding(node, Edge.BOTTOM, value)

            "left" -> applyPosition(node, Edge.LEFT, value)
            "right" -> applyPosition(node, Edge.RIGHT, value)
            "top" -> applyPosition(node, Edge.TOP, value)
            "bottom" -> applyPosition(node, Edge.BOTTOM, value)
        }
    }
}
